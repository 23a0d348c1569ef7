/*
 * Single-method callback that delivers an untyped progress value, such as a percent or a
 * completion marker.
 */
package com.obnolio.microschool.widget;

public interface ProgressCallback {
    
    public void onProgressUpdate(Object obj);
       
}

/*
 * Callback with one method that takes an int progress value, extending Listener.
 */
package com.obnolio.microschool.callback;

public interface ProgressListener  extends Listener {
    public void onProgress(int progress);
}

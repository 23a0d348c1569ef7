/*
 * Empty marker interface that ProgressListener extends; it declares no methods.
 */
package com.obnolio.microschool.callback;

public interface Listener{
}

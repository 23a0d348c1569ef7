package com.obnolio.microschool.widget.photoview;

import android.view.View;

public class ViewDelayUtils {

    /**
     * Runs the specified Runnable on the UI thread after a delay of about one frame (16 ms)
     */
    public static void postDelayedFrame(View view, Runnable runnable) {
        // The fixed 16 ms equals one frame only at 60 Hz; faster displays pass more than one
        // frame.
        view.postDelayed(runnable, 16L);
    }

}

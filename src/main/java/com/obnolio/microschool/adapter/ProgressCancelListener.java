/*
 * Runs when the user cancels the shared progress dialog. It clears the static reference so the
 * next showProgress creates a new dialog, then calls the fragment's onCancelProgress hook.
 */
package com.obnolio.microschool.adapter;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final BaseFragment fragment;

    ProgressCancelListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        BaseFragment.progressDialog = null;
        fragment.onCancelProgress();
    }
}

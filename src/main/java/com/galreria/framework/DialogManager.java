/*
 * Remembers the last dialog it showed.
 */
package com.galreria.framework;

import android.app.Dialog;

/**
 * Shows dialogs and knows the one that is showing.
 */
public class DialogManager {
    private Dialog dialog;

    public void show(Dialog dialog) {
        this.dialog = dialog;
        dialog.show();
    }

    public Dialog getDialog() {
        // Null once that dialog is dismissed or hidden, so callers only get a dialog still on
        // screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}

/*
 * Dialog that lists every item whose location has the list bit.
 */
package com.galreria.apprec;

import android.content.Context;

/**
 * The "More apps" dialog, listing the apps of the list location.
 */
public class AppRecDialogHolder extends AppRecListDialog {

    public AppRecDialogHolder(Context context, AppRecController controller) {
        super(context);
        // The items are read once, when the dialog is built.
        setItems(AppRecUtil.getItems(AppRecUtil.LOCATION_LIST));
    }
}

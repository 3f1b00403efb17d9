/*
 * Responds to two framework messages: APP_REC_DATA_READY loads the data through
 * AppRecUtil.loadData, and SHOW_APP_REC_DIALOG shows an AppRecDialogHolder.
 */
package com.galreria.apprec;

import android.os.Message;

import com.galreria.framework.MessageHandler;
import com.galreria.framework.adapter.MessageIds;

public class AppRecController extends MessageHandler {

    public AppRecController() {
        super();
        registerMessage(MessageIds.APP_REC_DATA_READY);
        registerMessage(MessageIds.SHOW_APP_REC_DIALOG);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageIds.APP_REC_DATA_READY) {
            AppRecUtil.loadData(context);
        } else if (msg.what == MessageIds.SHOW_APP_REC_DIALOG) {
            addDialog();
        }
    }

    private void addDialog() {
        // Nothing is shown when the current dialog is already an AppRecDialogHolder, so repeated
        // requests do not stack dialogs.
        if (!(getDialog() instanceof AppRecDialogHolder)) {
            AppRecDialogHolder holder = new AppRecDialogHolder(context, this);
            dialogManager.show(holder);
        }
    }
}

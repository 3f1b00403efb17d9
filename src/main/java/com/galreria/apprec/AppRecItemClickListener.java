/*
 * Handles taps in AppRecListDialog's list. It finds the tapped item through the dialog's adapter,
 * opens its market page when clickAction is 1, reports the click for any non-null item, and always
 * dismisses the dialog.
 */
package com.galreria.apprec;

import android.view.View;
import android.widget.AdapterView;

import com.galreria.util.SystemUtil;

class AppRecItemClickListener implements AdapterView.OnItemClickListener {
    final AppRecListDialog dialog;

    AppRecItemClickListener(AppRecListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppRecItem item = dialog.adapter.getItem(position);
        if (item != null) {
            if (item.clickAction == 1) {
                SystemUtil.openMarket(dialog.getContext(), item.packageName);
            }
            AppRecUtil.reportClick(item.packageName);
        }
        dialog.dismiss();
    }
}

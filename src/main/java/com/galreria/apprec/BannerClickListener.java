/*
 * Handles a tap on one banner page. It reports the click, then passes the item to the banner's
 * AppRecListener if one is set, and otherwise opens the market page only when clickAction is 1.
 */
package com.galreria.apprec;

import android.view.View;

import com.galreria.util.SystemUtil;

class BannerClickListener implements View.OnClickListener {
    final AppRecBannerView bannerView;
    final AppRecItem item;

    BannerClickListener(AppRecBannerView bannerView, AppRecItem item) {
        this.bannerView = bannerView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppRecUtil.reportClick(item.packageName);
        if (bannerView.listener != null) {
            bannerView.listener.onAppClick(item);
        } else if (item.clickAction == 1) {
            SystemUtil.openMarket(bannerView.getContext(), item.packageName);
        }
    }
}

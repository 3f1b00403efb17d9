/*
 * Decodes one page's banner bitmap at the banner's width and height and stores it in the page's
 * image field, where BannerImageSetter reads it.
 */
package com.galreria.apprec;

import com.galreria.util.BitmapUtil;

class BannerImageLoader implements Runnable {
    final AppRecBannerView.BannerItemView holder;
    final AppRecItem item;
    final int width;
    final int height;

    BannerImageLoader(AppRecBannerView.BannerItemView holder, AppRecItem item, int width, int height) {
        this.holder = holder;
        this.item = item;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        holder.image = BitmapUtil.decodeScaled(item.bannerPath, width, height);
    }
}

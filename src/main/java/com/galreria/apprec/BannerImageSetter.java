/*
 * Puts the bitmap the loader stored into the page's image view, and does nothing if decoding
 * produced null.
 */
package com.galreria.apprec;

class BannerImageSetter implements Runnable {
    final AppRecBannerView.BannerItemView holder;

    BannerImageSetter(AppRecBannerView.BannerItemView holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.image != null) {
            holder.imageView.setImageBitmap(holder.image);
        }
    }
}

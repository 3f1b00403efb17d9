/*
 * Shows recommended apps as a paged banner that moves to the next page every four seconds.
 * setupBannerView builds one BannerItemView per item inside a TabPager and starts the timer.
 * BannerAutoScroller turns the page and posts itself again through startAutoScroll, while
 * BannerPageListener stops the timer during a user drag and restarts it when the drag ends. Window
 * attach and detach, the paused flag and APP_REC_VISIBLE messages from MessageBus decide whether
 * the timer may run. Each page loads its bitmap through ThreadUtil.post, recycles it on detach and
 * binds again if it comes back with a recycled bitmap.
 */
package com.galreria.apprec;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.framework.Command;
import com.galreria.framework.MessageBus;
import com.galreria.framework.MessageListener;
import com.galreria.framework.R;
import com.galreria.framework.adapter.Actions;
import com.galreria.util.DeviceInfo;
import com.galreria.util.ResourceUtil;
import com.galreria.util.StringUtil;
import com.galreria.util.ThreadUtil;
import com.galreria.widget.TabPager;

import java.util.ArrayList;

public class AppRecBannerView extends FrameLayout implements MessageListener {
    TabPager pager;
    /**
     * Copy of the list last given to setupBannerView. BannerAutoScroller uses its size as the page
     * count, so it has to match the pages held by pager.
     */
    ArrayList<AppRecItem> items = new ArrayList<AppRecItem>();
    /**
     * Set on detach, cleared on attach, and checked by startAutoScroll and BannerAutoScroller.
     */
    boolean paused = false;
    /**
     * True only while a user drag is in progress. BannerPageListener sets it from
     * pager.isBeingDragged and clears it in onScrollEnd, so page changes made by the auto-scroller
     * leave it false.
     */
    boolean scrolling = false;
    private int bannerWidth;
    private int bannerHeight;
    /**
     * One instance is reused for every post, which lets removeCallbacks in stopAutoScroll cancel
     * whichever run is pending.
     */
    private Runnable autoScrollTask = new BannerAutoScroller(this);
    /**
     * When set, BannerClickListener passes taps here instead of opening the market page.
     */
    AppRecListener listener;

    public AppRecBannerView(Context context) {
        // Default size is the full screen width by the item-height dimension resource.
        this(context, DeviceInfo.screenWidth, ResourceUtil.getDimen(R.dimen.apprecommend_item_height));
    }

    public AppRecBannerView(Context context, int width, int height) {
        super(context);
        bannerWidth = width;
        bannerHeight = height;
        LayoutParams layoutParams = new LayoutParams(bannerWidth, bannerHeight);
        pager = new TabPager(getContext());
        pager.setListener(new BannerPageListener(this));
        addView(pager, layoutParams);
        paused = false;
    }

    public void setAppRecListener(AppRecListener listener) {
        this.listener = listener;
    }

    public void setupBannerView(ArrayList<AppRecItem> items) {
        // Null or empty input leaves the current pages, items and timer as they are.
        if (items == null || items.size() == 0) return;

        // Old pages are removed before new ones are added, so the pager holds exactly one page per
        // item of this call.
        pager.removeAllViewsInLayout();
        for (int i = 0; i < items.size(); i++) {
            AppRecItem item = items.get(i);
            BannerItemView view = new BannerItemView(getContext());
            view.bind(item, bannerWidth, bannerHeight);
            view.setOnClickListener(new BannerClickListener(this, item));
            pager.addView(view);
        }
        // The items are copied, not kept, so later changes to the caller's list do not change the
        // page count the auto-scroller uses.
        this.items.clear();
        this.items.addAll(items);
        startAutoScroll();
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * Returns at once while paused. Otherwise it reschedules the task to run 4 × 1000 = 4000 ms
     * from now.
     */
    final void startAutoScroll() {
        if (!paused) {
            // always stop first
            stopAutoScroll();
            // The earlier post was removed just above, so at most one run is ever pending.
            // Repeated calls push the next page turn back instead of adding more turns.
            postDelayed(autoScrollTask, 4 * DateUtils.SECOND_IN_MILLIS);
        }
    }

    final void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
    }

    /**
     * Registered only while attached, so visibility messages cannot reach a detached view. Back on
     * the window, the auto-scroll starts again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared before startAutoScroll, which would otherwise return without posting.
        paused = false;
        startAutoScroll();
        MessageBus.getInstance().register(this, Actions.APP_REC_VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While this is set, every later startAutoScroll call does nothing until the view is
        // attached again. That covers calls from a visibility message and from the end of a drag.
        paused = true;
        stopAutoScroll();
        MessageBus.getInstance().unregister(this, Actions.APP_REC_VISIBLE);
    }

    @Override
    public void onMessage(Command command) {
        // Acts only on APP_REC_VISIBLE with a Boolean payload. A true value still goes through
        // startAutoScroll, so it has no effect while paused.
        if (command.id == Actions.APP_REC_VISIBLE) {
            if (command.data instanceof Boolean) {
                boolean visible = (Boolean) command.data;
                if (visible) {
                    startAutoScroll();
                } else {
                    stopAutoScroll();
                }
            }
        }
    }

    /**
     * One banner page: a center-cropped image that fills the page, with two text overlays at the
     * bottom. bind shows at most one of the overlays.
     */
    class BannerItemView extends FrameLayout {
        ImageView imageView;
        /**
         * Written by BannerImageLoader and read by BannerImageSetter and by the attach and detach
         * hooks.
         */
        Bitmap image;
        private AppRecItem item;
        private TextView subtitleView;
        private TextView titleView;

        public BannerItemView(Context context) {
            super(context);
            imageView = new ImageView(getContext());

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(imageView, params);
            titleView = new TextView(getContext());
            titleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.apprecommend_bottom_banner_textsize));
            titleView.setTextColor(ResourceUtil.getColor(R.color.apprecommend_bottom_banner_text_color));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = ResourceUtil.getDimen(R.dimen.apprecommend_content_marginLeft);
            lp.rightMargin = ResourceUtil.getDimen(R.dimen.apprecommend_content_marginRight);
            lp.bottomMargin = ResourceUtil.getDimen(R.dimen.apprecommend_content_marginBottom);
            lp.gravity = Gravity.LEFT|Gravity.BOTTOM;
            addView(titleView, lp);

            int containerMargin = ResourceUtil.getDimen(R.dimen.apprecommend_bottom_banner_marginHorizontal);
            subtitleView = new TextView(getContext());
            subtitleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.apprecommend_bottom_banner_textsize));
            subtitleView.setTextColor(ResourceUtil.getColor(R.color.apprecommend_bottom_banner_text_color));
            subtitleView.setBackgroundColor(ResourceUtil.getColor(R.color.apprecommend_bottom_banner_bg_color));
            subtitleView.setPadding(containerMargin, 0, containerMargin, 0);
            // The subtitle is a full-width strip of fixed height and colored background along the
            // bottom edge. The title is a wrapped label at the bottom-left.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtil.getDimen(R.dimen.apprecommend_bottom_banner_height));
            params.gravity = Gravity.BOTTOM;
            addView(subtitleView, params);
        }

        /**
         * Empty display text hides both overlays. bannerStyle 1 shows the subtitle strip. Any
         * other style shows the title label.
         */
        public void bind(AppRecItem item, int width, int height) {
            this.item = item;

            // The loader decodes the banner at the given size into image. The setter then puts
            // that bitmap into imageView if it is not null.
            ThreadUtil.post(1, new BannerImageLoader(this, item, width, height), new BannerImageSetter(this));
            String text = AppRecUtil.getDisplayText(getContext(), item, false);
            if (StringUtil.isEmpty(text)) {
                subtitleView.setVisibility(INVISIBLE);
                titleView.setVisibility(INVISIBLE);
            } else if (item.bannerStyle == 1) {
                subtitleView.setVisibility(VISIBLE);
                titleView.setVisibility(INVISIBLE);
                subtitleView.setText(text);
            } else {
                titleView.setVisibility(VISIBLE);
                subtitleView.setVisibility(INVISIBLE);
                titleView.setText(text);
            }
        }

        /**
         * A page back on the window after its bitmap was freed is bound again, which reloads the
         * image.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (image != null && image.isRecycled()) {
                bind(item, bannerWidth, bannerHeight);
            }
        }

        @Override
        protected void onDetachedFromWindow( ) {
            super.onDetachedFromWindow();
            // Frees the decoded bitmap once this page leaves the window, and lets go of it in the view.
            if (image != null) {
                imageView.setImageDrawable(null);
                image.recycle();
                System.gc();
            }
        }
    }
}

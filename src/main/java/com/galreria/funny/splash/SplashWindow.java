/*
 * Builds the splash screen as an ActivityWindow whose content is the launcher icon above the app
 * name, centred on a coloured FrameLayout. The whole view tree is built in the constructor and
 * placed on the base layer, so the window can be added to the window manager as soon as it is
 * constructed. SplashController creates it with itself as owner and adds it when a show is
 * requested.
 */
package com.galreria.funny.splash;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.ActivityWindow;
import com.galreria.framework.ScreenWindow;
import com.galreria.funny.beetle.R;
import com.galreria.util.ResourceUtil;

public class SplashWindow extends ActivityWindow {
  private Listener listener;

  public static interface Listener extends ScreenWindow {

  }

  public SplashWindow(Context context, ScreenWindow owner) {
    // the base layer is used as main layer.
    super(context, owner, WindowMode.ONLY_USE_BASE_LAYER, true);
    // Swipe gestures are turned off so a swipe does not act on this window.
    setEnableSwipeGesture(false);

    FrameLayout root = new FrameLayout(getContext());
    root.setBackgroundColor(ResourceUtil.getColor(R.color.splash_window_bg_color));

    LinearLayout content = new LinearLayout(getContext());
    content.setOrientation(LinearLayout.VERTICAL);
    // Wrap-content size with centre gravity keeps the icon-and-text column in the middle of the
    // root.
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER;
    root.addView(content, lp);

    ImageView iv = new ImageView(getContext());
    // CENTER_CROP fills the square size by size box, cropping the edges if the icon's aspect
    // differs.
    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    iv.setImageResource(R.drawable.ic_launcher);
    int size = ResourceUtil.getDimen(R.dimen.splash_icon_size);
    LinearLayout.LayoutParams iconlp = new LinearLayout.LayoutParams(size, size);
    iconlp.gravity = Gravity.CENTER_HORIZONTAL;
    content.addView(iv, iconlp);

    TextView textView = new TextView(getContext());
    // The size is given in raw pixels to match the integer dimension read from resources.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.splash_text_size));
    textView.setTextColor(ResourceUtil.getColor(R.color.splash_text_color));
    textView.setText(ResourceUtil.getString(R.string.app_name));
    LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    textlp.topMargin = ResourceUtil.getDimen(R.dimen.splash_text_marginTop);
    textlp.gravity = Gravity.CENTER_HORIZONTAL;
    content.addView(textView, textlp);

    // Attaching the root to the base layer makes it the window's only content.
    getBaseLayer().addView(root, getBaseLayerLP());
  }

  public void setSplashWindowListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}

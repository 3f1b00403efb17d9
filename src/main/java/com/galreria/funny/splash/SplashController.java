/*
 * Shows a splash window on SHOW_SPLASH and hides it on HIDE_SPLASH. A hide can be sent explicitly
 * or come from the 1.5-second timeout that showSplash schedules. Each hide broadcasts
 * SPLASH_DISMISSED, then either removes the window at once or fades it out over 400 ms. A HideTask
 * posted for 500 ms later removes the faded window. The closing flag blocks repeat dismissals
 * while the fade runs.
 */
package com.galreria.funny.splash;

import android.os.Message;
import android.view.animation.AlphaAnimation;

import com.galreria.framework.Command;
import com.galreria.framework.MessageBus;
import com.galreria.framework.MessageHandler;
import com.galreria.framework.adapter.Actions;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.util.ThreadUtil;

public class SplashController extends MessageHandler implements SplashWindow.Listener {
  private SplashWindow splashView;
  /**
   * True from the start of a fade until removeView; HideTask reads it to decide whether removal is
   * still due.
   */
  boolean closing = false;

  public SplashController() {
    registerMessage(MessageIds.HIDE_SPLASH);
    registerMessage(MessageIds.SHOW_SPLASH);
  }

  private void dismiss(boolean animation) {
    if (closing || splashView == null) {
      return;
    }

    if (!animation) {
      removeView();
    } else {
      // fade out animation
      AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
      alpha.setDuration(400);
      alpha.setFillAfter(true);
      alpha.setAnimationListener(new SplashAnimationListener(this));
      if (splashView != null) {
        closing = true;
        splashView.startAnimation(alpha);
      }
      // remove the view once the fade has finished
      ThreadUtil.postDelayed(ThreadUtil.MAIN_THREAD, new HideTask(this), 500);
    }
  }

  final void removeView() {
    closing = false;
    if (splashView != null) {
      windowManager.removeWindow(splashView);
    }
    splashView = null;
  }

  private void scheduleTimeout() {
    // Dropping any pending timeout before sending a new one means repeated shows push the timeout
    // back instead of stacking hides.
    dispatcher.removeMessages(MessageIds.HIDE_SPLASH);
    Message msg = Message.obtain();
    msg.what = MessageIds.HIDE_SPLASH;
    dispatcher.sendMessageDelayed(msg, 1500);
  }

  private void showSplash() {
    scheduleTimeout();
    if (splashView == null) {
      splashView = new SplashWindow(context, this);
      windowManager.addWindow(splashView);
    }
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == MessageIds.HIDE_SPLASH) {
      // An explicit hide drops the pending timeout, so the dismissal is sent once.
      dispatcher.removeMessages(MessageIds.HIDE_SPLASH);
      Command cmd = Command.obtain(Actions.SPLASH_DISMISSED);
      MessageBus.getInstance().send(cmd);
      // arg1 0 requests the fade. The timeout from scheduleTimeout leaves arg1 at the 0 that
      // Message.obtain gives, so it always fades.
      dismiss(msg.arg1 == 0);
    }
  }

  @Override
  public Object handleMessageSync(Message msg) {
    if (MessageIds.SHOW_SPLASH == msg.what) {
      showSplash();
    }
    return null;
  }
}

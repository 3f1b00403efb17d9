/*
 * Listens to the splash's fade; only its end acts, handing the controller to a HideTask posted on
 * the main thread.
 */
package com.galreria.funny.splash;

import android.view.animation.Animation;

import com.galreria.util.ThreadUtil;

/**
 * Removes the splash when its fade ends, unless HideTask did so first.
 */
class SplashAnimationListener implements Animation.AnimationListener {
  /**
   * The controller passed on to HideTask.
   */
  final SplashController controller;

  SplashAnimationListener(SplashController controller) {
    this.controller = controller;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  /**
   * Even with no delay, the task is queued behind the current message, so it runs after this
   * callback returns.
   */
  @Override
  public void onAnimationEnd(Animation animation) {
    // Posted, so the view is not removed while it is being drawn.
    ThreadUtil.postDelayed(ThreadUtil.MAIN_THREAD, new HideTask(controller), 0);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}

/*
 * Runs after a fade has started and removes the splash window, but only if the controller is still
 * closing.
 */
package com.galreria.funny.splash;

class HideTask implements Runnable {
  final SplashController controller;

  HideTask(SplashController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    if (controller.closing) {
      controller.removeView();
    }
  }
}

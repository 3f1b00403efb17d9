/*
 * Written by SceneRenderer on each surface size change and read by layers to convert coordinates.
 */
package com.galreria.gl;

/**
 * The surface's size, and screen pixels (y down, from the top-left) in GL units (y up, from the
 * centre).
 */
public class Viewport {
  private int width;
  private int height;

  void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public float toGlX(float x) {
    // Example: on a 1080 wide surface, screen x 0 becomes -540 and 1080 becomes 540.
    return x - width / 2f;
  }

  public float toGlY(float y) {
    // Example: with height 1920, screen y 0, the top, becomes 960.
    return height / 2f - y;
  }

  /**
   * Everything is drawn in the one plane of the orthographic projection.
   */
  public float getDepth() {
    return 0f;
  }
}

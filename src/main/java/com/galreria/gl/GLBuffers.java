/*
 * Holds two direct float buffers for one quad, so nothing is allocated per frame; all callers
 * share them, so they serve one quad at a time on the GL thread.
 */
package com.galreria.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The buffers a quad is drawn from, reused on the GL thread.
 */
public class GLBuffers {
  /**
   * Four corners, x and y each.
   */
  private final FloatBuffer vertices = allocate(8);
  private final FloatBuffer texCoords = allocate(8);

  private static FloatBuffer allocate(int floats) {
    // Four bytes per float, in the platform's byte order, as GL reads direct buffers.
    return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
  }

  /**
   * A quad centred on 0,0; corners top-left, bottom-left, bottom-right, top-right.
   */
  public FloatBuffer getVertexBuffer(float width, float height) {
    // Example: width 40, height 20 gives x 20, y 10, so corners (-20,10), (-20,-10), (20,-10),
    // (20,10).
    float x = width / 2;
    float y = height / 2;
    ((Buffer) vertices).clear();
    vertices.put(-x).put(y).put(-x).put(-y).put(x).put(-y).put(x).put(y);
    ((Buffer) vertices).position(0);
    return vertices;
  }

  public FloatBuffer getTexCoordBuffer() {
    return texCoords;
  }
}

package com.galreria.funny.beetle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GPU, which Robolectric has not: a GL10 that hands out texture names
 * and records each quad drawn (bound texture, translation, rotation). Every other call does nothing.
 */
public class StubGL10 implements InvocationHandler {
  /** One glDrawArrays, with the state it was drawn in. */
  public static class Draw {
    public final int texture;
    public final float x;
    public final float y;
    public final float angle;

    Draw(int texture, float x, float y, float angle) {
      this.texture = texture;
      this.x = x;
      this.y = y;
      this.angle = angle;
    }
  }

  public final List<Draw> draws = new ArrayList<Draw>();
  public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
  private int nextName = 1;
  private int texture;
  private float x;
  private float y;
  private float angle;

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    switch (method.getName()) {
    case "glGenTextures":
      int[] names = (int[]) args[1];
      for (int i = 0; i < (Integer) args[0]; i++) {
        names[(Integer) args[2] + i] = nextName++;
      }
      break;
    case "glBindTexture":
      texture = (Integer) args[1];
      break;
    case "glLoadIdentity":
      x = y = angle = 0;
      break;
    // Translations add to x and y whatever rotation came first, and the rotation axis is ignored.
    // Unlike GL10, no matrix is composed, and glPushMatrix and glPopMatrix do nothing.
    case "glTranslatef":
      x += (Float) args[0];
      y += (Float) args[1];
      break;
    case "glRotatef":
      angle += (Float) args[0];
      break;
    case "glDrawArrays":
      draws.add(new Draw(texture, x, y, angle));
      break;
    default:
      break;
    }
    return null;
  }
}

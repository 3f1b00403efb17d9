/*
 * Animates sprite-sheet beetles that crawl across the screen as a layer of a GL scene. Each
 * drawFrame call holds a static lock, which release and the settings callbacks also take, and may
 * spawn a Beetle before drawing or dropping each existing one. A Beetle first requests its
 * texture: BitmapTask decodes it in the background, and loadTexture uploads it later on the GL
 * thread. Once the texture is READY, prepare picks a random path and heading, and advanceFrame
 * steps the sprite cell and the position. Textures are cached by path, so beetles of one type
 * share one decode and one GL texture.
 */
package com.galreria.funny.crawl;

import android.content.Context;
import android.os.SystemClock;

import com.galreria.funny.FunnyLayer;
import com.galreria.funny.FunnySettings;
import com.galreria.funny.TextureInfo;
import com.galreria.funny.beetle.R;
import com.galreria.gl.SceneRenderer;
import com.galreria.gl.TextureUtil;
import com.galreria.util.ResourceUtil;
import com.galreria.util.ThreadUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * A little beetle crawl on the desktop window.
 * 
 */
public class CrawlLayer extends FunnyLayer {
  /**
   * Static, so it is shared by every CrawlLayer; it keeps release and setting changes from
   * touching the lists while a frame is being drawn.
   */
  private static final Object LOCK = new Object();
  private Random rand = new Random();
  /**
   * Maps a beetle type number to its asset path; beetleTypes holds the same keys in order so a
   * random index can pick one.
   */
  private HashMap<Integer, String> texturePaths = new HashMap<Integer, String>(3);
  private ArrayList<Integer> beetleTypes = new ArrayList<Integer>(3);
  /**
   * Texture cache keyed by asset path, shared by all beetles of that path.
   */
  private HashMap<String, TextureInfo> textures = new HashMap<String, TextureInfo>();
  private ArrayList<Beetle> beetles = new ArrayList<Beetle>();
  /**
   * Zero means nothing has spawned yet, and spawn then creates a beetle at once.
   */
  private long lastSpawnTime;
  private float scale = 1.0f;
  private int beetleType;
  private int frequency;

  public CrawlLayer(Context activity, SceneRenderer renderer) {
    super(activity, renderer);
    // Scale relative to the 240-pixel frame width: a dimension of 120 gives 0.5.
    scale = ResourceUtil.getDimen(R.dimen.funny_item_width) * 1.0f / 240;

    texturePaths.put(4, "funny/beetle_black.png");
    beetleTypes.add(4);

    texturePaths.put(2, "funny/beetle_green.png");
    beetleTypes.add(2);

    texturePaths.put(3, "funny/beetle_red.png");
    beetleTypes.add(3);

    beetleType = FunnySettings.getBeetleType(activity);
    frequency = FunnySettings.getFrequency(activity);
  }

  @Override
  public void release() {
    super.release();
    synchronized (LOCK) {
      texturePaths.clear();
      beetleTypes.clear();
      textures.clear();
      beetles.clear();
    }
  }

  @Override
  public void onFrequencyChanged() {
    synchronized (LOCK) {
      frequency = FunnySettings.getFrequency(context);
    }
  }

  @Override
  public void onTypeChanged() {
    synchronized (LOCK) {
      beetleType = FunnySettings.getBeetleType(context);
    }
  }

  private void spawn() {
    boolean spawned = false;
    if (lastSpawnTime <= 0) {
      spawned = true;
      lastSpawnTime = SystemClock.uptimeMillis();
    }
    // The spawn gap is 8000 / frequency ms in integer division, so frequency 4 gives a beetle
    // every 2000 ms and frequency 3 every 2666 ms.
    if (Math.abs(SystemClock.uptimeMillis() - lastSpawnTime) >= 8000 / frequency || spawned) {
      Beetle beetle = new Beetle();

      int type = beetleType;
      // type 1 picks one of the beetles at random
      if (beetleType == 1) {
        int index = rand.nextInt(beetleTypes.size());
        type = beetleTypes.get(index);
      }
      beetle.texturePath = texturePaths.get(type);
      beetles.add(beetle);
      lastSpawnTime = SystemClock.uptimeMillis();
    }

  }

  @Override
  public void drawFrame(GL10 gl) {
    synchronized (LOCK) {
      spawn();
      // Iterates a clone so finished beetles can be removed from the real list mid-loop without a
      // ConcurrentModificationException; a beetle that finishes during its draw is removed on the
      // following frame.
      for (Beetle beetle : (ArrayList<Beetle>) beetles.clone()) {
        if (!beetle.finished) {
          beetle.draw(gl);
        } else {
          beetles.remove(beetle);
        }
      }
    }
  }

  /**
   * One crawling sprite; its fields are filled in stages by loadTexture, prepare and advanceFrame
   * as draw is called each frame.
   */
  class Beetle {
    boolean prepared = false;
    int framesPerColumn;
    TextureInfo texture;
    String texturePath;
    /**
     * prepare turns this into frameInterval: 1000 / 8 = 125 ms per sprite cell.
     */
    int frameRate = 8;
    int frameInterval = 50;// milliseconds

    int duration = 8000;// milliseconds, the time from start point to end point
    int startX;
    int startY;
    int endX;
    int endY;
    int posX;
    int posY;
    /**
     * Heading in degrees, applied as a rotation about the z axis.
     */
    float angle;
    boolean finished = false;

    long startTime;
    int frameX;
    int frameY;

    int texWidth;
    int texHeight;
    int framesPerRow;
    /**
     * Zero until the first prepared draw, which also starts the travel clock.
     */
    long lastFrameTime;

    private Beetle() {
    }

    private void loadAsync(TextureInfo texture) {
      ThreadUtil.execute(new BitmapTask(context, this, texture));
    }

    /**
     * Texture states: absent, then LOADING while decoding in the background, then DECODED, then
     * READY or FAILED. A beetle is drawn only once its texture is READY, and it calls this every
     * frame until then, or until FAILED finishes it.
     */
    private void loadTexture(GL10 gl) {
      // The first beetle for a path creates the entry and starts the decode; later beetles with
      // that path find it LOADING and keep polling.
      TextureInfo texture = textures.get(texturePath);
      if (texture == null) {
        texture = new TextureInfo();
        textures.put(texturePath, texture);
        // load the bitmap asynchronously
        texture.state = TextureInfo.LOADING;
        loadAsync(texture);
      } else if (texture.state == TextureInfo.DECODED) {
        if (texture.bitmap != null) {
          // Uploading happens here rather than in BitmapTask because it needs the GL handle passed
          // to draw; only an id above zero counts as success.
          int textureId = TextureUtil.createTexture(gl, texture.bitmap);
          if (textureId > 0) {
            texture.textureId = textureId;
            texture.state = TextureInfo.READY;
            this.texture = texture;
          } else {
            texture.state = TextureInfo.FAILED;
          }
        } else {
          texture.state = TextureInfo.FAILED;
        }
      } else if (texture.state == TextureInfo.READY) {
        this.texture = texture;
      }
      // A beetle whose texture cannot be had is never drawn, so it goes on the next frame.
      if (texture.state == TextureInfo.FAILED) {
        finished = true;
      }
    }

    public void prepare() {
      // Runs once, and only with a READY texture whose bitmap is still held, since the sheet size
      // comes from the bitmap.
      if (!prepared && texture != null && texture.bitmap != null && texture.state == TextureInfo.READY) {
        texWidth = texture.bitmap.getWidth();
        texHeight = texture.bitmap.getHeight();

        // the beetle postures' size is 240X160p.
        framesPerRow = texWidth / 238;
        framesPerColumn = texHeight / 158;

        frameInterval = 1000 / frameRate;

        // pick a horizontal or a vertical path across the screen
        // horizontal direction
        if (rand.nextInt(9) % 2 == 0) {
          // left to right
          int offsetY = viewport.getHeight() / 6;
          // With height 1200, offsetY is 200 and startY falls in 200 to 999, the middle two
          // thirds.
          startY = offsetY + rand.nextInt(viewport.getHeight() - 2 * offsetY);
          endY = rand.nextInt(viewport.getHeight());

          rand.nextInt(9);
          // Starting and ending one frame width outside the screen lets the beetle enter and leave
          // fully.
          startX = -240;
          endX = viewport.getWidth() + 240; // 240 stands for one frame width

          // calculate rotation angle
          int dx = startX - endX;
          int dy = startY - endY;
          double tangent = Math.atan(Math.abs(dy * 1.0 / dx));
          angle = (float) Math.toDegrees(tangent);
          if (dx > 0) {
            if (dy < 0) {
              angle = -180 + angle;
            } else {
              angle = -180 - angle;
            }
          } else {
            if (dy < 0) {
              angle = -angle;
            }
          }
        } else {// vertical direction
          // startX falls in the middle half of the width.
          int offsetX = viewport.getWidth() / 4;
          startX = offsetX + rand.nextInt(viewport.getWidth() - 2 * offsetX);
          endX = rand.nextInt(viewport.getWidth());
          // Same 5/9 chance as above, here for top to bottom.
          int direction = rand.nextInt(9) % 2;
          if (direction == 0) {
            // from top to bottom
            startY = -160;
            endY = viewport.getHeight() + 160; // 160 stands for one frame height
          } else {
            // from bottom to top
            startY = viewport.getHeight() + 160;
            endY = -160;
          }

          // calculate rotation angle
          int dx = startX - endX;
          int dy = startY - endY;
          double tangent = Math.atan(Math.abs(dx * 1.0 / dy));
          angle = (float) Math.toDegrees(tangent);
          if (dy > 0) {
            if (dx < 0) {
              angle = 90 - angle;
            } else {
              angle = 90 + angle;
            }
          } else {
            if (dx < 0) {
              angle = -90 + angle;
            } else {
              angle = -90 - angle;
            }
          }
        }
        prepared = true;
      }
    }

    /**
     * the x coordinate of the frames.
     * 
     * @return the coordinate.
     */
    public int offsetX() {
      // Pixel offset of the current column in the sheet: frameX 2 gives 480.
      return frameX * 240;
    }

    /**
     * the y coordinate of the frames
     * 
     * @return the coordinate.
     */
    public int offsetY() {
      return frameY * 160;
    }

    private void updatePosition() {
      long timePassed = Math.abs(SystemClock.uptimeMillis() - startTime);
      // Past the duration the beetle sits at its end point and is flagged finished, so drawFrame
      // drops it on the next frame.
      if (timePassed > duration) {
        posX = endX;
        posY = endY;
        finished = true;
      } else {
        // Linear interpolation done in long arithmetic because timePassed is long, so the product
        // cannot overflow int. Example: start -240, end 1320, 4000 of 8000 ms gives -240 + 1560 *
        // 4000 / 8000 = 540.
        posX = (int) (startX + (endX - startX) * timePassed / duration);
        posY = (int) (timePassed * (endY - startY) / duration + startY);
      }
    }

    private void advanceFrame() {
      // The travel clock starts at the first prepared draw, not at spawn, so time spent waiting
      // for the texture does not shorten the crawl.
      if (lastFrameTime <= 0) {
        lastFrameTime = SystemClock.uptimeMillis();
        startTime = lastFrameTime;
        frameX = 0;
        frameY = 0;
        updatePosition();
      } else {
        // The position is updated only when the cell advances, so the beetle moves in steps every
        // frameInterval (125 ms) rather than on every GL frame.
        if (Math.abs(SystemClock.uptimeMillis() - lastFrameTime) >= frameInterval) {
          // Column wraps across the row and the row advances on wrap: on a 4 by 4 sheet (3,0) goes
          // to (0,1), and (3,3) goes back to (0,0).
          frameX++;
          frameX = frameX % framesPerRow;
          if (frameX == 0) {
            frameY++;
          }
          frameY = frameY % framesPerColumn;
          lastFrameTime = SystemClock.uptimeMillis();
          updatePosition();
        }
      }
    }

    public void draw(GL10 gl) {
      // Until a READY texture is attached, each draw polls loadTexture and draws nothing.
      if (texture == null) {
        loadTexture(gl);
      }
      if (texture != null && texture.state == TextureInfo.READY) { // the texture has been
        // loaded
        if (!prepared) {
          prepare();
        }
        advanceFrame();
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // Centre of the 240 by 160 frame, converted below from pixels to GL coordinates.
        float x = posX + 240 / 2;
        float y = posY + 160 / 2;

        gl.glTranslatef(viewport.toGlX(x), viewport.toGlY(y), viewport.getDepth());

        // face along the path
        gl.glRotatef(angle, 0, 0, 1);

        // Transforms apply to vertices in reverse order, so the quad is scaled first, then
        // rotated, then moved to its position.
        gl.glScalef(scale, scale, 1);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);

        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, glBuffers.getVertexBuffer(240, 160));

        FloatBuffer textureBuffer = glBuffers.getTexCoordBuffer();
        fillTexCoords(textureBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

        gl.glPopMatrix();
      }
    }

    private void fillTexCoords(FloatBuffer buffer) {
      // Corners of the current cell normalised by the sheet size, listed top-left, bottom-left,
      // bottom-right, top-right. Cell (1,0) of a 960 by 640 sheet gives left 0.25, right 0.5, top
      // 0, bottom 0.25.
      int left = offsetX();
      int top = offsetY();
      int right = left + 240;
      int bottom = top + 160;

      texCoords[0] = left * 1.0f / texWidth;
      texCoords[1] = top * 1.0f / texHeight;

      texCoords[2] = left * 1.0f / texWidth;
      texCoords[3] = bottom * 1.0f / texHeight;

      texCoords[4] = right * 1.0f / texWidth;
      texCoords[5] = bottom * 1.0f / texHeight;

      texCoords[6] = right * 1.0f / texWidth;
      texCoords[7] = top * 1.0f / texHeight;

      ((Buffer) buffer).clear();
      buffer.put(texCoords);
      ((Buffer) buffer).position(0);
    }
  }

}

/*
 * Shows a bitmap through an editable alpha mask: finger strokes erase or restore parts of the
 * mask, and pan mode moves and pinch-zooms the image. Touch points are mapped through imageMatrix
 * into bitmap coordinates and gathered into erasePath or restorePath. drawStrokes paints those
 * paths onto the mask on every frame and again at lift, after which the mask is snapshotted into a
 * bounded undo stack and the paths are cleared. onDraw and buildResult both combine the source
 * with the mask using DST_IN. The mode, paths, paints and mask canvas are static, so all instances
 * share them and the newest constructor replaces them.
 */
package cutpaste.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.EraseImgActivity;

import java.util.ArrayList;

public class EraseView extends View {
  public static int MODE_RESTORE = 1;
  public static int MODE_MAGIC = 2;
  public static int MODE_MAGIC_RESTORE = 3;
  public static int MODE_PAN = 4;
  public static int MAX_UNDO_STEPS = 10;
  /**
   * Canvas on the mask bitmap that drawStrokes paints into; being static, constructing another
   * EraseView repoints it at the newest mask.
   */
  public static Canvas maskCanvas;
  public static Paint erasePaint;
  public static Paint restorePaint;
  public Paint fillPaint;
  public static Path erasePath;
  public static Path restorePath;
  // 0 erase, 1 restore, 2 and 3 magic, 4 pan and zoom
  public static int mode = 0;
  public static int currentMode;
  public static int lastMode = 0;
  public PointF panOrigin = new PointF();
  public int viewWidth, viewHeight, bitmapWidth, bitmapHeight;
  /**
   * Erase and restore strokes land this many pixels above the finger: onTouchEvent subtracts it
   * from the touch y, and onDraw adds it back so the red dot sits under the finger while the
   * cursor icon sits at the shifted point.
   */
  public int circleSpace = 0;
  public int[] sourcePixels, maskPixels;
  /**
   * Index in undoStack of the state now shown; it is -1 until the constructor's first push sets it
   * to 0.
   */
  public int stackIndex = -1;
  public float cursorX = 0;
  public float cursorY = 0;
  public int magicThreshold = 15;
  /**
   * source is a mutable ARGB_8888 copy of the passed bitmap; mask starts fully opaque, and
   * currentMask refers to the same object as mask.
   */
  public Bitmap source, mask, currentMask;
  /**
   * imageMatrix maps bitmap coordinates to view coordinates and is changed by panning and zooming;
   * baseMatrix holds only the initial centering translation.
   */
  public Matrix imageMatrix = new Matrix();
  public Matrix baseMatrix = new Matrix();
  public PointF zoomCenter = new PointF();
  /**
   * Finger spread at the previous zoom step, so each move applies only the ratio since the last
   * one.
   */
  public float startSpread = 1f;
  public PointF startPoint = new PointF();
  public Matrix savedMatrix = new Matrix();
  public Paint maskPaint, bitmapPaint, strokePaint;
  public Bitmap cursorBitmap;
  /**
   * totalScale is the product of all zoom steps, kept between 1 and 4; scale is the latest step.
   */
  public float lastX, lastY, scale = 1, totalScale = 1;
  public PointF lastCursor, cursor;
  /**
   * Parallel lists: each mask snapshot in undoStack has the flag passed to pushToStack at the same
   * index in undoMarks.
   */
  public ArrayList<int[]> undoStack;
  public ArrayList<Boolean> undoMarks;
  public int eraseSmooth = 0;
  /**
   * While false, the start of onTouchEvent moves the cursor to the raw touch; this matters only in
   * pan mode, since the other modes set the cursor anyway.
   */
  public boolean fromInit;
  public int eraseWidth = 40;
  public String logTag = "Cut paste photo";
  public float lastUpY = 0;
  public float lastUpX = 0;

  /**
   * Only ZOOM changes behavior: it sends two-finger moves in pan mode to scaling instead of
   * panning.
   */
  public int touchMode = NONE; //touch variable for zoom
  static final int NONE = 0;
  static final int DRAG = 1;
  static final int ZOOM = 2;


  /**
   * source must not have more pixels than bitmapWidth*bitmapHeight, since sourcePixels is sized
   * from those numbers while getPixels reads the whole source.
   */
  public EraseView(Context context, Bitmap source, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
    super(context);
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    this.bitmapWidth = bitmapWidth;
    this.bitmapHeight = bitmapHeight;

    // Software layer so the shadow layer used for edge softness and the PorterDuff modes render as
    // drawn; shadow layers on shapes are not drawn under hardware acceleration on older Android
    // versions.
    this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    erasePath = new Path();
    restorePath = new Path();

    erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // CLEAR makes mask pixels under the stroke fully transparent, which hides the source there
    // once the mask is applied with DST_IN.
    erasePaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
    erasePaint.setAntiAlias(true);
    erasePaint.setFilterBitmap(true);
    erasePaint.setDither(true);
    erasePaint.setStyle(Style.STROKE);
    erasePaint.setStrokeJoin(Join.ROUND);
    erasePaint.setStrokeCap(Cap.ROUND);
    erasePaint.setStrokeWidth(eraseWidth);
    // Radius 0 means no blur until setEraseSmooth supplies one.
    erasePaint.setShadowLayer(eraseSmooth, 0, 0, 0xFF000000);

    restorePaint = new Paint();
    // The color stays at the Paint default, opaque black; only its alpha matters because the mask
    // is applied with DST_IN, and drawStrokes swaps this mode per stroke.
    restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    restorePaint.setAntiAlias(true);
    restorePaint.setStyle(Style.STROKE);
    restorePaint.setStrokeJoin(Join.ROUND);
    restorePaint.setStrokeCap(Cap.ROUND);
    restorePaint.setStrokeWidth(eraseWidth);

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    // Transparent here; onDraw sets it to red before drawing the touch dot.
    fillPaint.setColor(0x00000000);
    fillPaint.setStyle(Style.FILL);
    fillPaint.setStrokeJoin(Join.ROUND);
    fillPaint.setStrokeWidth(8);

    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setColor(0xff000000);
    strokePaint.setStyle(Style.STROKE);
    strokePaint.setStrokeJoin(Join.ROUND);
    strokePaint.setStrokeCap(Cap.ROUND);
    strokePaint.setStrokeWidth(2);

    // Integer division centers the bitmap: a 1080x1920 view and an 800x1200 bitmap give a
    // translation of (140, 360).
    imageMatrix.postTranslate(
        (viewWidth - bitmapWidth) / 2,
        (viewHeight - bitmapHeight) / 2);

    baseMatrix.postTranslate(
        (viewWidth - bitmapWidth) / 2,
        (viewHeight - bitmapHeight) / 2);

    maskPaint = new Paint();
    // DST_IN keeps the already drawn source pixels only in proportion to the mask's alpha.
    maskPaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
    maskPaint.setAntiAlias(true);
    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);

    this.source = source;
    this.source = source.copy(Bitmap.Config.ARGB_8888, true);

    // The mask is painted opaque white below, so the whole source is visible until a stroke clears
    // part of it.
    this.mask = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
    this.currentMask = this.mask;

    maskCanvas = new Canvas(this.mask);
    maskCanvas.save();
    maskCanvas.drawARGB(255, 255, 255, 255);

    if (bitmapWidth > bitmapHeight) {
      int halfSide = bitmapHeight / 2;
    } else {
      int halfSide = bitmapWidth / 2;
    }

    this.sourcePixels = new int[bitmapWidth * bitmapHeight];
    this.source.getPixels(sourcePixels, 0, this.source.getWidth(), 0, 0, this.source.getWidth(), this.source.getHeight());
    this.maskPixels = new int[bitmapWidth * bitmapHeight];

    this.cursorBitmap = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.color_select_icon);

    // The cursor starts at the bitmap's center, e.g. (400, 600) for 800x1200, though onTouchEvent
    // later stores view coordinates in cursor.
    this.lastCursor = new PointF((float) (bitmapWidth / 2), (float) (bitmapHeight / 2));
    this.cursor = new PointF((float) (bitmapWidth / 2), (float) (bitmapHeight / 2));

    this.cursorX = (float) (bitmapWidth / 2);
    this.cursorY = (float) ((bitmapHeight / 2));

    // The untouched mask is pushed as the base state; stackIndex becomes 0, so canUndo is false
    // until a stroke is pushed.
    this.savePixels();
    this.undoStack = new ArrayList<int[]>();
    this.undoMarks = new ArrayList<Boolean>();
    this.pushToStack(false);

    this.fromInit = true;

  }

  /**
   * Returns a new bitmap of the source's size in which each source pixel's alpha is multiplied by
   * the mask's alpha at the same position, so erased areas become transparent; the view's zoom and
   * pan play no part.
   */
  public Bitmap buildResult() {
    Bitmap resultBitmap = Bitmap.createBitmap(this.source.getWidth(), this.source.getHeight(), Bitmap.Config.ARGB_8888);
    Paint resultPaint = new Paint();
    Canvas resultCanvas = new Canvas(resultBitmap);
    resultCanvas.save();
    resultCanvas.drawBitmap(source, 0, 0, resultPaint);
    resultPaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
    resultCanvas.drawBitmap(mask, 0, 0, resultPaint);
    return resultBitmap;
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();

    if (mode == 0 || mode == 1) {
      y = y - this.circleSpace;
    }
    // Only affects pan mode, because the following block sets the cursor in every other mode.
    if (!this.fromInit) {
      this.cursorX = x;
      this.cursorY = y;
    }

    if (mode == 2 || mode == 3 || mode == 0 || mode == 1) {
      this.cursorX = x;
      this.cursorY = y;
      this.cursor.x = x;
      this.cursor.y = y;
    }

    // map the touch point into bitmap coordinates
    if (mode != 4) {
      // Inverts imageMatrix by hand: mapping an empty rect at the origin yields the matrix
      // translation, and values[0] is the scale. With scale 2 and translation (100, 50), touch
      // (300, 250) becomes bitmap point (100, 100). Pan mode keeps raw view coordinates.
      float values[] = new float[9];
      imageMatrix.getValues(values);
      float scale = values[0];
      RectF srcRect = new RectF();
      imageMatrix.mapRect(srcRect);
      x = (x - srcRect.left) / scale;
      y = (y - srcRect.top) / scale;
    }

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        savedMatrix.set(this.imageMatrix);
        startPoint.set(event.getX(), event.getY());
        touchMode = DRAG;
        // start painting
        if (mode == 0 || mode == 1) {
          // Both paths are cleared so that only the path of the current mode holds a stroke when
          // drawStrokes paints both.
          erasePath.reset();
          restorePath.reset();
          (mode == 0 ? erasePath : restorePath).moveTo(x, y);
          lastX = x;
          lastY = y;

        } else if (mode == 4) {
          // Raw view coordinates, since pan deltas are applied in view space.
          panOrigin.x = event.getX();
          panOrigin.y = event.getY();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (touchMode == ZOOM && mode == 4) {

          // Zoom steps apply only while the fingers are more than 20 px apart. Each step is
          // clamped so totalScale stays within 1 to 4: at totalScale 3, a spread going from 100 to
          // 150 gives 1.5, which would reach 4.5, so scale becomes 4/3 and totalScale ends at 4.
          float newDist = spacing(event);

          if (newDist > 20f) {
            scale = newDist / startSpread;
            if (scale * totalScale > 4) scale = 4 / totalScale;
            if (scale * totalScale < 1) scale = 1 / totalScale;
            totalScale *= scale;
            imageMatrix.postScale(scale, scale, zoomCenter.x, zoomCenter.y);
            startSpread = newDist;
          }
        } else if (mode == 0 || mode == 1) {
          // Moves under 4 px on both axes are skipped. Otherwise the previous point becomes the
          // control point and the midpoint the end: last (10, 10) and new (20, 14) add a curve
          // ending at (15, 12), which smooths the stroke.
          float dx = Math.abs(x - lastX);
          float dy = Math.abs(y - lastY);

          if (dx >= 4 || dy >= 4) {
            (mode == 0 ? erasePath : restorePath).quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
          }
        } else if (mode == 4) {


          // Translates by the change since the last move event, then moves the origin so the same
          // distance is not applied twice.
          PointF transPoint = new PointF(event.getX() - panOrigin.x, event.getY() - panOrigin.y);

          imageMatrix.postTranslate(transPoint.x, transPoint.y);
          panOrigin.x = event.getX();
          panOrigin.y = event.getY();
        } else if (mode == 2 || mode == 3) {
          // Magic modes only track the touch point here; nothing is drawn into the mask.
          lastCursor.x = x;
          lastCursor.y = y;
        }
        break;
      case MotionEvent.ACTION_UP:
        // add path to stack and redraw mask
        if (mode == 0 || mode == 1) {
          (mode == 0 ? erasePath : restorePath).lineTo(lastX, lastY);
          // The quadTo calls end at midpoints, so the lineTo above reaches the last sampled point
          // before the path is painted into the mask and snapshotted by pushToStack.
          drawStrokes();
          this.fromInit = false;
          // Raw lift position in view coordinates; setMode uses it to place the cursor when
          // switching to a magic mode.
          this.lastUpX = event.getX();
          this.lastUpY = event.getY();

          Log.d(this.logTag, "add to stack");
          pushToStack(false);
        } else if (mode == 2 || mode == 3) {

          this.lastCursor.x = x;
          this.lastCursor.y = y;
          this.fromInit = true;
          // Copies the current mask into maskPixels.
          this.savePixels();
        }
        // Writes to the activity's static undoLayout, which must already exist when any finger
        // lifts; it is enabled once stackIndex passes 0.
        if (canUndo()) {
          Log.e("TAG", "updateUndoButton if");
          EraseImgActivity.undoLayout.setEnabled(true);
          EraseImgActivity.undoLayout.setAlpha(1);
        } else {
          Log.e("TAG", "updateUndoButton else");
          EraseImgActivity.undoLayout.setEnabled(false);
          EraseImgActivity.undoLayout.setAlpha(0.5f);
        }
        invalidate();
        // onDraw calls drawStrokes on every frame, so the finished stroke is cleared after being
        // committed; the draw queued by invalidate runs after this and finds empty paths.
        resetPaths();
        return true;
      case MotionEvent.ACTION_POINTER_UP:
        if (touchMode == ZOOM && mode == 4) {
          Log.d(this.logTag, "ACTION_POINTER_UP");
        }
        // Any pointer lift ends zoom, so later moves in mode 4 fall through to panning, from the
        // finger that stays.
        touchMode = NONE;
        // Picks whichever of pointers 0 and 1 was not lifted; a lifted pointer at index 2 or
        // higher leaves pointer 0 as the pan origin.
        int stays = event.getActionIndex() == 0 ? 1 : 0;
        panOrigin.set(event.getX(stays), event.getY(stays));
        Log.d(this.logTag, "mode=NONE");
        return true;
      case MotionEvent.ACTION_POINTER_DOWN:
        // Spreads of 5 px or less do not start a zoom; otherwise the zoom center is the midpoint
        // of the first two pointers.
        startSpread = spacing(event);
        if (startSpread > 5f) {
          savedMatrix.set(this.imageMatrix);
          zoomCenter.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
          touchMode = ZOOM;
          Log.d(this.logTag, "mode=ZOOM");
        }
        return true;
      // Other actions, such as cancel, return without a redraw.
      default:
        return true;
    }
    // Reached only after ACTION_DOWN and ACTION_MOVE; every other case returns earlier.
    invalidate();
    return true;
  }

  /**
   * Every state after stackIndex is dropped before appending; at index 0 a stack of 4 loses
   * entries 3, 2 and 1. Each snapshot holds width*height ints, so 1000x1000 takes about 4 MB:
   * beside the first state only the last MAX_UNDO_STEPS are kept, and undo past them goes back to
   * the first state.
   */
  public void pushToStack(boolean hard) {
    Log.d("stackChange.size() " + undoStack.size(), "currentIndex: " + stackIndex);

    if (undoStack != null) {
      // keeps only the states up to the current one
      if (stackIndex >= 0) {
        for (int ci = undoStack.size(); --ci > stackIndex; ) {
          undoStack.remove(ci);
          undoMarks.remove(ci);
        }
      }
      // Each snapshot is a full copy of the mask pixels at bitmap resolution.
      int[] curState = new int[mask.getWidth() * mask.getHeight()];
      mask.getPixels(curState, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
      this.undoStack.add(curState);
      this.undoMarks.add(hard);
      // Index 1 is evicted, not 0: adding the twelfth entry drops the oldest stroke, leaving 11
      // entries and stackIndex 10.
      if (undoStack.size() > MAX_UNDO_STEPS + 1) {
        undoStack.remove(1);
        undoMarks.remove(1);
      }
      stackIndex = undoStack.size() - 1;
    }
  }

  public boolean canUndo() {
    // Index 0 is the base state, so undo needs a state before the current one.
    return (undoStack != null && undoStack.size() > 0 && stackIndex > 0);
  }

  /**
   * Paints both paths onto the mask and returns it; because onDraw calls this every frame, a
   * stroke in progress reaches the mask as it grows, not only at lift.
   */
  public Bitmap drawStrokes() {

    if (mode == 0 || mode == 1) {
      // Restore needs SRC: SRC_ATOP draws only where the mask already has alpha, so it could not
      // bring back cleared pixels, while SRC writes the paint's opaque alpha there.
      if (mode == 0) {
        restorePaint.setXfermode(new PorterDuffXfermode(Mode.SRC_ATOP));
      } else {
        restorePaint.setXfermode(new PorterDuffXfermode(Mode.SRC));
      }
      // Widths are divided by the total zoom when it is above 1. Width 40 at zoom 2 draws 20 px.
      float km = (totalScale > 1) ? totalScale : 1;

      // Paths are in bitmap coordinates that imageMatrix magnifies by totalScale, so dividing
      // keeps the on-screen brush close to eraseWidth.
      erasePaint.setStrokeWidth(eraseWidth / km);
      restorePaint.setStrokeWidth(eraseWidth / km);
      fillPaint.setStrokeWidth(eraseWidth / km);

      maskCanvas.drawPath(erasePath, erasePaint);
      maskCanvas.drawPath(restorePath, restorePaint);
    }
    return this.mask;
  }

  public void resetPaths() {
    erasePath.reset();
    restorePath.reset();
  }

  /**
   * Relies on the mask having bitmapWidth x bitmapHeight pixels, as the constructor creates it.
   */
  public void savePixels() {
    this.mask.getPixels(maskPixels, 0, this.mask.getWidth(), 0, 0, this.mask.getWidth(), this.mask.getHeight());
  }

  /**
   * Distance between pointers 0 and 1, so the event must hold at least two pointers; offsets of 3
   * and 4 give 5.
   */
  public final float spacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

  public int getMode() {
    return mode;
  }

  /**
   * Assigns the static mode shared by all instances and drops any unfinished stroke.
   */
  public void setMode(int mode) {
    this.mode = mode;
    this.resetPaths();
    this.savePixels();

    // Magic modes use an unscaled pointer icon, and brush modes scale the brush icon to eraseWidth
    // + 5, which is 45 px at the default 40; pan mode keeps whichever icon was last set.
    if (this.mode == 2 || this.mode == 3) {
      this.cursorBitmap =
          BitmapFactory.
              decodeResource(this.getResources(),
                  R.drawable.magic_erase_pointer);
    } else if (this.mode == 0 || this.mode == 1) {
      Bitmap bmp = BitmapFactory.decodeResource(getResources(),
          R.drawable.color_select_icon);
      this.cursorBitmap =
          Bitmap.createScaledBitmap(bmp, eraseWidth + 5, eraseWidth + 5, false);
    }
    // lastMode now equals the new mode, so fromInit is forced true for modes 0, 1 and 4. Only a
    // switch into a magic mode after a finished stroke moves the cursor to the last lift point,
    // raised by circleSpace.
    lastMode = mode;
    Log.e("is_from_init", fromInit + "");
    if (lastMode == 0 || lastMode == 1 || lastMode == 4) {
      fromInit = true;
    }
    if (!fromInit) {
      Log.e("TAG", "switchMode if");
      this.cursorX = this.lastUpX;
      this.cursorY = this.lastUpY - circleSpace;
    }

    invalidate();

  }

  @Override
  public void onDraw(Canvas c) {
    // Source first, then the mask with DST_IN through the same imageMatrix so the two line up;
    // drawStrokes also applies any stroke in progress.
    c.drawBitmap(this.source, this.imageMatrix, bitmapPaint);
    c.drawBitmap(this.drawStrokes(), this.imageMatrix, maskPaint);
    if (mode == 2 || mode == 3 || mode == 0 || mode == 1) {
      // The cursor icon is centered on cursor, which holds view coordinates.
      c.drawBitmap(cursorBitmap, cursor.x - cursorBitmap.getWidth() / 2, cursor.y - cursorBitmap.getHeight() / 2, bitmapPaint);
    }
    if (mode == 0 || mode == 1) {
      fillPaint.setColor(Color.RED);
      // Radius-10 dot at the unshifted finger position, since circleSpace is added back.
      c.drawCircle(cursorX, cursorY + circleSpace, 10, fillPaint);
    }
  }

  public void setCircleSpace(int circleSpace) {
    this.circleSpace = circleSpace;
    this.invalidate();
  }

  /**
   * Sets the brush width, which drawStrokes later divides by the zoom; the brush icon is rebuilt
   * at width + 5 and any stroke in progress is dropped.
   */
  public void setEraseOffset(int offset) {

    eraseWidth = offset;
    erasePaint.setStrokeWidth(eraseWidth);
    restorePaint.setStrokeWidth(eraseWidth);
    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
        R.drawable.color_select_icon);
    this.cursorBitmap = Bitmap.createScaledBitmap(bmp, eraseWidth + 5, eraseWidth + 5, false);
    erasePath.reset();
    this.resetPaths();
    this.invalidate();

  }

  /**
   * The shadow radius blurs the edges of both brushes; the shadow color is opaque black, and only
   * its alpha affects the mask.
   */
  public void setEraseSmooth(int offset) {
    eraseSmooth = offset;
    erasePaint.setShadowLayer(eraseSmooth, 0, 0, 0xff000000);
    restorePaint.setShadowLayer(eraseSmooth, 0, 0, 0xff000000);
    erasePath.reset();
    this.resetPaths();
    this.invalidate();
  }

  public void setMagicThreshold(int value) {
    this.magicThreshold = value;
  }

}

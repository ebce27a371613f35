/*
 * Lets the user trace a freehand lasso outline over a bitmap drawn unscaled at the view's top-left
 * corner. Each move event while collecting adds the touch point, and the first one becomes the
 * anchor. The outline closes when a move comes back near the anchor after enough points, or when
 * the finger lifts elsewhere after more than 12 points. onDraw rebuilds a dashed, shadowed path
 * from the points on every frame. points and image are static, so all instances share them and the
 * newest constructor replaces them.
 */
package cutpaste.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class LassoView extends View implements View.OnTouchListener {
  /**
   * Static, so every instance shares the traced points; the constructor replaces the list.
   */
  public static List<Point> points;
  public boolean anchorSet = false;
  /**
   * True until the outline closes; afterwards move events go to scaleDetector instead of adding
   * points.
   */
  public boolean collecting = true;
  public ScaleGestureDetector scaleDetector;
  public static Bitmap image;
  public Matrix matrix = new Matrix();
  public int w;
  public int h;
  public Path path;
  public Paint paint;
  public Point anchor = null;
  public Point lastPoint = null;
  public int height;
  public int width;

  public LassoView(Context context, Bitmap bmp) {
    super(context);
    this.image = bmp;
    this.w = image.getWidth();
    this.h = image.getHeight();
    DisplayMetrics dm = this.getResources().getDisplayMetrics();
    this.width = dm.widthPixels;
    this.height = dm.heightPixels;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 5));
    paint.setStrokeWidth(5);
    paint.setColor(Color.WHITE);
    // Software layer so the shadow layer set next is drawn around the dashed outline.
    this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    paint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(image.getWidth(), image.getHeight());
    this.setOnTouchListener(this);
    this.points = new ArrayList<Point>();
    anchorSet = false;
    this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
  }

  public static boolean isSupported() {
    return true;
  }

  /**
   * Strict 3 px box on each axis, so integer points match only within 2 px: anchor (100, 100) is
   * near (102, 98) but not (103, 100). At least 10 points are also needed, so a trace does not
   * close at its start.
   */
  public final boolean isNearStart(Point anchor, Point loc) {
    if (loc.x - 3 < anchor.x && anchor.x < loc.x + 3 && loc.y - 3 < anchor.y && anchor.y < loc.y + 3) {
      if (points.size() >= 10) return true;
      else
        return false;
    } else {
      return false;
    }
  }

  /**
   * onDraw always creates a new path, so the null path is never drawn.
   */
  public void clear() {
    if (path != null) path.reset();
    path = null;
    points.clear();
    collecting = true;
    anchorSet = false;
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    Bitmap transparentTextureWhite = BitmapFactory.decodeResource(LassoView.this.getResources(), R.drawable.bg_transparent_dark);
    int width = transparentTextureWhite.getWidth();
    int height = transparentTextureWhite.getHeight();
    Log.d("matrix: " + matrix, "matrix: " + matrix);
    // Texture and image are drawn unscaled at the top-left, so touch coordinates in the view equal
    // image coordinates.
    canvas.drawBitmap(transparentTextureWhite,
        0, 0, null);
    canvas.drawBitmap(image, 0, 0, paint);
    path = new Path();
    boolean first = true;
    // Reads only even indices. The first starts the path, each later one with a successor becomes
    // a control point with that successor as end, and a final unpaired one is joined by a line.
    // Five points give moveTo p0, quadTo p2 to p3, lineTo p4; p1 is never used.
    for (int offs = 0; offs < points.size(); offs += 2) {
      Point point = points.get(offs);
      if (first) {
        first = false;
        path.moveTo(point.x, point.y);
      } else if (offs < points.size() - 1) {
        Point next = points.get(offs + 1);
        path.quadTo(point.x, point.y, next.x, next.y);
      } else {
        lastPoint = points.get(offs);
        path.lineTo(point.x, point.y);
      }
    }
    canvas.drawPath(path, paint);
    Log.d("path: " + path, "path: " + path);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    Point imgPoint = new Point();
    imgPoint.x = (int) event.getX();
    imgPoint.y = (int) event.getY();

    // Only moves add points; the first move's point becomes the anchor even when it lies outside
    // the image.
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (collecting) {
        if (anchorSet) {
          // Closing appends the anchor itself as the final point.
          if (isNearStart(anchor, imgPoint)) {
            points.add(anchor);
            collecting = false;
          } else {
            // Points beyond the image's right or bottom edge are dropped.
            if (imgPoint.x <= w && imgPoint.y <= h) points.add(imgPoint);
          }
        } else {
          if (imgPoint.x <= w && imgPoint.y <= h) points.add(imgPoint);
        }
        if (!anchorSet) {
          anchor = imgPoint;
          anchorSet = true;
        }
      } else {
        // ScaleListener only redraws, so pinching after closing only triggers a repaint.
        scaleDetector.onTouchEvent(event);
      }
    }
    invalidate();

    if (event.getAction() == MotionEvent.ACTION_UP) {
      lastPoint = imgPoint;

      // close the outline when the finger is lifted away from the start point
      if (collecting && points.size() > 12) {
        // More than 12 points can exist only after moves, which set the anchor, so anchor is not
        // null here.
        if (!isNearStart(anchor, lastPoint)) {
          collecting = false;
          points.add(anchor);
        }
      }
    }
    return true;
  }

  public class ScaleListener
      extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      invalidate();
      return true;
    }
  }
}

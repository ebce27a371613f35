/*
 * Lets the user trace a lasso around part of StartActivity.selectedBitmap, then replaces that
 * shared bitmap with the traced region trimmed to its visible pixels. sourceBitmap is the working
 * copy, which may be rotated by a multiple of 90 degrees, and setupCutView places a fresh
 * LassoView for it in cropContainer, sized to the bitmap. The traced points live in the static
 * LassoView.points, which Done checks before starting CutTask. On a background thread the task
 * masks sourceBitmap with the traced path, crops to the bounding box of non-transparent pixels,
 * stores the result and finishes with RESULT_OK.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.touch.ZoomTouchListener;
import cutpaste.drawing.LassoView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.google.android.material.snackbar.Snackbar;

public class CutImgActivity extends AppCompatActivity {

    public RelativeLayout rl1, rootLayout, cropContainer, closeView;
    public ImageView imageView;
    public LinearLayout resetButton, zoomButton, rotateButton, cutButton, doneButton, backButton;
    /**
     * cutView is the LassoView most recently put into cropContainer; each button handler first
     * points activeView at it.
     */
    public LassoView activeView, cutView;

    public ProgressDialog progressDialog;
    /**
     * sourceBitmap starts as StartActivity.selectedBitmap and is replaced by a rotated copy on
     * Rotate; resultBitmap is built by CutTask.
     */
    public Bitmap sourceBitmap, resultBitmap;
    /**
     * Angle for the current rotationStep: 0, 90, 180 or 270.
     */
    public int rotationDegrees = 0;
    public float zoomScale = 1.5f;

    public boolean cutInside;
    public TextView titleText;

    /**
     * Screen size in pixels; CutTask uses it as the canvas size for the masked image.
     */
    public int screenWidth, screenHeight;
    /**
     * Static, but each new screen starts its picture unturned, so onCreate and Done reset it to 0.
     * The rotate button cycles it 0→1→2→3→0.
     */
    public static int rotationStep = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_img);
        rotationStep = 0;

        imageView = findViewById(R.id.iv_CutImage);
        closeView = findViewById(R.id.closeView);
        cropContainer = findViewById(R.id.crop_it);
        rootLayout = findViewById(R.id.rootRelative);
        rl1 = findViewById(R.id.rl1);
        resetButton = findViewById(R.id.lin_resetImg);
        zoomButton = findViewById(R.id.lin_ZoomImg);
        rotateButton = findViewById(R.id.lin_rotateImg);
        cutButton = findViewById(R.id.lin_cutImg);
        doneButton = findViewById(R.id.DoneCut);
        backButton = findViewById(R.id.backCut);
        titleText = findViewById(R.id.txt_CutTitle);

        // Without a picture the working area stays hidden and no lasso view is set up.
        rl1.setVisibility(StartActivity.selectedBitmap != null ? View.VISIBLE : View.GONE);
        if (StartActivity.selectedBitmap != null) {

            sourceBitmap = StartActivity.selectedBitmap;
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();

            cropContainer = findViewById(R.id.crop_it);
            closeView = findViewById(R.id.closeView);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeView.setVisibility(View.GONE);
                }
            });

            // Kept invisible until Done, which makes it visible before using it as the Snackbar
            // anchor.
            rootLayout.setVisibility(View.INVISIBLE);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            cutView = new LassoView(this, sourceBitmap);

            // setupCutView replaces cutView with another LassoView and adds that one to the
            // container.
            setupCutView();
        }
        //Reset
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeView = cutView;
                if (StartActivity.selectedBitmap != null) {
                    titleText.setText(getResources().getText(R.string.txt_cutIMG));

                    // Removing the old lasso view before setupCutView adds a new one keeps a
                    // single LassoView in the container.
                    cropContainer.removeAllViews();

                    imageView.setImageBitmap(null);
                    activeView.clear();

                    setupCutView();
                }
            }
        });

        //zoom
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeView = cutView;

                if (StartActivity.selectedBitmap != null) {
                    titleText.setText(getResources().getText(R.string.zoom_img));
                    // Zoom mode detaches the lasso's touch handling and routes touches on the
                    // whole container to ZoomTouchListener; nothing in this class removes that
                    // container listener afterwards.
                    activeView.setOnTouchListener(null);
                    cropContainer.setOnTouchListener(new ZoomTouchListener());
                }
            }
        });

        //Rotate
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeView = cutView;

                if (StartActivity.selectedBitmap != null) {

                    titleText.setText(getResources().getText(R.string.txt_cutIMG));

                    // Each press advances a quarter turn: step 0→1 gives 90 degrees, 1→2 gives
                    // 180, 2→3 gives 270, and 3→0 returns to 0.
                    if (rotationStep == 0) {
                        rotationStep = 1;
                        rotationDegrees = 90;
                        zoomScale = 1.5f;
                    } else if (rotationStep == 1) {
                        rotationStep = 2;
                        rotationDegrees = 180;
                        zoomScale = 2.0f;
                    } else if (rotationStep == 2) {
                        rotationStep = 3;
                        rotationDegrees = 270;
                        zoomScale = 1.5f;
                    } else if (rotationStep == 3) {
                        rotationStep = 0;
                        rotationDegrees = 0;
                        zoomScale = 2.0f;
                    }


                    imageView.setImageBitmap(null);
                    activeView.clear();
                    cropContainer.removeAllViews();

                    if (sourceBitmap != null) {
                        // rotate the original picture by the current angle
                        Matrix matrix = new Matrix();
                        // The copy is always rotated from StartActivity.selectedBitmap, not from
                        // the previous sourceBitmap, so angles do not add up across presses.
                        // createBitmap with a rotation swaps width and height at 90 and 270
                        // degrees, so 400x300 becomes 300x400.
                        matrix.postTranslate(-StartActivity.selectedBitmap.getWidth() / 2, -sourceBitmap.getHeight() / 2);
                        matrix.setRotate(rotationDegrees);
                        Bitmap original = StartActivity.selectedBitmap;
                        sourceBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                                StartActivity.selectedBitmap.getHeight(), matrix, true);
                        // setupCutView then resizes the container to the rotated size.
                        setupCutView();
                    }
                }
            }
        });
        //Crop Image
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeView = cutView;

                if (StartActivity.selectedBitmap != null) {
                    titleText.setText(getResources().getText(R.string.txt_cutIMG));
                    titleText.setText(getResources().getText(R.string.txt_cutIMG));
                    cropContainer.removeAllViews();
                    imageView.setImageBitmap(null);
                    activeView.clear();

                    setupCutView();
                }
            }
        });

        //Done//
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StartActivity.selectedBitmap != null) {
                    // Done returns the rotate cycle to its first step.
                    rotationStep = 0;
                    rootLayout.setVisibility(View.VISIBLE);
                    // With no traced points there is nothing to cut, so a short Snackbar asks the
                    // user to crop instead of starting the task.
                    if (LassoView.points.size() == 0) {
                        Snackbar snackbar = Snackbar.make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                        View snackbarView = snackbar.getView();
                        // snackbar_text is the Material library's id for the message view, used
                        // here to make the text white.
                        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    } else {
                        new CutTask().execute();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The cast requires cropContainer's layout params to be FrameLayout.LayoutParams, as they are
     * when its parent is a FrameLayout. The container is sized to the bitmap's pixels, so a
     * 400x300 sourceBitmap gives the new LassoView a 400x300 area.
     */
    public void setupCutView() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cropContainer.getLayoutParams();
        lp.height = sourceBitmap.getHeight();
        lp.width = sourceBitmap.getWidth();
        cropContainer.setLayoutParams(lp);

        cutView = new LassoView(this, sourceBitmap);
        cropContainer.addView(cutView);
    }

    public final class CutTask extends AsyncTask<Void, Integer, String> {
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(CutImgActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait ...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            LassoView.isSupported();
            // cutInside is set to true on every run, so the SRC_IN branch below is the one taken.
            cutInside = true;
            System.out.println("boolean_value " + cutInside);
            boolean Inside = cutInside;
            int imageWidth = screenWidth;
            int imageHeight = screenHeight;

            System.out.println("ImageCrop=-=-=-=-=-");
            // The canvas is screen-sized, not source-sized, so any part of sourceBitmap beyond
            // screenWidth or screenHeight falls outside it.
            resultBitmap = Bitmap.createBitmap(imageWidth, imageHeight, sourceBitmap.getConfig());
            Canvas g = new Canvas(resultBitmap);

            Paint paint = new Paint();
            // The 5-pixel normal blur softens the mask edge, so the cut-out fades over a few
            // pixels instead of ending in a hard line.
            paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
            paint.setAntiAlias(true);
            Path path = new Path();
            // The path starts at the first point and draws a line to every point, the first
            // included; Paint's default fill style fills it as a closed shape. This needs at least
            // one point, which Done checks before starting the task.
            path.moveTo(LassoView.points.get(0).x, LassoView.points.get(0).y);
            for (int i = 0; i < LassoView.points.size(); i++) {
                path.lineTo(LassoView.points.get(i).x, LassoView.points.get(i).y);
            }

            new StringBuilder("points").append(LassoView.points.size());

            // Drawing the path first lays down the mask; SRC_IN then keeps source pixels only
            // where the mask has alpha, so everything outside the lasso comes out transparent.
            g.drawPath(path, paint);
            if (Inside) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            }
            g.drawBitmap(sourceBitmap, 0, 0, paint);

            // bounding box of the non-transparent pixels
            int top = resultBitmap.getHeight(), right = -1, bottom = -1, left = resultBitmap.getWidth();
            // Scans every pixel of the screen-sized bitmap; a 1080x1920 screen means about 2.07
            // million getPixel calls. top and left start past the far edges and right and bottom
            // start at -1, so the first pixel with alpha above zero sets all four.
            for (int y = 0; y < resultBitmap.getHeight(); y++) {
                for (int x = 0; x < resultBitmap.getWidth(); x++) {
                    // Shift binds tighter than &, so this is (pixel >> 24) & 0xff, the alpha byte.
                    int a = resultBitmap.getPixel(x, y) >> 24 & 0xff;
                    if (a > 0) {
                        if (x < left)
                            left = x;
                        if (x > right)
                            right = x;
                        if (y < top)
                            top = y;
                        if (y > bottom)
                            bottom = y;
                    }
                }
            }

            // The bounds are inclusive, hence the +1: opaque pixels in columns 10 to 19 and rows 5
            // to 9 give a 10x5 crop starting at (10, 5).
            int newWidth = right - left + 1;
            int newHeight = bottom - top + 1;

            // If no pixel had any alpha, right stays -1, below left, and the stored result is
            // null.
            if (right < left || bottom < top) {
                resultBitmap = null;
            } else {
                resultBitmap = Bitmap.createBitmap(resultBitmap, left, top, newWidth, newHeight);
            }
            // The shared bitmap is replaced, possibly by null, and onPostExecute then finishes
            // with RESULT_OK in every case.
            StartActivity.selectedBitmap = resultBitmap;

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            setResult(RESULT_OK);
            finish();
        }
    }

}

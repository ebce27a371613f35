/*
 * Crops the shared StartActivity.selectedBitmap in one of two modes: a free crop view that also
 * takes 90-degree rotations, and a fixed-ratio crop view whose ratios are offered in a horizontal
 * list. The Free and Ratio buttons switch which view is visible, and Done reads that visibility to
 * set the static cropMode before starting CropTask. The task crops and rescales on a background
 * thread and writes the result back to StartActivity.selectedBitmap, after which the screen
 * finishes with RESULT_OK. Back also returns RESULT_OK but leaves the picture unchanged.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RatioAdapter;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImgActivity extends Activity {
    /**
     * Created in CropTask.onPreExecute and dismissed in onPostExecute; it is not cancelable, so
     * the user waits for the crop to end.
     */
    public ProgressDialog progressDialog;

    public LinearLayout leftRotateButton, rightRotateButton, freeCropButton, ratioCropButton, doneButton, cropBackButton;
    public LinearLayout ratioLayout, displayRatio;
    public ImageCropView ratioCropView;
    public CropImageView freeCropView;
    public RecyclerView ratioList;
    public TextView titleText, ratioText;
    /**
     * Ratio labels in display order, handed to RatioAdapter as strings.
     */
    public String[] ratios = {"1:1", "2:3", "3:4", "4:3", "4:6", "6:4", "7:8", "8:7", "9:16", "16:9"};
    /**
     * 1 means ratio crop and 2 means free crop; Done sets it just before each CropTask and
     * doInBackground reads it.
     */
    public static int cropMode;

    public RatioAdapter ratioAdapter;
    /** The picture a ratio crop replaced, still shown by the views until this screen goes. */
    public Bitmap previousBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_img);

        //initialization
        freeCropView = findViewById(R.id.CropImageView);
        ratioCropView = findViewById(R.id.imageCropView);
        ratioList = findViewById(R.id.rv_ratioList);
        leftRotateButton = findViewById(R.id.lin_leftRotate);
        rightRotateButton = findViewById(R.id.lin_rightRotate);
        freeCropButton = findViewById(R.id.lin_freeCrop);
        ratioCropButton = findViewById(R.id.lin_ratioCrop);
        ratioLayout = findViewById(R.id.lin_ratioLayout);
        displayRatio = findViewById(R.id.display_ratio);
        titleText = findViewById(R.id.txt_CropTitle);
        ratioText = findViewById(R.id.txt_ratio_show);
        doneButton = findViewById(R.id.doneCrop);
        cropBackButton =findViewById(R.id.backCrop);

        //start and name
        ratioLayout.setVisibility(View.GONE);
        // Both ratio controls start hidden, matching the free-crop title set below.
        displayRatio.setVisibility(View.GONE);
        // Both views get the same bitmap, so switching modes needs no reload; with no bitmap
        // nothing is shown and the rotate, Free and Ratio handlers do nothing.
        if (StartActivity.selectedBitmap != null) {

            ratioCropView.setImageBitmap(StartActivity.selectedBitmap);
            freeCropView.setImageBitmap(StartActivity.selectedBitmap);
        }
        titleText.setText(getResources().getText(R.string.crop_free));
        //left right rotate
        leftRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StartActivity.selectedBitmap != null) {
                    titleText.setText(getResources().getText(R.string.crop_free));
                    // Only the free crop view is rotated; the ratio crop view keeps its picture as
                    // it was.
                    freeCropView.rotateImage(-90);
                    displayRatio.setVisibility(View.GONE);
                }
            }
        });

        rightRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StartActivity.selectedBitmap != null) {
                    titleText.setText(getResources().getText(R.string.crop_free));
                    freeCropView.rotateImage(90);
                    displayRatio.setVisibility(View.GONE);

                }
            }
        });
        //Crop
        freeCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StartActivity.selectedBitmap != null) {
                    titleText.setText(getResources().getText(R.string.crop_free));

                    // Which crop view is visible is the state Done inspects later to choose the
                    // crop mode.
                    ratioCropView.setVisibility(View.GONE);
                    freeCropView.setVisibility(View.VISIBLE);
                    ratioLayout.setVisibility(View.GONE);
                    displayRatio.setVisibility(View.GONE);

                }
            }
        });
        ratioCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StartActivity.selectedBitmap != null) {
                    titleText.setText(getResources().getText(R.string.ratio_crop));

                    ratioCropView.setVisibility(View.VISIBLE);
                    freeCropView.setVisibility(View.GONE);
                    ratioLayout.setVisibility(View.VISIBLE);
                    displayRatio.setVisibility(View.VISIBLE);
                }
            }
        });
        //ratio adapter
        ratioAdapter = new RatioAdapter(CropImgActivity.this, ratios, ratioCropView, ratioText);
        // RatioAdapter receives the ratio crop view and the ratio label along with the labels; the
        // list scrolls horizontally.
        ratioList.setLayoutManager(new LinearLayoutManager(CropImgActivity.this, LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(ratioAdapter);

        //done button
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If neither crop view is visible, no task starts and the screen stays open.
                if (ratioCropView.getVisibility() == View.VISIBLE) {
                    cropMode = 1;
                    new CropTask().execute();
                } else if (freeCropView.getVisibility() == View.VISIBLE) {
                    cropMode = 2;
                    new CropTask().execute();
                }
            }
        });
        cropBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Fits the picture into a newWidth-sized square while keeping its aspect ratio, so the longer
     * side ends up equal to newWidth. Example: 400x200 with newWidth 200 gives ratio 2, so the
     * height becomes 100 and the result is 200x100. A 200x400 portrait with newWidth 400 gives
     * ratio 0.5 and a width of 200, so it stays 200x400. A square takes the else branch with ratio
     * 1 and keeps its size.
     */
    public Bitmap scaleBitmap(Bitmap bm, int newWidth) {
        float ratio = (float) bm.getWidth() / (float) bm.getHeight();
        int newHeight = newWidth;
        if (ratio > 1) { // 가로가 긴 경우
            // 원본의 종횡비를 유지하면서 긴쪽을 지정된 사이즈로 조절
            newHeight = (int) (newWidth / ratio);
        } else { // 세로가 긴 경우
            newWidth = (int) (newHeight * ratio);
        }
        // The final true requests filtered scaling, which smooths pixels when the size changes.
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    @Override
    public void onBackPressed() {
        // Back reports the same RESULT_OK as a finished crop, while StartActivity.selectedBitmap
        // is left as it was.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previousBitmap != null) {
            previousBitmap.recycle();
        }
    }

    public final class CropTask extends AsyncTask<Void, Integer, String> {

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(CropImgActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait ...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            if (cropMode == 1) {
                Bitmap ratioCropImage = ratioCropView.getCroppedImage();
                // Passing the cropped height as the target makes the longer side equal that
                // height: landscape crops shrink, while portrait and square crops keep their size,
                // as in scaleBitmap's examples.
                ratioCropImage = scaleBitmap(ratioCropImage, ratioCropImage.getHeight());
                if (StartActivity.selectedBitmap != null) {
                    // released in onDestroy, once no view shows it
                    previousBitmap = StartActivity.selectedBitmap;
                    StartActivity.selectedBitmap = null;
                }
                // Other screens read the cropped picture from this static field.
                StartActivity.selectedBitmap = ratioCropImage;

            } else if (cropMode == 2) {
                Bitmap freeCropImage = freeCropView.getCroppedImage();
                freeCropImage = scaleBitmap(freeCropImage, freeCropImage.getHeight());
                // Free crops replace the shared bitmap directly, without keeping the old one in
                // previousBitmap.
                StartActivity.selectedBitmap = freeCropImage;
            } else {
                // Reached only when cropMode is neither 1 nor 2; onPostExecute then closes the
                // dialog but keeps the screen open.
                return null;
            }
            return "cropped";
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result != null) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}

/*
 * Text entry screen that lets the user type a message and set its font, size and color, then
 * returns RESULT_OK. The text and its style live in static fields, so they carry over to the next
 * opening and to whoever reads them after the result. On opening, a null typeface, a zero color or
 * a zero size counts as unset and is replaced with Typeface.DEFAULT, black or 50. The style and
 * size tabs switch between the font list and the size panel. The color tab opens a picker dialog
 * whose listeners receive this activity.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import app.adapter.FontAdapter;
import app.editor.listener.TextActivityListener;
import app.editor.listener.TextDialogClickListener;
import app.editor.listener.TextColorChangedListener;

public class TextActivity extends Activity {

    /**
     * These names go to FontAdapter as written, including the upper-case .TTF extensions, and are
     * listed in this order.
     */
    public static String[] fontFiles = {"font1.otf", "font2.ttf", "font3.ttf", "font4.otf", "font5.ttf", "font6.ttf", "font7.ttf",
            "font8.ttf", "font9.ttf", "font10.ttf", "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf", "font15.ttf", "font16.ttf",
            "font17.ttf", "font18.TTF", "font19.ttf", "font20.TTF"};
    /**
     * Static, so other code can reach the live editor; onDestroy clears it when this instance owns
     * it.
     */
    public static EditText textEditor;
    /**
     * Set by the done button from the editor's text just before the emptiness check, so an empty
     * string can be stored even though the screen stays open.
     */
    public static String enteredText;
    public static Typeface typeface;
    /**
     * Zero means unset, and zero is also fully transparent black, so a transparent color is
     * replaced by black the next time the screen opens.
     */
    public static int textColor;
    /**
     * Zero means unset; a seek bar progress of 0 stores 0, and the next onCreate turns it into 50.
     */
    public static float textSize;

    public Context context;
    public LinearLayout backLayout;
    public LinearLayout fontLayout;
    public LinearLayout styleLayout;
    public LinearLayout sizeLayout;
    public LinearLayout colorLayout;
    public LinearLayout styleSelectedLayout;
    public LinearLayout sizeSelectedLayout;
    public LinearLayout colorSelectedLayout;
    public RecyclerView fontList;
    public FontAdapter fontAdapter;
    public LinearLayout doneLayout;

    public SeekBar fontSizeSeekBar;
    public LinearLayout sizePanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Kept for the color picker builder, which needs a Context from inside the click listener.
        this.context = this;
        textEditor = (EditText)findViewById(R.id.text_edt);
        backLayout = (LinearLayout) findViewById(R.id.backText);
        fontLayout = (LinearLayout)findViewById(R.id.layout_font);
        styleLayout = (LinearLayout)findViewById(R.id.ll_fontStyle);
        styleSelectedLayout = (LinearLayout)findViewById(R.id.ll_fontStyle_sel);
        sizeSelectedLayout = (LinearLayout)findViewById(R.id.ll_fontSize_sel);
        colorSelectedLayout = (LinearLayout)findViewById(R.id.ll_fontColor_sel);
        colorLayout = (LinearLayout)findViewById(R.id.ll_fontColor);
        sizeLayout = (LinearLayout)findViewById(R.id.ll_fontSize);
        doneLayout = (LinearLayout) findViewById(R.id.doneText);

        fontList = (RecyclerView) findViewById(R.id.recyclerView);
        fontSizeSeekBar = (SeekBar) findViewById(R.id.sb_FontSize);
        sizePanel = (LinearLayout)findViewById(R.id.layout_size);


        // Each block either restores the value saved from the last visit or applies the default
        // and stores it, so the statics are never unset after onCreate.
        if(typeface == null) {
            textEditor.setTypeface(Typeface.DEFAULT);
            typeface = Typeface.DEFAULT;
        } else
            textEditor.setTypeface(typeface);

        if(textColor == 0) {
            textEditor.setTextColor(Color.BLACK);
            textColor = Color.BLACK;
        } else
            textEditor.setTextColor(textColor);

        if(textSize == 0.0F) {
            textEditor.setTextSize(50.0F);
            textSize=50.0F;
        } else {
            textEditor.setTextSize(textSize);
        }

        // The three tabs share one pattern: the chosen tab's highlight layout gets btn_click and
        // the others get resource 0, which removes their background.
        styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styleSelectedLayout.setBackgroundResource(R.drawable.btn_click);
                sizeSelectedLayout.setBackgroundResource(0);
                colorSelectedLayout.setBackgroundResource(0);
                fontLayout.setVisibility(View.VISIBLE);
                sizePanel.setVisibility(View.GONE);
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styleSelectedLayout.setBackgroundResource(0);
                sizeSelectedLayout.setBackgroundResource(0);
                colorSelectedLayout.setBackgroundResource(R.drawable.btn_click);
                // The dialog is built fresh on every tap; the title, wheel type and density only
                // change how the picker looks.
                ColorPickerDialogBuilder colorPickerDialogBuilder = ColorPickerDialogBuilder.with(context)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WheelType.FLOWER)
                        .density(12);
                TextColorChangedListener colorChangedListener = new TextColorChangedListener(TextActivity.this);
                // Picker changes reach TextColorChangedListener. The ok button goes through
                // textActivityListener and cancel through cancelListener.
                colorPickerDialogBuilder.setOnColorChangedListener(colorChangedListener);
                TextActivityListener textActivityListener = new TextActivityListener(TextActivity.this);
                colorPickerDialogBuilder.setPositiveButton("ok", textActivityListener);
                TextDialogClickListener cancelListener = new TextDialogClickListener(TextActivity.this);
                colorPickerDialogBuilder.setNegativeButton("cancel", cancelListener);
                colorPickerDialogBuilder.build().show();
            }
        });
        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styleSelectedLayout.setBackgroundResource(0);
                sizeSelectedLayout.setBackgroundResource(R.drawable.btn_click);
                colorSelectedLayout.setBackgroundResource(0);
                sizePanel.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
            }
        });
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result Intent carries no extras, so the caller gets the text and style only
                // through the static fields.
                enteredText = textEditor.getText().toString();
                if(enteredText.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Some Message",
                            Toast.LENGTH_SHORT).show();
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

            }
        });



        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontList.setLayoutManager(manager);
        fontAdapter = new FontAdapter(this, fontFiles);
        fontList.setAdapter(fontAdapter);
        // Allowed because the adapter's item set is the fixed fontFiles array.
        fontList.setHasFixedSize(true);


        // The screen opens with the size panel hidden.
        sizePanel.setVisibility(View.GONE);

        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The seek bar progress is used directly as the size in sp, so the bar's range sets
            // the range of sizes. The static textSize keeps it for the caller and the next open.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
                textEditor.setTextSize((float) progress);
                textSize = (float) progress;
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Finishes without calling setResult, so the caller gets the default RESULT_CANCELED while any
     * style changes already made stay in the static fields.
     */
    public void onBackPressed() {
        finish();
    }

    /** The static editor would keep this screen in memory once it is gone; a newer screen's stays. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textEditor != null && textEditor.getContext() == this) {
            textEditor = null;
        }
    }
}

package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.g;
import b.b.k.k;

import c.d.a.d_2;
import c.d.a.h;
import c.d.a.i;
import c.d.a.k.b_2;
import c.d.a.k.c_2;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import app.adapter.FontAdapter;

/**
 * Text entry screen. Typeface, color and size are kept in static fields, so they carry over to the
 * next time the screen opens. The entered text is handed back through static enteredText, and the
 * result intent is empty.
 */
public class TextActivity extends Activity {

    /**
     * Asset names passed to FontAdapter. Some use an upper-case ".TTF" extension, and each name
     * must match its asset file exactly, including case.
     */
    public static String[] fontFiles = {"font1.otf", "font2.ttf", "font3.ttf", "font4.otf", "font5.ttf", "font6.ttf", "font7.ttf",
            "font8.ttf", "font9.ttf", "font10.ttf", "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf", "font15.ttf", "font16.ttf",
            "font17.ttf", "font18.TTF", "font19.ttf", "font20.TTF"};
    public static EditText textEditor;
    public static String enteredText;
    public static Typeface typeface;
    public static int textColor;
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


        // The statics start out null or 0, so the first open falls back to defaults and stores
        // them. Later opens reuse the stored values.
        if(typeface == null) {
            textEditor.setTypeface(Typeface.DEFAULT);
            typeface = Typeface.DEFAULT;
        } else
            textEditor.setTypeface(typeface);

        // 0 is also the int for fully transparent black, so a stored transparent color counts as
        // unset and is reset to black.
        if(textColor == 0) {
            textEditor.setTextColor(Color.BLACK);
            textColor = Color.BLACK;
        } else
            textEditor.setTextColor(textColor);

        // A size of 0 likewise counts as unset. The default 50 is in sp, the unit
        // setTextSize(float) uses.
        if(textSize == 0.0F) {
            textEditor.setTextSize(50.0F);
            textSize=50.0F;
        } else {
            textEditor.setTextSize(textSize);
        }

        // The style and size tabs switch between the font list and the size panel, and move the
        // highlight to the tapped tab.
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

        // The color tab moves the highlight but leaves the visible panel as it is. It builds a
        // fresh picker dialog on every tap.
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styleSelectedLayout.setBackgroundResource(0);
                sizeSelectedLayout.setBackgroundResource(0);
                colorSelectedLayout.setBackgroundResource(R.drawable.btn_click);
                c_2 colorPickerDialogBuilder = new c_2(context);
                colorPickerDialogBuilder.a.a.f = "Choose color";
                c.d.a.l.c_2 colorRenderer = k.i.w0(c.d.a.c_2.b_2.FLOWER);
                colorPickerDialogBuilder.c_4.setRenderer(colorRenderer);
                colorPickerDialogBuilder.c_4.setDensity(12);
                TextSizeListener editTextSizeListener = new TextSizeListener(TextActivity.this);
                // Picker changes reach TextSizeListener. The ok button goes through
                // textActivityListener and cancel through cancelListener.
                colorPickerDialogBuilder.c_4.r.add(editTextSizeListener);
                TextActivityListener textActivityListener = new TextActivityListener(TextActivity.this);
                g.a_2 dialogBuilder = colorPickerDialogBuilder.a;
                b_2 positiveListener = new b_2(colorPickerDialogBuilder, textActivityListener);
                AlertController.b_2 alertParams = dialogBuilder.a;
                alertParams.i = "ok";
                alertParams.j = positiveListener;
                TextDialogClickListener cancelListener = new TextDialogClickListener(TextActivity.this);
                AlertController.b_2 negativeParams = colorPickerDialogBuilder.a.a;
                negativeParams.k = "cancel";
                negativeParams.l = cancelListener;
                Context dialogContext = negativeParams.a;

                // apply the initial color to the picker
                c.d.a.c_2 colorPickerView = colorPickerDialogBuilder.c_4;
                // The initial colors and the chosen index are copied into the picker view. A null
                // entry at that index falls back to -1 (opaque white).
                Integer[] initialColors = colorPickerDialogBuilder.n;
                int selectedIndex = colorPickerDialogBuilder.c(initialColors);
                colorPickerView.h_2 = initialColors;
                colorPickerView.i_2 = selectedIndex;
                Integer initialColor = initialColors[selectedIndex];
                colorPickerView.c(initialColor == null ? -1 : initialColor, true);

                if (colorPickerDialogBuilder.h) {
                    LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(-1,
                            c_2.a(dialogContext, c.d.a.g.default_slider_height));
                    colorPickerDialogBuilder.d = new c.d.a.m.c_2(dialogContext);
                    colorPickerDialogBuilder.d.setLayoutParams(sliderParams);
                    colorPickerDialogBuilder.b.addView(colorPickerDialogBuilder.d);
                    colorPickerDialogBuilder.c_4.setLightnessSlider(colorPickerDialogBuilder.d);
                    colorPickerDialogBuilder.d.setColor(colorPickerDialogBuilder.b(colorPickerDialogBuilder.n));
                }
                if (colorPickerDialogBuilder.i) {
                    LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(-1,
                            c_2.a(dialogContext, c.d.a.g.default_slider_height));
                    colorPickerDialogBuilder.e = new c.d.a.m.b_2(dialogContext);
                    colorPickerDialogBuilder.e.setLayoutParams(sliderParams);
                    colorPickerDialogBuilder.b.addView(colorPickerDialogBuilder.e);
                    colorPickerDialogBuilder.c_4.setAlphaSlider(colorPickerDialogBuilder.e);
                    colorPickerDialogBuilder.e.setColor(colorPickerDialogBuilder.b(colorPickerDialogBuilder.n));
                }
                if (colorPickerDialogBuilder.j) {
                    LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-2, -2);
                    colorPickerDialogBuilder.f = (EditText) View.inflate(dialogContext, i.picker_edit, null);
                    colorPickerDialogBuilder.f.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    colorPickerDialogBuilder.f.setSingleLine();
                    colorPickerDialogBuilder.f.setVisibility(View.GONE);
                    // The edit field allows 9 characters when flag i, which also adds the alpha
                    // slider, is set, and 7 otherwise.
                    int maxLength = colorPickerDialogBuilder.i ? 9 : 7;
                    colorPickerDialogBuilder.f.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    colorPickerDialogBuilder.b.addView(colorPickerDialogBuilder.f, editParams);
                    colorPickerDialogBuilder.f.setText(k.i.i0(colorPickerDialogBuilder.b(colorPickerDialogBuilder.n), colorPickerDialogBuilder.i));
                    colorPickerDialogBuilder.c_4.setColorEdit(colorPickerDialogBuilder.f);
                }
                if (colorPickerDialogBuilder.k) {
                    colorPickerDialogBuilder.g_3 = (LinearLayout) View.inflate(dialogContext, i.color_preview, null);
                    colorPickerDialogBuilder.g_3.setVisibility(View.GONE);
                    colorPickerDialogBuilder.b.addView(colorPickerDialogBuilder.g_3);
                    if (colorPickerDialogBuilder.n.length != 0) {
                        // Swatches stop at the end of the array, after l entries, or at the first
                        // null entry, whichever comes first. For example, with [red, null, blue]
                        // only red is shown.
                        for (int index = 0; index < colorPickerDialogBuilder.n.length
                                && index < colorPickerDialogBuilder.l
                                && colorPickerDialogBuilder.n[index] != null; index++) {
                            LinearLayout selectorLayout = (LinearLayout) View.inflate(dialogContext, i.color_selector, null);
                            ((ImageView) selectorLayout.findViewById(h.image_preview))
                                    .setImageDrawable(new ColorDrawable(colorPickerDialogBuilder.n[index].intValue()));
                            colorPickerDialogBuilder.g_3.addView(selectorLayout);
                        }
                    } else {
                        ((ImageView) View.inflate(dialogContext, i.color_selector, null)).setImageDrawable(new ColorDrawable(-1));
                    }
                    colorPickerDialogBuilder.g_3.setVisibility(View.VISIBLE);
                    LinearLayout previewLayout = colorPickerDialogBuilder.g_3;
                    Integer selectedColorIndex = colorPickerDialogBuilder.c(colorPickerDialogBuilder.n);
                    if (previewLayout != null) {
                        colorPickerView.w = previewLayout;
                        // No selected index is treated as index 0.
                        if (selectedColorIndex == null) {
                            selectedColorIndex = 0;
                        }
                        int childCount = previewLayout.getChildCount();
                        // Click wiring needs the preview to have children and be visible, which is
                        // why it is made visible just above.
                        if (childCount != 0 && previewLayout.getVisibility() == View.VISIBLE) {
                            for (int index = 0; index < childCount; index++) {
                                View childAt = previewLayout.getChildAt(index);
                                if (childAt instanceof LinearLayout) {
                                    LinearLayout childLayout = (LinearLayout) childAt;
                                    // The selected swatch gets a background of -1, which is opaque
                                    // white (0xFFFFFFFF).
                                    if (index == selectedColorIndex.intValue()) {
                                        childLayout.setBackgroundColor(-1);
                                    }
                                    ImageView preview = (ImageView) childLayout.findViewById(h.image_preview);
                                    preview.setClickable(true);
                                    // Each swatch is tagged with its own index, and the same d_2
                                    // instance type is attached to each one.
                                    preview.setTag(Integer.valueOf(index));
                                    preview.setOnClickListener(new d_2(colorPickerView));
                                }
                            }
                        }
                    }
                }
                colorPickerDialogBuilder.a.a().show();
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
                enteredText = textEditor.getText().toString();
                // Only an empty string is rejected, so text made of spaces alone is accepted.
                if(enteredText.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Some Message",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The result intent has no extras. The caller reads the static enteredText,
                    // typeface, textColor and textSize instead.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

            }
        });



        LinearLayoutManager manager = new LinearLayoutManager(0, false);
        manager.K0(0);
        fontList.setLayoutManager(manager);
        fontAdapter = new FontAdapter(this, fontFiles);
        fontList.setAdapter(fontAdapter);
        fontList.setHasFixedSize(true);


        // The screen opens with the size panel hidden and the font list showing.
        sizePanel.setVisibility(View.GONE);

        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The seek bar progress is used directly as the size in sp, so the bar's range sets
            // the range of sizes. Only the view changes here; the static textSize keeps its value.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
                textEditor.setTextSize((float) progress);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED, the same as the back button in
     * the layout.
     */
    public void onBackPressed() {
        finish();
    }
}

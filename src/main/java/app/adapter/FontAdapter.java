/*
 * Lists font asset paths as "Abc" sample rows, each drawn in its own font. A tap makes that font
 * the shared TextActivity.typeface and applies it to TextActivity.textEditor. Both targets are
 * static fields of TextActivity, so they have to be set up before a row is bound or tapped.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.TextActivity;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    public String[] fonts;
    public TextView fontText;
    public LinearLayout fontLayout;


    /** Each row keeps its own views. */
    public class FontHolder extends RecyclerView.ViewHolder
    {
        public TextView fontText;
        public LinearLayout fontLayout;

        public FontHolder(View view)
        {
            super(view);
            this.fontText = (TextView) view.findViewById(R.id.txt_fontStyle);
            // Applies the current shared typeface when the holder is created; onBindViewHolder
            // replaces it with the row's own font before the row is shown.
            this.fontText.setTypeface(TextActivity.typeface);
            this.fontLayout = (LinearLayout) view.findViewById(R.id.font_lyout);
        }
    }


    public FontAdapter(Context context, String[] fonts)
    {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // fonts[position] must name an asset; createFromAsset throws when the file is missing.
        // The row previews its font; only a tap sets TextActivity.typeface.
        FontHolder row = (FontHolder) holder;
        // Fixed sample text, so rows differ only by typeface.
        row.fontText.setText("Abc");
        // A new Typeface is built from the asset on every bind, including the rebinds that happen
        // while scrolling.
        row.fontText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]));

        // Replaced on each bind, so the listener refers to the position of the row's current
        // binding.
        row.fontLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rebuilds the face from the captured position.
                TextActivity.typeface = Typeface.createFromAsset(FontAdapter.this.context.getAssets(), FontAdapter.this.fonts[position]);
                // The shared field is set first, so FontHolder instances created later also start
                // from the chosen font.
                TextActivity.textEditor.setTypeface(TextActivity.typeface);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.fonts.length;
    }
}

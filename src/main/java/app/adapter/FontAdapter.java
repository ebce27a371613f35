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

/**
 * Lists font asset paths and previews each one in its own face. A tap applies the chosen face to
 * TextActivity.textEditor.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    public String[] fonts;
    public TextView fontText;
    public LinearLayout fontLayout;


    /**
     * The holder stores its views in adapter fields, not in itself. fontText and fontLayout
     * therefore point at the most recently created row.
     */
    public class FontHolder extends RecyclerView.ViewHolder
    {
        public FontHolder(View view)
        {
            super(view);
            FontAdapter.this.fontText = (TextView) view.findViewById(R.id.txt_fontStyle);
            FontAdapter.this.fontText.setTypeface(TextActivity.typeface);
            FontAdapter.this.fontLayout = (LinearLayout) view.findViewById(R.id.font_lyout);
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
        // Each bind overwrites the static TextActivity.typeface, so it holds the last font bound.
        TextActivity.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]);
        this.fontText.setText("Abc");
        this.fontText.setTypeface(TextActivity.typeface);

        this.fontLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rebuilds the face from the captured position, so the tapped font is applied
                // whatever later binds left in TextActivity.typeface.
                TextActivity.typeface = Typeface.createFromAsset(FontAdapter.this.context.getAssets(), FontAdapter.this.fonts[position]);
                TextActivity.textEditor.setTypeface(TextActivity.typeface);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.fonts.length;
    }
}

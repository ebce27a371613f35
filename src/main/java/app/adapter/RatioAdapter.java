/*
 * Lists aspect-ratio labels and wires each row to a RatioClickListener, which sets the crop view's
 * ratio and a label. The adapter only displays ratios[]; the ratio actually applied is chosen by
 * row index in RatioClickListener. The array order therefore has to match that listener's table,
 * for example index 3 showing "4:3".
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public class RatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public static class RatioHolder extends RecyclerView.ViewHolder
    {
        public TextView ratioText;
        public LinearLayout layout;

        public RatioHolder(View itemView) {
            super(itemView);
            this.ratioText = (TextView) itemView.findViewById(R.id.txt_ratio);
            this.layout = (LinearLayout) itemView.findViewById(R.id.txt_layout_ratio);
        }
    }

    public Context context;
    /**
     * Display text only, one row per entry; rows past index 9 are shown but do nothing when
     * tapped.
     */
    public String[] ratios;
    public TextView ratioLabel;
    public ImageCropView cropView;

    public RatioAdapter(Context context, String[] ratios, ImageCropView cropView, TextView ratioLabel)
    {
        this.context = context;
        this.ratios = ratios;
        this.cropView = cropView;
        this.ratioLabel = ratioLabel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RatioHolder viewHolder = (RatioHolder) holder;
        viewHolder.ratioText.setText(this.ratios[position]);
        viewHolder.itemView.setOnClickListener(new RatioClickListener(this,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE. Inflating with a null root
        // drops the item root's layout params, so the row takes RecyclerView's default params.
        return new RatioHolder(((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_ratio, null));
    }

    @Override
    public int getItemCount() {
        return this.ratios.length;
    }


}

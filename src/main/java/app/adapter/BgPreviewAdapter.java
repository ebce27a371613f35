/*
 * Shows background drawables as thumbnails and, through BgSelectListener, applies a tapped one to
 * a shared preview ImageView and to the editor's static bitmaps. The adapter holds the preview and
 * two layouts so the listener can switch which layout is visible.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

public class BgPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    public int[] bgIds;
    public ImageView preview;
    /**
     * Swapped on selection: layoutA is hidden and layoutB is shown.
     */
    public RelativeLayout layoutA, layoutB;


    public BgPreviewAdapter(Context context, int[] bgIds, ImageView preview, RelativeLayout layoutA, RelativeLayout layoutB)
    {
        this.context = context;
        this.bgIds = bgIds;
        this.preview = preview;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        BgPreviewHolder viewHolder = (BgPreviewHolder) holder;
        Glide.with(this.context).load(this.bgIds[position]).fitCenter().placeholder(R.mipmap.ic_launcher).into(viewHolder.imageView);
        // Runs on every row bind, so scrolling the list clears any bitmap set on the preview; the
        // chosen background is applied with setBackgroundResource, which this call does not clear.
        this.preview.setImageBitmap(null);
        // Built on each bind with the current position, which the listener uses to index bgIds.
        viewHolder.itemView.setOnClickListener(new BgSelectListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new BgPreviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_frame, parent, false));
    }

    @Override
    public int getItemCount()
    {
        return this.bgIds.length;
    }

    public static class BgPreviewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;

        public BgPreviewHolder(View itemView)
        {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_listItem);
        }
    }
}

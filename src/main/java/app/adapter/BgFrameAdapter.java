/*
 * Lists drawable resource ids as thumbnail rows and, on a tap, opens ImageEditingActivity for the
 * chosen index. bgOrFrame goes into the intent unchanged, so one adapter class serves whichever
 * mode the caller sets.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

public class BgFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    public Context context;
    public int bgOrFrame;
    /**
     * Drawable resource ids, one row each; the row position, not the id, goes into the intent.
     */
    public int[] frameIds;

    public BgFrameAdapter(Context context, int[] frameIds, int bgOrFrame) {
        this.context = context;
        this.frameIds = frameIds;
        this.bgOrFrame = bgOrFrame;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BgFrameHolder viewHolder = (BgFrameHolder) holder;
        // Glide loads the resource into the row, fitted inside the view, and shows the launcher
        // icon until the load finishes.
        Glide.with(this.context).load(this.frameIds[position]).fitCenter().placeholder(R.mipmap.ic_launcher).into(viewHolder.imageView);
        viewHolder.itemView.setOnClickListener(new BgItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgFrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_frame, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.frameIds.length;
    }

    /**
     * Static, so holders carry no adapter reference; the click listener reaches the adapter
     * through its own field instead.
     */
    public static class BgFrameHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;

        public BgFrameHolder(View itemView)
        {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_listItem);
        }
    }
}

/*
 * Feeds an AdapterView from in-memory bitmaps. Recycled row views are reused through a holder kept
 * in the view's tag, and Glide loads each bitmap into the row's ImageView.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import java.util.ArrayList;

public class BitmapGridAdapter extends BaseAdapter
{
    public Context context;
    public ArrayList<Bitmap> bitmaps;

    public BitmapGridAdapter(Context context, ArrayList<Bitmap> bitmaps)
    {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return this.bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed, not the bitmap; a caller that wants the bitmap reads it from
        // bitmaps.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        GridViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so layout params on the item's root are dropped and the
            // AdapterView applies its defaults.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_creation, null);
            holder = new GridViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.grid_item);
            // The tag is how a recycled view hands its holder back in the else branch.
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        Bitmap bitmap = this.bitmaps.get(position);
        Glide.with(this.context).load(bitmap).into(holder.imageView);
        // Asks the VM for a garbage collection after every row bind; the VM may ignore the
        // request.
        System.gc();
        return view;
    }

    public class GridViewHolder
    {
        public ImageView imageView;
    }
}

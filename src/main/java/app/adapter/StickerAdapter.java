/*
 * Adapts an array of sticker drawable ids for an AdapterView, loading each id into the row's
 * ImageView with Glide, with the launcher icon as placeholder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

public class StickerAdapter extends BaseAdapter
{

    public Context context;
    public int[] stickerIds;

    public StickerAdapter(Context context, int[] stickerIds)
    {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return this.stickerIds.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the resource id at i, boxed, so a click handler can get the drawable id from
        // getItemAtPosition.
        return Integer.valueOf(this.stickerIds[i]);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }


    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_sticker, parent, false);
        }
        // No holder is kept, so the ImageView is looked up on every call, recycled views included.
        Glide.with(this.context).load(this.stickerIds[i]).placeholder(R.mipmap.ic_launcher).into((ImageView) view.findViewById(R.id.iv_list_sticker));
        return view;
    }
}

/*
 * Shows AppItem entries as RecyclerView rows, each with an icon loaded from a URL by Glide and a
 * name. Each row gets an AppLinkClickListener that opens the entry's link. The adapter keeps its
 * list, context and listener in public fields, and the click listener reads them back from there.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppItem;

import com.bumptech.glide.Glide;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


    /**
     * Declares no methods; AppLinkClickListener casts it to ListenerWrapper to reach an activity.
     */
    public interface AppListListener
    {
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; the two views are
     * looked up once per inflated row.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon;
        public TextView nameText;

        public AppViewHolder(View itemView)
        {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.imgIcon);
            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
        }
    }

    public ArrayList<AppItem> items;
    public Context context;
    public AppListListener listener;

    public AppListAdapter(Context context, ArrayList<AppItem> items, AppListListener listener)
    {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        viewHolder.nameText.setText(this.items.get(position).name);
        // The selected state is what lets a marquee-ellipsized TextView scroll; without it a
        // marquee set in the layout stays still.
        viewHolder.nameText.setSelected(true);

        String imageUrl = this.items.get(position).imageUrl;
        Glide.with(this.context).load(imageUrl).into(viewHolder.icon);
        // A new listener is built on every bind, so the captured position is the row's current
        // index.
        viewHolder.itemView.setOnClickListener(new AppLinkClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1)
    {
        // Inflated with the parent so its layout params apply, but not attached, because
        // RecyclerView attaches rows itself.
        return new AppViewHolder(LayoutInflater.from(arg0.getContext()).inflate(R.layout.start_ad_lyout, arg0, false));
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }
}

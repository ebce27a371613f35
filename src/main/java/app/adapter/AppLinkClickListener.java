/*
 * Opens the web link of one app-list entry when its row is tapped, by starting a VIEW intent from
 * the activity reached through the adapter's listener.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.editor.listener.ListenerWrapper;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.StartActivity;

public class AppLinkClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final int position;

    public AppLinkClickListener(AppListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        AppListAdapter.AppListListener listener = this.adapter.listener;
        int position = this.position;
        // The adapter's listener must be a ListenerWrapper, as ApiResponseListener supplies; any
        // other type throws ClassCastException here, outside the try.
        ListenerWrapper wrapper = (ListenerWrapper) listener;
        // Open the selected app's link
        try
        {
            // Indexes the shared StartActivity.adItems, not adapter.items; they line up because
            // ApiResponseListener builds the adapter over that same list. A bad index, an
            // unparsable link or no app to open it is only printed.
            Uri uri = Uri.parse(StartActivity.adItems.get(position).link);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            wrapper.listener.activity.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

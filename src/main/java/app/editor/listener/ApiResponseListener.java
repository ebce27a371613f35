/*
 * Handles the Volley string response that fills the start screen's app list. It parses entries
 * into AppItem objects and appends them to the static StartActivity.adItems. When that list is
 * non-empty it shows topLayout1, hides topLayout2, caches the list in preferences and installs an
 * AppListAdapter. The response must be a JSON object whose "apicall" array holds objects with
 * "apiname", "apiimg" and "apilink" strings.
 */
package app.editor.listener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.StartActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.AppListAdapter;
import app.data.AppItem;

public class ApiResponseListener implements Response.Listener<String>
{
    public final StartActivity activity;

    public ApiResponseListener(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(String str)
    {
        try
        {
            JSONArray jsonArray = new JSONObject(str).getJSONArray("apicall");

            // A missing key or non-object entry throws JSONException and ends the loop; entries
            // already added stay, and the code after the catch still runs.
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AppItem item = new AppItem();
                String strapiname = jsonObject.getString("apiname");
                String strapiimg = jsonObject.getString("apiimg");
                String strapiurl = jsonObject.getString("apilink");
                item.name = strapiname;
                item.imageUrl = strapiimg;
                item.link = strapiurl;

                // Entries whose link contains this app's package name are left out; for a package
                // a.b, any link with "a.b" anywhere in it is skipped.
                if (!strapiurl.contains(this.activity.getPackageName()))
                {
                    // Appended, not replaced; adItems is not cleared here, so each response adds
                    // to what is already there.
                    StartActivity.adItems.add(item);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Checks the whole shared list, so items left from an earlier response also make this
        // true.
        if (StartActivity.adItems.size() > 0)
        {
            this.activity.topLayout1.setVisibility(View.VISIBLE);
            this.activity.topLayout2.setVisibility(View.GONE);

            // Cache the list as JSON in the default preferences, keyed by the package name
            Activity context = this.activity;
            String packageName = context.getPackageName();
            ArrayList<AppItem> items = StartActivity.adItems;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            String json = new Gson().toJson(items);
            // The preference key is the package name, and the value is the Gson array of every
            // item in adItems.
            editor.putString(packageName, json);
            editor.apply();

            // ListenerWrapper wraps this listener; AppLinkClickListener casts the adapter's
            // listener back to ListenerWrapper to reach the activity.
            this.activity.recyclerAds.setAdapter(new AppListAdapter(this.activity, StartActivity.adItems, new ListenerWrapper(this)));
        }
    }
}

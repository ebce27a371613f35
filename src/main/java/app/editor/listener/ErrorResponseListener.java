/*
 * Volley error callback for the same request; it only logs the error under
 * StartActivity.CLASS_NAME, leaving adItems and the start-screen layouts unchanged.
 */
package app.editor.listener;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.StartActivity;


public class ErrorResponseListener implements Response.ErrorListener
{
    public final StartActivity activity;

    public ErrorResponseListener(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i(StartActivity.CLASS_NAME, "Error :" + error.toString());
    }
}

/*
 * Implements AppListListener around an ApiResponseListener held in a final field and adds no
 * methods of its own.
 */
package app.editor.listener;

import app.adapter.AppListAdapter.AppListListener;

public class ListenerWrapper implements AppListListener {
    public final ApiResponseListener listener;

    public ListenerWrapper(ApiResponseListener apiResponseListener) {
        this.listener = apiResponseListener;
    }
}

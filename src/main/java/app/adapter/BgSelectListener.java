/*
 * Applies the tapped background: it swaps layoutA for layoutB, decodes the resource into
 * ImageEditingActivity's static backgroundBitmap, and sets the same resource as the preview's
 * background.
 */
package app.adapter;

import android.graphics.BitmapFactory;
import android.view.View;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.ImageEditingActivity;

public class BgSelectListener implements View.OnClickListener
{
    public final BgPreviewAdapter adapter;
    public final int position;

    public BgSelectListener(BgPreviewAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        this.adapter.layoutA.setVisibility(View.GONE);
        this.adapter.layoutB.setVisibility(View.VISIBLE);
        ImageEditingActivity.backgroundBitmap = null;
        ImageEditingActivity.backgroundBitmap = BitmapFactory.decodeResource(this.adapter.context.getResources(), this.adapter.bgIds[this.position]);
        // originalBitmap now refers to the same Bitmap object as backgroundBitmap, so a change
        // made in place to one shows in the other.
        ImageEditingActivity.originalBitmap = ImageEditingActivity.backgroundBitmap;
        this.adapter.preview.setBackgroundResource(this.adapter.bgIds[this.position]);
    }
}

/*
 * On a tap, starts ImageEditingActivity from the adapter's context with the tapped row index and
 * the adapter's bgOrFrame value as extras.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.ImageEditingActivity;

public class BgItemClickListener implements View.OnClickListener
{
    public final BgFrameAdapter owner;
    public final int position;

    public BgItemClickListener(BgFrameAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(this.owner.context, ImageEditingActivity.class);
        // The keys are plain strings, so the receiving activity has to read these exact names.
        intent.putExtra("position", this.position);
        intent.putExtra("selBGOrFrame", this.owner.bgOrFrame);
        this.owner.context.startActivity(intent);
    }
}

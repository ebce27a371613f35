/*
 * Maps a tapped row index to a fixed aspect ratio. Indices 0 to 9 each set a width:height pair on
 * the crop view and the same text on the ratio label; any other index leaves both unchanged. The
 * label text and the ratio come from this table, not from RatioAdapter.ratios.
 */
package app.adapter;

import android.view.View;

public class RatioClickListener implements View.OnClickListener
{
    public final RatioAdapter owner;
    public final int ratioIndex;

    public RatioClickListener(RatioAdapter owner, int ratioIndex)
    {
        this.owner = owner;
        this.ratioIndex = ratioIndex;
    }

    @Override
    public void onClick(View v) {
        // Example: ratioIndex 5 fails the first five tests, then sets the label to "6:4" and calls
        // setAspectRatio(6, 4), a landscape crop; index 4 is the portrait "4:6".
        if (this.ratioIndex == 0) {
            this.owner.ratioLabel.setText("1:1");
            this.owner.cropView.setAspectRatio(1, 1);
        } else if (this.ratioIndex == 1) {
            this.owner.ratioLabel.setText("2:3");
            this.owner.cropView.setAspectRatio(2, 3);
        } else if (this.ratioIndex == 2) {
            this.owner.ratioLabel.setText("3:4");
            this.owner.cropView.setAspectRatio(3, 4);
        } else if (this.ratioIndex == 3) {
            this.owner.ratioLabel.setText("4:3");
            this.owner.cropView.setAspectRatio(4, 3);
        } else if (this.ratioIndex == 4) {
            this.owner.ratioLabel.setText("4:6");
            this.owner.cropView.setAspectRatio(4, 6);
        } else if (this.ratioIndex == 5) {
            this.owner.ratioLabel.setText("6:4");
            this.owner.cropView.setAspectRatio(6, 4);
        } else if (this.ratioIndex == 6) {
            this.owner.ratioLabel.setText("7:8");
            this.owner.cropView.setAspectRatio(7, 8);
        } else if (this.ratioIndex == 7) {
            this.owner.ratioLabel.setText("8:7");
            this.owner.cropView.setAspectRatio(8, 7);
        } else if (this.ratioIndex == 8) {
            this.owner.ratioLabel.setText("9:16");
            this.owner.cropView.setAspectRatio(9, 16);
        } else if (this.ratioIndex == 9) {
            this.owner.ratioLabel.setText("16:9");
            this.owner.cropView.setAspectRatio(16, 9);
        }
    }
}

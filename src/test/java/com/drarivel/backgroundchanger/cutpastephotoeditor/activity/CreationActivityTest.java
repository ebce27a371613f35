/*
 * Robolectric tests of the creations screen against MediaRows, a fake media store registered under
 * the media authority. Its query returns only the rows whose bucket equals the first selection
 * argument. Each test sets the static rows, opens CreationActivity and checks its static images
 * and imagePaths lists and whether the grid or the empty view shows. One test follows a creation
 * through SingleShareActivity's delete dialog. Because the lists are static, they are cleared
 * before every test.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationActivityTest {
    /** The host's media store, as far as the creations screen asks it: image rows by bucket. */
    public static class MediaRows extends ContentProvider {
        /**
         * Each row is {id, bucket, name}; tests replace the whole array before opening the screen.
         */
        static Object[][] rows = {};
        /**
         * Fixed URI handed back by every insert, so a test can register an output stream for it in
         * advance.
         */
        static final Uri INSERTED = Uri.parse("content://media/external/images/media/99");

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow places values by position and needs one per column, so each three-value row
            // fits only a three-column projection in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Only the first selection argument is compared, against the bucket value; a query
                // with no arguments would throw here.
                if (row[1].equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return INSERTED;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        // Routes every MediaStore query from the screen to MediaRows for this test.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        // Every thumbnail comes back solid yellow, which lets the grid test check what a cell
        // shows.
        ShadowMediaStore.setStubBitmapForThumbnails(Screens.picture(96, 96, Color.YELLOW, Color.YELLOW));
        // CreationActivity keeps these lists in static fields, so entries would otherwise leak
        // from one test into the next.
        CreationActivity.images.clear();
        CreationActivity.imagePaths.clear();
    }

    @Test
    public void gridShowsTheCreationsAndOpensOne() throws Exception {
        // Two of the three rows are in the "Cut Paste Photo" bucket, so two images are expected,
        // in row order, with Image_3.jpg second.
        MediaRows.rows = new Object[][]{
                {1, "Cut Paste Photo", "Image_1.jpg"},
                {2, "Camera", "IMG_2.jpg"},
                {3, "Cut Paste Photo", "Image_3.jpg"}};
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(2, CreationActivity.images.size());
        assertEquals("Image_3.jpg", CreationActivity.imagePaths.get(1));
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        GridView grid = activity.gridView;
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Thumbnails are filled in asynchronously, so the test first lets the grid lay out and
        // then waits for a bitmap drawable.
        Screens.idle();
        ImageView thumbnail = grid.getChildAt(1).findViewById(R.id.grid_item);
        Screens.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(Color.YELLOW, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Clicking position 1, whose row id is 3, puts 1 in the "id" extra: the extra carries the
        // grid position, not the media row id.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("id", -1));
    }

    /** Yes on the second creation deletes the file shown, whatever order the folder lists. */
    @Test
    public void deleteRemovesTheCreationShown() throws Exception {
        for (int i = 1; i <= 3; i++) {
            Screens.saveCreation("Image_" + i + ".png", Screens.noise(64, 64, i));
        }
        // Whatever order listFiles returns, the rows below put listed[0] second, so grid position
        // 1 is listed[0].
        File[] listed = new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo").listFiles();
        // The media rows come in another order than the listing read backwards.
        MediaRows.rows = new Object[][]{
                {1, "Cut Paste Photo", listed[1].getName()},
                {2, "Cut Paste Photo", listed[0].getName()},
                {3, "Cut Paste Photo", listed[2].getName()}};
        CreationActivity creations = Robolectric.buildActivity(CreationActivity.class).setup().get();
        Screens.idle();
        creations.gridView.performItemClick(creations.gridView.getChildAt(1), 1, 1);
        Intent open = shadowOf(creations).getNextStartedActivity();
        // The one-creation screen puts the picture into the media store as it opens.
        shadowOf(creations.getContentResolver()).registerOutputStream(MediaRows.INSERTED, new ByteArrayOutputStream());
        SingleShareActivity shown = Robolectric.buildActivity(SingleShareActivity.class, open).setup().get();
        // The share screen shows the name of the creation at the clicked position, listed[0].
        assertEquals(listed[0].getName(), shown.imagePathText.getText().toString());

        shown.findViewById(R.id.del_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion's queued work run before the files and lists are checked.
        Screens.idle();
        assertFalse(listed[0].exists());
        assertTrue(listed[1].exists());
        assertTrue(listed[2].exists());
        // Only the clicked entry leaves the static lists; the other two keep their grid order.
        assertEquals(Arrays.asList(listed[1].getName(), listed[2].getName()), CreationActivity.imagePaths);
        assertEquals(2, CreationActivity.images.size());
        assertEquals("Image Deleted...", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void reopeningListsEachCreationOnce() {
        MediaRows.rows = new Object[][]{{1, "Cut Paste Photo", "Image_1.jpg"}};
        // The lists are not cleared between the two opens, so the second open shows whether
        // entries are appended again.
        Robolectric.buildActivity(CreationActivity.class).setup();
        MediaRows.rows = new Object[][]{{3, "Cut Paste Photo", "Image_3.jpg"}, {1, "Cut Paste Photo", "Image_1.jpg"}};
        Robolectric.buildActivity(CreationActivity.class).setup();
        // Two entries, not three: Image_1.jpg is not listed twice, and the order follows the
        // second query.
        assertEquals(2, CreationActivity.images.size());
        assertEquals(Arrays.asList("Image_3.jpg", "Image_1.jpg"), CreationActivity.imagePaths);
    }

    @Test
    public void emptyViewWhenThereAreNone() {
        // No row matches the creations bucket, so the query returns an empty cursor.
        MediaRows.rows = new Object[][]{{2, "Camera", "IMG_2.jpg"}};
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.gridView.getVisibility());
    }
}

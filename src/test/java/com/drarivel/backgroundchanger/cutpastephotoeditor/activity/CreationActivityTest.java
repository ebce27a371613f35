package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaStore;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationActivityTest {
    /** The host's media store, as far as the creations screen asks it: image rows by bucket. */
    public static class MediaRows extends ContentProvider {
        static Object[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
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
            return null;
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
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        ShadowMediaStore.setStubBitmapForThumbnails(Screens.picture(96, 96, Color.YELLOW, Color.YELLOW));
        CreationActivity.images.clear();
        CreationActivity.imagePaths.clear();
    }

    @Test
    public void gridShowsTheCreationsAndOpensOne() throws Exception {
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
        Screens.idle();
        ImageView thumbnail = grid.getChildAt(1).findViewById(R.id.grid_item);
        Screens.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(Color.YELLOW, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("id", -1));
    }

    @Test
    public void reopeningListsEachCreationOnce() {
        MediaRows.rows = new Object[][]{{1, "Cut Paste Photo", "Image_1.jpg"}};
        Robolectric.buildActivity(CreationActivity.class).setup();
        MediaRows.rows = new Object[][]{{3, "Cut Paste Photo", "Image_3.jpg"}, {1, "Cut Paste Photo", "Image_1.jpg"}};
        Robolectric.buildActivity(CreationActivity.class).setup();
        assertEquals(2, CreationActivity.images.size());
        assertEquals(java.util.Arrays.asList("Image_3.jpg", "Image_1.jpg"), CreationActivity.imagePaths);
    }

    @Test
    public void emptyViewWhenThereAreNone() {
        MediaRows.rows = new Object[][]{{2, "Camera", "IMG_2.jpg"}};
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.gridView.getVisibility());
    }
}

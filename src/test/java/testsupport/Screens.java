package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the screen tests share: pictures to work on, touches, and running posted and background
 * work to its end.
 */
public final class Screens {
    /** Runs AsyncTask work at once on the calling thread, so a task ends before execute returns. */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * FileProvider keeps its roots in a static cache, while each test has its own storage
     * folders: a test that shares files starts with the cache empty.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Answers the permission request that asker's last Permissions.check started: the user grants
     * or refuses every permission asked, and the stand-in's screen is told so.
     */
    public static void answerPermissions(android.app.Activity asker, boolean grant) {
        android.content.Intent ask = shadowOf(asker).getNextStartedActivity();
        org.junit.Assert.assertEquals(permission.PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(
                permission.PermissionsActivity.class, ask).setup().get();
        org.junit.Assert.assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(screen).getNextStartedActivity().getAction());
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        if (grant) {
            shadowOf(screen.getApplication()).grantPermissions(asked);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        screen.onRequestPermissionsResult(permission.Permissions.REQUEST_CODE, asked, results);
        org.junit.Assert.assertTrue(screen.isFinishing());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that ends on another thread. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** A picture whose left half is one colour and right half another. */
    public static Bitmap picture(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(left);
        return bitmap;
    }

    /** A picture of random colours, which no format packs into a few bytes. */
    public static Bitmap noise(int width, int height, long seed) {
        java.util.Random random = new java.util.Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        return bitmap;
    }

    /** Writes the picture into the external "Cut Paste Photo" folder, where saved pictures go. */
    public static java.io.File saveCreation(String name, Bitmap picture) throws java.io.IOException {
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Cut Paste Photo");
        folder.mkdirs();
        java.io.File file = new java.io.File(folder, name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    public static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * An event of the fingers at the points xy (x, y pairs), whose ids count up from firstId: for
     * pinches, and for the finger that stays when the first of a pinch lifts.
     */
    public static MotionEvent fingers(int action, int firstId, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Draws the view, as a frame on a device would. */
    public static Bitmap draw(View view) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }
}

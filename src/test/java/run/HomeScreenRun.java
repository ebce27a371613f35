/*
 * Starts a loopback server listing two apps, builds the home screen pointed at it and waits for
 * the promoted list. It then writes a picture of the whole window and prints the window's visible
 * texts. The server is stopped in finally, even when a step throws.
 */
package run;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.PromotedAppsServer;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import testsupport.Screens;

/**
 * The README's start command: runs the launcher screen under Robolectric with the promoted-apps
 * stand-in server on loopback, writes target/home-screen.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenRun {
    @Test
    public void start() throws Exception {
        PromotedAppsServer server = new PromotedAppsServer(Arrays.asList(
                new String[]{"Photo Frames", "http://127.0.0.1:1/frames.png", "market://details?id=example.frames"},
                new String[]{"Sticker Maker", "http://127.0.0.1:1/stickers.png", "market://details?id=example.stickers"}));
        try {
            ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
            // Set before setup(), because the activity makes its request during setup.
            controller.get().apiUrl = server.url();
            StartActivity activity = controller.setup().get();
            Screens.idleUntil(() -> activity.recyclerAds.getAdapter() != null);
            Screens.idle();
            View screen = activity.getWindow().getDecorView();
            // The path is relative, so it resolves against the working directory; the target
            // folder must already exist or FileOutputStream throws.
            File png = new File("target/home-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Screens.draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen texts:");
            printTexts(screen);
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first and prints each non-empty TextView indented by two spaces. A view
     * that is not VISIBLE is skipped along with all its children, so gone and invisible parts
     * print nothing.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {
    @Test
    public void launcherShowsHomeButtons() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("Start", label(activity, R.id.lin_start));
        assertEquals("My Creation", label(activity, R.id.lin_Creation));
        assertEquals("Rate", label(activity, R.id.lin_rate));
        assertEquals("Share", label(activity, R.id.lin_share));
    }

    static String label(StartActivity activity, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getText().toString();
    }
}

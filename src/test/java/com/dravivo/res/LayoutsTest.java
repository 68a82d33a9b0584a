/*
 * Inflates every layout that has a source file under src/main/res/layout inside an
 * AppCompatActivity using AppTheme, and collects each failure instead of stopping at the first
 * one, so a single run reports them all.
 */
package com.dravivo.res;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dravivo.Activities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app's own res inflates with the app's theme in an AppCompat (so also Fragment) activity. */
    @Test
    public void everyLayoutInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() runs onCreate, so theme attributes that layouts refer to
        // resolve during inflation.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        List<String> failed = new ArrayList<>();
        int count = 0;
        // R.layout also lists library layouts. The file check, relative to the working directory,
        // keeps only the app's own.
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue;
            }
            count++;
            try {
                // A throwaway FrameLayout parent with attachToRoot false lets the root's layout
                // params resolve while adding the view nowhere.
                host.getLayoutInflater().inflate(field.getInt(null), new FrameLayout(host), false);
            } catch (Exception | Error e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        // If the working directory is not the module, no file exists and the loop would pass with
        // zero layouts; this floor catches that.
        assertTrue("no layouts found", count > 100);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}

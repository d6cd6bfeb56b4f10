/*
 * Finds every layout id by reflecting over the public fields of R.layout and inflates each one
 * into a throwaway FrameLayout without attaching it. A failure is recorded instead of thrown, so a
 * single run names every broken layout along with its exception.
 */
package com.selmerel.easmartpower;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.selmerel.easmartpower.phone.attach.MethanalDetectActivity;
import com.selmerel.easmartpower.phone.attach.TempratureDetectActivity;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every screen's layout opens: each inflates with the project's own widgets in it. */
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting the app theme lets layout attributes that point into it resolve.
        activity.setTheme(R.style.AppTheme);
        // The sensor charts draw from their own screen, so those layouts inflate in it.
        Map<String, Activity> hosts = new HashMap<String, Activity>();
        // These are built with get() only, without setup(), so the activity exists as a context
        // but its onCreate never runs.
        hosts.put("methanal_detect", Robolectric.buildActivity(MethanalDetectActivity.class).get());
        hosts.put("temprature_detect", Robolectric.buildActivity(TempratureDetectActivity.class).get());
        List<String> failed = new ArrayList<String>();
        for (Field field : R.layout.class.getFields()) {
            // Any layout without its own host inflates in the plain activity.
            Activity host = hosts.containsKey(field.getName()) ? hosts.get(field.getName()) : activity;
            try {
                // A parent is passed so the root's layout params resolve, and attachToRoot false
                // keeps the view from being added to it.
                LayoutInflater.from(host).inflate(field.getInt(null), new FrameLayout(host), false);
            } catch (Exception e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        // The failure message lists each layout that failed, in the form "name: exception".
        assertTrue(failed.toString(), failed.isEmpty());
    }
}

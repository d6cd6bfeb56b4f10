package com.selmerel.example;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.init.InitActivity;
import com.selmerel.standin.cloud.StandInCloud;

/**
 * Example host: starts the stand-in cloud and boots the app from its launcher in Robolectric,
 * then prints each screen it reaches with its visible text. With -Duser=... -Dpassword=... it
 * also signs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInCloud cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
        cloud.start();
        try {
            Activity login = toLogin();
            String user = System.getProperty("user");
            if (user != null && user.length() > 0) {
                signIn(login, user, System.getProperty("password"));
            }
        } finally {
            cloud.stop();
        }
    }

    /** Boots the launcher on a phone with an SD card, taps the first-run guide, and returns the login screen. */
    public static Activity toLogin() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        print(init);
        Activity welcome = next(init);
        View guide = welcome.findViewById(R.id.guide_btn_img);
        while (!guide.hasOnClickListeners()) {
            idle();
        }
        guide.performClick();
        return next(welcome);
    }

    /** Types the user and password into the login screen, taps login, and returns the screen it leads to. */
    public static Activity signIn(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return next(login);
    }

    /** Runs the loopers and background tasks until the screen starts another; sets that one up and prints it. */
    public static Activity next(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException(from.getClass().getSimpleName() + " started no screen");
            }
            idle();
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        settle(activity);
        print(activity);
        return activity;
    }

    /** The screens that next() started, for back(). */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

    /**
     * What the system does when a screen that from started for a result has finished: hands the
     * result back to from and destroys the screen.
     */
    public static void back(Activity from, Activity done) throws InterruptedException {
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        ActivityController<? extends Activity> controller = controllers.remove(done);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        settle(from);
    }

    /** Lets the screen run until its text has stayed the same for half a second (ten seconds at most). */
    public static void settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        List<String> last = null;
        for (int same = 0; same < 25 && System.currentTimeMillis() < end; ) {
            idle();
            List<String> text = text(activity.getWindow().getDecorView());
            same = text.equals(last) ? same + 1 : 0;
            last = text;
        }
    }

    /** Lets the main looper run what is due, and gives background tasks a moment. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String line : text(activity.getWindow().getDecorView())) {
            System.out.println("   " + line);
        }
    }

    /** The texts of the visible views, in layout order. */
    public static List<String> text(View view) {
        List<String> text = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return text;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.addAll(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text;
    }

    /**
     * Robolectric replaces TabHost and its TabSpec with a list of tabs that shows no content;
     * these let the platform's own run. Registered in robolectric.properties.
     */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    /**
     * The platform runs the activities of a tab (a TabHost on a LocalActivityManager) inside their
     * parent's window; Robolectric's ActivityThread starts none of them. This builds each as
     * Robolectric builds an activity, up to resumed but not shown on its own, and hands its window
     * to the tab. Registered in robolectric.properties.
     */
    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<String, ActivityController<? extends Activity>>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume();
                started.put(id, controller);
            }
            return controller.get().getWindow();
        }

        @Implementation
        protected Window destroyActivity(String id, boolean finish) {
            ActivityController<? extends Activity> controller = started.remove(id);
            if (controller == null) {
                return null;
            }
            controller.pause().stop().destroy();
            return controller.get().getWindow();
        }
    }

    /**
     * The platform lets an app that targets an SDK below 21 (this one targets 19) start services
     * by action alone; Robolectric refuses every such intent. Registered in robolectric.properties.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class LegacyServiceIntents extends ShadowContextImpl {
        @Override
        protected void validateServiceIntent(Intent service) {
            if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                super.validateServiceIntent(service);
            }
        }
    }
}

package com.selmerel.example;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.asynctask.update.UpdateLocalDeviceInfoAsyncTask;
import com.selmerel.asynctask.update.UpdateLocalLampInfoAsyncTask;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.init.InitActivity;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.device.StandInDevices;

/**
 * Example host: starts the stand-in cloud and boots the app from its launcher in Robolectric,
 * then prints each screen it reaches with its visible text. With -Duser=... -Dpassword=... it
 * also signs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Runs the test without a JUnit launcher. The exit status is 0 only when every test passed, so
     * a script can check it; traces go to standard output.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The cloud is stopped in the finally block, so it never outlives the run, even when
        // reaching or leaving the login screen throws.
        StandInCloud cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
        cloud.start();
        try {
            Activity login = toLogin();
            String user = System.getProperty("user");
            // An absent or empty user property leaves the run at the login screen without signing
            // in. A missing password is passed on as null.
            if (user != null && user.length() > 0) {
                signIn(login, user, System.getProperty("password"));
            }
        } finally {
            cloud.stop();
        }
    }

    /** Boots the launcher on a phone with an SD card and an accelerometer that plays the app's sounds, taps the first-run guide, and returns the login screen. */
    public static Activity toLogin() throws Exception {
        // This is installed before any screen is built, so exits the app makes while booting are
        // already refused.
        keepHostRunning();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Every sound source is given 500 ms of length and no preparation delay, so the app's
        // sounds can be prepared whatever source they name.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        print(init);
        Activity welcome = next(init);
        View guide = welcome.findViewById(R.id.guide_btn_img);
        // The guide may get its listener only after the looper has run. A click before that starts
        // no screen. There is no time limit here.
        while (!guide.hasOnClickListeners()) {
            idle();
        }
        guide.performClick();
        return next(welcome);
    }

    /** Types the user and password into the login screen, ticks auto-login, taps login, and returns the screen it leads to. */
    public static Activity signIn(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // performClick toggles a CheckBox, so it is clicked only when unticked. Clicking a ticked
        // box would clear auto-login.
        if (!((CheckBox) login.findViewById(R.id.login_autologin)).isChecked()) {
            login.findViewById(R.id.login_autologin).performClick();
        }
        login.findViewById(R.id.login).performClick();
        return next(login);
    }

    /** Runs the loopers and background tasks until the screen starts another; sets that one up and prints it. */
    public static Activity next(Activity from) throws Exception {
        // Twenty seconds of wall time, not looper time, because background tasks run on real
        // threads.
        long end = System.currentTimeMillis() + 20000;
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException(from.getClass().getSimpleName() + " started no screen");
            }
            idle();
        }
        // The class is built directly, not resolved by the system, so the started screen must be
        // named by an explicit component. An action-only intent has no component and fails here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        Activity activity = controller.get();
        // Kept so that close() can pause, stop and destroy this screen and resume the screen it
        // came from.
        controllers.put(activity, controller);
        settle(activity);
        print(activity);
        return activity;
    }

    /** The screens that next() started, for back(). */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

    /**
     * What the system does when a screen that from started for a result has finished: hands the
     * result back to from, then as close().
     */
    public static void back(Activity from, Activity done) throws InterruptedException {
        // The result is read from done while it is still alive, before close() destroys it.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        close(from, done);
    }

    /** What the system does when a screen that from started has finished: destroys it and resumes from. */
    public static void close(Activity from, Activity done) throws InterruptedException {
        // A screen not built by next() has no controller and is left as it is.
        ActivityController<? extends Activity> controller = controllers.remove(done);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The screens built in toLogin are not in the map. They are only settled, not paused and
        // resumed.
        if (controllers.containsKey(from)) {
            controllers.get(from).pause().resume();
        }
        settle(from);
    }

    /**
     * Lets the screen run until its background tasks are done and its text has stayed the same for
     * half a second (ten seconds at most).
     */
    public static void settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        List<String> last = null;
        // Each pass idles at least 20 ms, so 25 unchanged, idle passes make about half a second
        // (25 × 20 ms = 500 ms). Any change of text, or a busy pool, starts the count again from
        // 0.
        for (int same = 0; same < 25 && System.currentTimeMillis() < end; ) {
            idle();
            List<String> text = text(activity.getWindow().getDecorView());
            // Only tasks on AsyncTask's shared pool are waited for. Work on other threads is not
            // counted.
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
            same = text.equals(last) && !busy ? same + 1 : 0;
            last = text;
        }
    }

    /**
     * On a phone the app's System.exit (its crash handler's, its quit) ends the app's process; here
     * it would end the JVM that hosts every screen and test. The app's own calls are refused, as if
     * that process were gone; the JVM's other exits go through.
     */
    private static void keepHostRunning() {
        // An installed manager is kept, so calling toLogin again installs no second one.
        if (System.getSecurityManager() != null) {
            return;
        }
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is granted, so the manager changes nothing but exits.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement call : Thread.currentThread().getStackTrace()) {
                    if (call.getClassName().startsWith("com.selmerel.") && !call.getClassName().startsWith("com.selmerel.example.")) {
                        throw new SecurityException("the app's process ends here");
                    }
                }
            }
        });
    }

    /** Lets the main looper run what is due, and gives background tasks a moment. */
    public static void idle() throws InterruptedException {
        // The first pass runs what is due. The sleep lets background threads post their results,
        // and the second pass runs those posts.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls the device list of the main screen row by row, as a user scrolls, until a shown
     * TextView holds text (twenty seconds at most, while the list loads); returns it.
     */
    public static TextView showRow(Activity main, String text) throws Exception {
        // i runs up to getCount() inclusive, so the row selected last is searched too. The count
        // is read again on each pass, as the list may grow while it loads.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.device_tree_list_pullListView)).getRefreshableView();
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            for (int i = 0; i <= list.getCount(); i++) {
                TextView view = find(list, text);
                if (view != null) {
                    return view;
                }
                list.setSelection(i);
                idle();
            }
            // The time is checked only after a full sweep, so the last sweep may run past twenty
            // seconds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(text + " not on the device list");
            }
        }
    }

    /** The shown TextView under view whose text is text; null if none. */
    public static TextView find(View view, String text) {
        // An INVISIBLE or GONE view hides its whole subtree, matching or not.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, with case.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts the device stand-in on the LAN over the cloud's state. Robolectric keeps the app's
     * statics from test to test, where each test is a new app: the LAN polling threads that the
     * update tasks keep in a static (bound to the app that made them) are ended and dropped, as a
     * new process would start without them.
     */
    public static StandInDevices startDevices(StandInCloud cloud) throws Exception {
        // Both fields are found by name through reflection. Renaming mLooperThread, or the
        // thread's looper field, makes this throw NoSuchFieldException.
        for (Class<?> task : new Class<?>[] { UpdateLocalDeviceInfoAsyncTask.class, UpdateLocalLampInfoAsyncTask.class }) {
            java.lang.reflect.Field field = task.getDeclaredField("mLooperThread");
            field.setAccessible(true);
            Object thread = field.get(null);
            if (thread != null) {
                java.lang.reflect.Field looper = thread.getClass().getDeclaredField("looper");
                looper.setAccessible(true);
                // A thread whose looper is not set yet is only dropped, not quit.
                if (looper.get(thread) != null) {
                    ((Looper) looper.get(thread)).quit();
                }
            }
            // The field is cleared in every case, as a new process would start with it empty.
            field.set(null, null);
        }
        StandInDevices devices = new StandInDevices(cloud.getData());
        devices.start();
        return devices;
    }

    /** Puts the phone on the Wi-Fi network ssid (the devices' is StandInDevices.WIFI), as the system reports it. */
    public static void joinWifi(String ssid) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        // The broadcast is sent after the connection info is in place, so receivers that query
        // WifiManager on it see the new SSID and address.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /** Shakes the phone: the accelerometer swings left and right, as the sensor reports it. */
    public static void shake(Activity activity) throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Two readings of ±16 m/s² on x, with gravity 9.8 on z. The 5 ms sleeps keep the nanoTime
        // timestamps apart and increasing.
        for (float x : new float[] { -16f, 16f }) {
            Thread.sleep(5);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] { x, 0f, 9.8f }).setTimestamp(System.nanoTime()).build());
        }
        idle();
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
        // Empty TextViews are skipped, so they add no blank lines to print() and no noise to
        // settle().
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
        /**
         * Keyed by the tab's id, so starting the same id again returns the same window instead of
         * building a second activity.
         */
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<String, ActivityController<? extends Activity>>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // This stops short of setup(), which would also make the activity visible in a
                // window of its own.
                controller = Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume();
                started.put(id, controller);
            }
            return controller.get().getWindow();
        }

        /**
         * An id that was never started, or was already destroyed, gives null. The finish flag is
         * not used; every destroyed activity is removed, so its id can be started afresh.
         */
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
            // Only apps that target 21 or above get Robolectric's check.
            if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                super.validateServiceIntent(service);
            }
        }

        private static Application servicesOf;
        private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

        /**
         * As the platform binds an app's own service: creates it once and hands its binder, if it
         * gives one, to the connection (Robolectric creates no service and hands every connection a
         * null binder).
         */
        @Implementation
        @Override
        protected boolean bindService(Intent intent, final ServiceConnection conn, int flags) {
            final ComponentName name = intent.getComponent();
            // Intents naming another package, or naming only an action, go to Robolectric's own
            // binding.
            if (name == null || !name.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return super.bindService(intent, conn, flags);
            }
            Service service;
            try {
                service = service(intent);
            } catch (ClassNotFoundException e) {
                return false;
            }
            // onBind runs on every bind, while the service itself is created only once.
            final IBinder binder = service.onBind(intent);
            if (binder != null) {
                // The binder is posted, not delivered inside bindService, so onServiceConnected
                // runs at the next idle(). A null binder gives no callback at all.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        conn.onServiceConnected(name, binder);
                    }
                });
            }
            return true;
        }

        /**
         * As the platform runs an app's own service that the app started (Robolectric only records
         * the intent): the same instance that binding to it reaches.
         */
        public static Service start(Intent intent) throws ClassNotFoundException {
            Service service = service(intent);
            // flags is 0 and startId is 1 on every call, however often the service is started.
            service.onStartCommand(intent, 0, 1);
            return service;
        }

        /**
         * The app's running instance of the intent's service; null if none. The services of an
         * earlier test's app are destroyed (their timers would run on an app that is gone).
         */
        private static Service cached(Intent intent) {
            // Compared by identity: each test's app is a new instance, so a changed app empties
            // the cache before any lookup.
            if (servicesOf != RuntimeEnvironment.getApplication()) {
                servicesOf = RuntimeEnvironment.getApplication();
                for (ServiceController<? extends Service> old : services.values()) {
                    try {
                        old.destroy();
                    } catch (RuntimeException e) {
                        // its app is gone already
                    }
                }
                services.clear();
            }
            // Keyed by class name, so each service class has one instance per app.
            ServiceController<? extends Service> running = services.get(intent.getComponent().getClassName());
            return running == null ? null : running.get();
        }

        private static Service service(Intent intent) throws ClassNotFoundException {
            Service service = cached(intent);
            if (service == null) {
                // Only create() runs here. onStartCommand comes from start(), and onBind from
                // bindService.
                ServiceController<? extends Service> created = Robolectric.buildService(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), created);
                service = created.get();
            }
            return service;
        }
    }
}

package com.selmerel.easmartpower.mding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.selmerel.commons.ActivityContainer;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.data.PageOne;
import com.selmerel.easmartpower.service.mding.FastMenu_Service;
import com.selmerel.easmartpower.service.mding.MediaButtonReceiverCtrl;

import com.selmerel.example.StartApp;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Test steps of the mding and voice jobs: rows of a list found by their text, a screen's result
 * handed back to the screen that started it, and the services that the app starts run as the
 * system runs them (one instance a class, created on the first start).
 */
public class MdingSteps {

	/**
	 * One counting executor shared by all tests, so idle can tell when the app's background tasks
	 * are done.
	 */
	private static final CountedTasks TASKS = new CountedTasks();
	/**
	 * The screens set up by show, kept so that finished ones can be taken through pause, stop and
	 * destroy.
	 */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * One controller per service class name, because the system keeps one instance per service.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	/**
	 * The state that a new process of the app starts with, where the sandbox of the tests keeps
	 * the classes of the last test: mding not started yet, no button press seen.
	 */
	public static void newProcess() throws Exception {
		// Tasks are counted from here on. stopServices puts the serial executor back.
		AsyncTask.setDefaultExecutor(TASKS);
		// These statics outlive a test in the shared sandbox, while a new process would start with
		// them unset.
		ActivityContainer.setInstance(null);
		screens.clear();
		PageOne.instance = null;
		PageOne.bIsFirstCreated = true;
		for (String name : new String[] { "lastDownT", "lastUpT", "repeatNum" }) {
			Field field = MediaButtonReceiverCtrl.class.getDeclaredField(name);
			field.setAccessible(true);
			// Each field is set to a zero of its own type. Field.set needs an Integer for an int
			// field and a Long for a long one.
			field.set(null, field.getType() == int.class ? (Object) 0 : (Object) 0L);
		}
		// The static state map is emptied so that presses from the last test do not carry over.
		Field opState = FastMenu_Service.class.getDeclaredField("opStateMap");
		opState.setAccessible(true);
		((Map<?, ?>) opState.get(null)).clear();
	}

	/**
	 * Lets the main looper run what is due, one message at a time, each once no task of the app
	 * that newProcess counts runs (ten seconds at most): the mding lists are filled by tasks that change the
	 * list that the screen shows, so the screen is laid out only between them.
	 */
	public static void idle() throws InterruptedException {
		// Two rounds with a 20 ms sleep after each catch messages posted by tasks that ended just
		// after the looper looked idle.
		for (int round = 0; round < 2; round++) {
			quiet();
			while (!shadowOf(Looper.getMainLooper()).isIdle()) {
				// One message at a time, each after the tasks go quiet, so a list is not laid out
				// while a task is still changing it.
				shadowOf(Looper.getMainLooper()).runOneTask();
				quiet();
			}
			Thread.sleep(20);
		}
	}

	private static void quiet() throws InterruptedException {
		// Waits ten seconds at most. A task that hangs lets idle go on instead of blocking the
		// test.
		long end = System.currentTimeMillis() + 10000;
		while (TASKS.running.get() > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
	}

	/** The app's tasks run as before (one after another), counted while they run. */
	private static class CountedTasks implements Executor {
		final AtomicInteger running = new AtomicInteger();

		public void execute(final Runnable task) {
			// Counted before it is queued, so a task that is still waiting counts while the one
			// before it runs.
			running.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				public void run() {
					try {
						task.run();
					} finally {
						// In finally, so a task that throws still stops being counted.
						running.decrementAndGet();
					}
				}
			});
		}
	}

	/** As StartApp.next, between the background tasks: the screen that from starts, set up, settled and printed. */
	public static Activity next(Activity from) throws Exception {
		// Twenty seconds for the next screen. If none starts, show gets null and so does the
		// caller.
		long end = System.currentTimeMillis() + 20000;
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			idle();
		}
		return show(intent);
	}

	/** Lets the screen run until its text has stayed the same for half a second (ten seconds at most). */
	public static void settle(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		List<String> last = null;
		// Counts reads in a row whose text is unchanged. Ten seconds caps a screen that keeps
		// changing.
		for (int same = 0; same < 25 && System.currentTimeMillis() < end; ) {
			idle();
			List<String> text = StartApp.text(activity.getWindow().getDecorView());
			same = text.equals(last) ? same + 1 : 0;
			last = text;
		}
	}

	private static Activity show(Intent intent) throws Exception {
		// Screens that have finished are closed before the new one is set up.
		closeFinished();
		if (intent == null) {
			return null;
		}
		// Built from the intent's class name and given the intent itself, so the screen sees its
		// extras.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		screens.add(screen);
		Activity activity = screen.get();
		settle(activity);
		StartApp.print(activity);
		return activity;
	}

	/** From the device list: More, then its mding button; returns the mding screen. */
	public static Activity openMding(Activity main) throws Exception {
		main.findViewById(R.id.common_bottom_moreBtn).performClick();
		Activity more = next(main);
		more.findViewById(R.id.more_main_mDingBtn).performClick();
		return next(more);
	}

	/**
	 * On the mding screen: the add button, then on the device or remote named title the gesture
	 * button, which adds it; picks gesture (1-6 presses) and saves; back on the mding screen.
	 */
	public static void addEntry(Activity mding, String title, int gesture) throws Exception {
		mding.findViewById(R.id.config_top_addButton).performClick();
		Activity add = next(mding);
		row((ListView) add.findViewById(R.id.mohe_main_listView), title).findViewById(R.id.mohe_main_listView_item_gesture).performClick();
		Activity choose = next(add);
		GridView gestures = (GridView) choose.findViewById(R.id.gestures);
		// Gesture 1 to 6 maps to grid position 0 to 5: 2 presses clicks position 1.
		gestures.performItemClick(gestures.getChildAt(gesture - 1), gesture - 1, gesture - 1);
		choose.findViewById(R.id.save).performClick();
		// Robolectric does not hand a result back on its own, so it is passed to the add screen
		// here.
		returnResult(add, choose);
		// Leaves the add screen, then brings mding back to the front as the system would.
		add.findViewById(R.id.common_top_leftTextBtn).performClick();
		back(mding);
	}

	/** The texts of the rows of the mding screen's list, top to bottom. */
	public static List<String> entries(Activity mding) {
		List<String> text = new ArrayList<String>();
		AdapterView<?> list = (AdapterView<?>) mding.findViewById(R.id.config_content_customPage_listView);
		// Reads only the rows that are laid out, so an entry scrolled off the screen does not show
		// up.
		for (int i = 0; i < list.getChildCount(); i++) {
			text.addAll(StartApp.text(list.getChildAt(i)));
		}
		return text;
	}

	/** The screens shown here that have finished go away as the system ends them (pause, stop, destroy). */
	public static void closeFinished() throws Exception {
		for (Iterator<ActivityController<? extends Activity>> i = screens.iterator(); i.hasNext(); ) {
			ActivityController<? extends Activity> screen = i.next();
			// A screen still showing stays in the list.
			if (screen.get().isFinishing()) {
				screen.pause().stop().destroy();
				i.remove();
			}
		}
		idle();
	}

	/** The row of the list whose texts hold text, scrolled to as a user scrolls; null when none does. */
	public static View row(AdapterView<?> list, String text) throws Exception {
		// One round for each position plus one more, scrolling further each time, so that a row
		// past the laid-out children comes into view.
		for (int i = 0; i <= list.getCount(); i++) {
			for (int j = 0; j < list.getChildCount(); j++) {
				View row = list.getChildAt(j);
				if (StartApp.text(row).contains(text)) {
					return row;
				}
			}
			// Scrolls to position i, then lets the list redraw before looking again.
			list.setSelection(i);
			idle();
		}
		return null;
	}

	/** A finger held on the view, in the screen's window, for longer than a long press. */
	public static void longPress(View view) throws Exception {
		View screen = view.getRootView();
		// a frame passes: the list is laid out after its last change
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(screen, down, MotionEvent.ACTION_DOWN, x, y);
		// The looper's clock passes the tap timeout plus the long-press timeout, with 100 ms to
		// spare, so the long press fires before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		touch(screen, down, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/** Holds the drag handle of the row named from, moves it onto the row named to, and lets go. */
	public static void drag(AdapterView<?> list, String from, String to) throws Exception {
		View screen = list.getRootView();
		// Lets a frame pass, as longPress does, so the positions read below are current.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int[] at = new int[2];
		// The finger goes down on the centre of the handle. The end height is the centre of the
		// target row.
		View handle = row(list, from).findViewById(R.id.device_tree_list_item_ImageContent);
		handle.getLocationInWindow(at);
		float x = at[0] + handle.getWidth() / 2f;
		float y = at[1] + handle.getHeight() / 2f;
		View target = row(list, to);
		target.getLocationInWindow(at);
		float toY = at[1] + target.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(screen, down, MotionEvent.ACTION_DOWN, x, y);
		// Held for a long press before any move is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		for (int i = 1; i <= 10; i++) {
			// Ten even steps: from y 100 to toY 300, the moves go to 120, 140 and so on up to 300.
			touch(screen, down, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10);
		}
		touch(screen, down, MotionEvent.ACTION_UP, x, toY);
		idle();
	}

	private static void touch(View view, long down, int action, float x, float y) {
		// Every event of one gesture carries the same down time, with meta state 0.
		MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Hands the result that child finished with to parent, which started it for a result. */
	public static void returnResult(Activity parent, Activity child) throws Exception {
		ShadowActivity shadow = shadowOf(child);
		// The child's intent stands for the request the parent made, and the result code and data
		// come from the child's shadow.
		shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	/** The screen that started the one just closed comes to the front again (restart, start, resume). */
	public static void back(Activity screen) throws Exception {
		Instrumentation instrumentation = new Instrumentation();
		// Restart, start, resume: the order in which the system brings a stopped screen back.
		instrumentation.callActivityOnRestart(screen);
		instrumentation.callActivityOnStart(screen);
		instrumentation.callActivityOnResume(screen);
		settle(screen);
		StartApp.print(screen);
	}

	/**
	 * Runs each service start that the app asked for since the last call, in the service the
	 * manifest names for the intent, as the system does; returns how many ran.
	 */
	public static int runStartedServices() throws Exception {
		int n = 0;
		Intent intent;
		// Takes every start queued since the last call, in order.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
			// An explicit intent names its class. An implicit one goes by the service the package
			// manager resolves it to.
			String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.serviceInfo.name;
			ServiceController<? extends Service> service = services.get(name);
			// Created once per class and reused after that, so onCreate runs once, as it does
			// while a system service lives.
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, service);
			}
			// The startId counts from 1 within each call.
			service.withIntent(intent).startCommand(0, ++n);
			idle();
		}
		return n;
	}

	/**
	 * Presses the headset button times times, as the system hands each press to the app (a
	 * MEDIA_BUTTON broadcast with the key going down and up), then waits out the gap after the
	 * last press; runs the services that the presses start.
	 */
	public static void pressHeadsetButton(int times) throws Exception {
		closeFinished();
		for (int i = 0; i < times; i++) {
			long down = SystemClock.uptimeMillis();
			// Down and up are 80 ms apart, with 200 ms before the next press, all on the shadow
			// clock.
			mediaButton(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0));
			ShadowSystemClock.advanceBy(Duration.ofMillis(80));
			mediaButton(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0));
			ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		}
		// A further second with no press marks the end of the pattern.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		// the button service looks for the end of the presses every 110 ms on its own thread
		long end = System.currentTimeMillis() + 5000;
		// Waits in real time, up to five seconds, until a service start shows up, since the shadow
		// clock does not drive that thread.
		do {
			idle();
		} while (runStartedServices() == 0 && System.currentTimeMillis() < end);
	}

	/**
	 * Holds the mding button down: it sends a key going down again and again while held (each
	 * a new press), then the key going up; runs the services that this starts.
	 */
	public static void holdHeadsetButton() throws Exception {
		closeFinished();
		long down = 0;
		// Twelve downs 60 ms apart on the shadow clock. The single up reuses the last down time.
		for (int i = 0; i < 12; i++) {
			down = SystemClock.uptimeMillis();
			mediaButton(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0));
			ShadowSystemClock.advanceBy(Duration.ofMillis(60));
		}
		mediaButton(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0));
		idle();
		runStartedServices();
	}

	private static void mediaButton(KeyEvent key) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, key);
		// Sent ordered, as the system sends MEDIA_BUTTON, so a receiver may abort it.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		idle();
		runStartedServices();
	}

	/** Destroys the services that ran, the next test starts with none; tasks run uncounted again. */
	public static void stopServices() {
		// The executor goes back first, so tasks started while services are destroyed are not
		// counted.
		AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
		services.clear();
	}

	/** The activity that the app started outside any screen (from a service), set up. */
	public static Activity startedByApp() throws Exception {
		// Null when the app has started nothing since the last read. Finished screens are closed
		// either way.
		return show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

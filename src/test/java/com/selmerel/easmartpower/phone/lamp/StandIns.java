package com.selmerel.easmartpower.phone.lamp;

import com.selmerel.example.StartApp;
import com.selmerel.example.StartApp.LegacyServiceIntents;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.device.StandInDevices;

import android.app.Service;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** The stand-in cloud on the seed, and with devices the lamp on the LAN, for one lamp test. */
class StandIns extends ExternalResource {

	private final boolean withDevices;
	StandInCloud cloud;
	private StandInDevices devices;
	private final List<Service> running = new ArrayList<Service>();

	StandIns(boolean withDevices) {
		this.withDevices = withDevices;
	}

	@Override
	protected void before() throws Throwable {
		// The port is fixed, so only one cloud can run at a time. after() must stop it before the
		// next test starts its own.
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
		if (withDevices) {
			// The devices talk to this cloud, so they start after it.
			devices = StartApp.startDevices(cloud);
		}
	}

	/**
	 * Keeps a service that every screen binds running, as the platform keeps a bound service even
	 * when it gives no binder (StartApp's binding drops such a service); it ends with the test.
	 */
	void keepBound(Class<? extends Service> service) throws Exception {
		running.add(LegacyServiceIntents.start(new Intent(RuntimeEnvironment.getApplication(), service)));
	}

	@Override
	protected void after() {
		// The kept services end first, then the devices, then the cloud they use.
		for (Service service : running) {
			service.onDestroy();
		}
		if (devices != null) {
			devices.stop();
		}
		cloud.stop();
	}
}

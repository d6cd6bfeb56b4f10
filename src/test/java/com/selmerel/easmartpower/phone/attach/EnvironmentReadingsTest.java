package com.selmerel.easmartpower.phone.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: the temperature and formaldehyde readings of the seed, now and over time, reached from the device list. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentReadingsTest {

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	@Test
	public void j25TemperatureAndFormaldehydeShowTheirReadingsAndCharts() throws Exception {
		Activity main = AttachSteps.signIn();
		Activity temperature = AttachSteps.openAttachment(main, "Bedroom box");
		assertEquals(TempratureDetectActivity.class, temperature.getClass());
		AttachSteps.waitForText(temperature, "23.5");
		assertEquals("23.5", ((TextView) temperature.findViewById(R.id.tv_temprature)).getText().toString());
		assertEquals("48", ((TextView) temperature.findViewById(R.id.tv_humidity)).getText().toString());
		// this hour's reading on the hourly chart
		List<String> chart = AttachSteps.drawnText(temperature.findViewById(R.id.tempratureview));
		assertTrue(chart.toString(), chart.containsAll(java.util.Arrays.asList("23.5", "48")));

		// the daily chart: two days ago only one reading was taken
		temperature.findViewById(R.id.monthrecord).performClick();
		StartApp.settle(temperature);
		chart = AttachSteps.drawnText(temperature.findViewById(R.id.tempratureview));
		assertTrue(chart.toString(), chart.containsAll(java.util.Arrays.asList("18.0", "62")));
		temperature.finish();

		Activity formaldehyde = AttachSteps.openAttachment(main, "Study box");
		assertEquals(MethanalDetectActivity.class, formaldehyde.getClass());
		// 0x4b thousandths of a ppm
		AttachSteps.waitForText(formaldehyde, "0.075");
		assertEquals("0.075", ((TextView) formaldehyde.findViewById(R.id.tv_methanal)).getText().toString());
		chart = AttachSteps.drawnText(formaldehyde.findViewById(R.id.methanalview));
		assertTrue(chart.toString(), chart.contains("0.075"));
		assertFalse(chart.toString(), chart.contains("0.090"));

		// yesterday's tab (the last is today) marks itself and brings that day's hours: 0x5a at this hour
		GridView days = (GridView) formaldehyde.findViewById(R.id.bottom_listview);
		String yesterday = new SimpleDateFormat("MM.dd").format(new Date(System.currentTimeMillis() - 86400000L));
		AttachSteps.tapRow(days, yesterday);
		StartApp.settle(formaldehyde);
		assertEquals(formaldehyde.getResources().getColor(R.color.item_bg_red), StartApp.find(days, yesterday).getCurrentTextColor());
		chart = AttachSteps.drawnText(formaldehyde.findViewById(R.id.methanalview));
		assertTrue(chart.toString(), chart.contains("0.090"));

		// the refresh button starts the chart over with as many points: it is redrawn at once
		View methanal = formaldehyde.findViewById(R.id.methanalview);
		shadowOf(methanal).clearWasInvalidated();
		formaldehyde.findViewById(R.id.common_top_rightImgBtn).performClick();
		assertTrue(shadowOf(methanal).wasInvalidated());
		StartApp.settle(formaldehyde);
	}
}

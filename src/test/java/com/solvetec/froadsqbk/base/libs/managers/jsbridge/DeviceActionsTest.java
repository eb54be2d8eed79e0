/*
 * Calls the page's device id, device token and GPS actions on a web screen, with ANDROID_ID set to
 * a known value and the GPS module's cached state wiped around each test. Sq replies arrive with
 * escaped quotes, while FFT replies are compared after WebScreen.unescape.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.solvetec.froadsqbk.base.libs.managers.Module;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

/** The page's device id, device token and location, through the web screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {

	private WebScreen screen;

	/** No location kept or waiting: the next resume asks for one. */
	private void resetGps() {
		Module gps = ModuleManager.getInstance().getModule("com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager");
		// A kept location or a queued request from another test would otherwise answer in place of
		// a fresh one.
		ReflectionHelpers.<Collection<?>>getField(gps, "pendingActions").clear();
		ReflectionHelpers.setField(gps, "lastLocation", null);
	}

	@Before
	public void open() throws Exception {
		// Reset before opening, because opening resumes the screen and that is when a location is
		// asked for.
		resetGps();
		// Both the device id and the token are expected to equal this value.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b");
		screen = WebScreen.open();
	}

	@After
	public void close() {
		screen.close();
		resetGps();
	}

	@Test
	public void sqDeviceIdIsTheAndroidId() {
		assertTrue(screen.sq("SqDeviceIdService", "{\"callback\":\"onId\"}"));
		assertEquals("javascript:nativeCall('onId', '{\\\"deviceId\\\":\\\"5e1f0a2b\\\"}')", screen.reply());
	}

	@Test
	public void fftDevicesTokenIsTheAndroidId() {
		assertTrue(screen.fft("FFT_GetDevicesToken_Service", "{}", "onToken"));
		assertEquals("javascript:window.onToken('{\"devicesToken\":\"5e1f0a2b\"}')", WebScreen.unescape(screen.reply()));
	}

	@Test
	public void fftGpsGetsTheLocationOnceAllowed() {
		assertTrue(screen.fft("FFT_GPS_Service", "{}", "onGps"));
		// Granting the location permission starts the request that the simulated fix then answers.
		screen.answerPermissions(true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(30.5);
		location.setLongitude(114.25);
		shadowOf((LocationManager) screen.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// The coordinates come back as strings.
		assertEquals("javascript:window.onGps('{\"latitude\":\"30.5\",\"longitude\":\"114.25\"}')", WebScreen.unescape(screen.reply()));
	}
}

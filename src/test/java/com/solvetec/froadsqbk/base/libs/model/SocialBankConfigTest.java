/*
 * Checks the app's config twice: first as SocialBankConfig.create parses it from the bundled XML
 * under Robolectric, then after a saved environment is stored in AppPreferences and SQApplication
 * reloads its config. The second test relies on the XML having at least two environments, which
 * the first test asserts.
 */
package com.solvetec.froadsqbk.base.libs.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialBankConfigTest {

	@Test
	public void createReadsTheConfigXml() {
		SocialBankConfig config = SocialBankConfig.create(RuntimeEnvironment.getApplication());

		assertTrue(config.isParseSucceeded());
		assertTrue(config.isEnvironmentConfigurable());
		assertEquals("http://127.0.0.1:18080/index.html", config.getIndexUrl());
		assertEquals("http://127.0.0.1:18080/splash", config.getSplashPageUrl());
		// The log report URL is expected to be the XML's appupdate address.
		assertEquals("http://127.0.0.1:18080/appupdate", config.getAppLogReportUrl());
		assertEquals(2, config.getEnvironments().size());
		assertEquals("http://127.0.0.1:18080/test/index.html", config.getEnvironments().get(1).getUrl());
	}

	@Test
	public void savedEnvironmentOverridesTheXmlUrls() {
		SQApplication app = SQApplication.getInstance();
		// Index 1 is the second of the two environments counted above, the one whose URL is
		// /test/index.html.
		EnvironmentConfig env = app.getConfig().getEnvironments().get(1);
		env.setSplashPageUrl("http://127.0.0.1:18080/test/splash");
		// The changed environment is stored in its dump() form, and reloadConfig is needed before
		// getConfig reflects it.
		AppPreferences.setEnvironment(env.dump());

		app.reloadConfig();

		SocialBankConfig config = app.getConfig();
		assertEquals("http://127.0.0.1:18080/test/index.html", config.getIndexUrl());
		// The index and app update URLs both take the environment's URL and the splash URL takes
		// its own setting, while the log report URL stays the XML's.
		assertEquals("http://127.0.0.1:18080/test/index.html", config.getAppUpdateUrl());
		assertEquals("http://127.0.0.1:18080/test/splash", config.getSplashPageUrl());
		assertEquals("http://127.0.0.1:18080/appupdate", config.getAppLogReportUrl());
	}
}

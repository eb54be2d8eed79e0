package com.solvetec.froadsqbk.base.libs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlParamsTest {

	@Test
	public void nestedValuesComeBackAsJsonText() throws Exception {
		Map<String, String> map = UrlParams.parse("{\"url\":\"http://127.0.0.1/a\",\"time\":5,\"backBtn\":{\"show\":\"true\"}}");

		assertEquals("http://127.0.0.1/a", map.get("url"));
		assertEquals("5", map.get("time"));
		assertEquals("true", new JSONObject(map.get("backBtn")).getString("show"));
	}

	@Test
	public void missingOrBrokenTextGivesAnEmptyMap() {
		assertTrue(UrlParams.parse(null).isEmpty());
		assertTrue(UrlParams.parse("url=a&b=c").isEmpty());
	}
}

/*
 * Checks that the DataCacheDatabase singleton stores a value under a key, and that a second put on
 * the same key replaces the first value.
 */
package com.solvetec.froadsqbk.base.libs.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCacheDatabaseTest {

	@Test
	public void valuesAreStoredAndReplacedByKey() {
		DataCacheDatabase store = DataCacheDatabase.getInstance();

		// The key starts absent. Both puts report success even though the second one overwrites.
		assertNull(store.getValue("gesture"));
		assertTrue(store.putValue("gesture", "1"));
		assertTrue(store.putValue("gesture", "2"));
		assertEquals("2", store.getValue("gesture"));
	}
}

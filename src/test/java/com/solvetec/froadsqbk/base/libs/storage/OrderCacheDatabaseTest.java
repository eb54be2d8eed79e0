/*
 * Saves three orders dated 100, 200 and 300 in the OrderCacheDatabase singleton. It checks that
 * deleting before 250 removes the two earlier orders and keeps the later one.
 */
package com.solvetec.froadsqbk.base.libs.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderCacheDatabaseTest {

    @Test
    public void deleteBeforeOrderDateRemovesEveryOlderOrder() {
        OrderCacheDatabase orders = OrderCacheDatabase.getInstance();
        orders.saveOrderDate("old1", 100L);
        orders.saveOrderDate("old2", 200L);
        orders.saveOrderDate("new", 300L);

        // The cutoff 250 falls between 200 and 300, so this test does not cover an order dated
        // exactly at the cutoff.
        orders.deleteBeforeOrderDate(250L);

        assertFalse(orders.hasOrder("old1"));
        assertFalse(orders.hasOrder("old2"));
        assertTrue(orders.hasOrder("new"));
    }
}

/*
 * Sleeps the current thread, swallowing interruption and any other exception.
 */
package com.solvetec.froadsqbk.base.libs.utils;

/**
 * 睡眠工具类
 *
 */
public class SleepUtils {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {

        } catch (Exception e) {
        }
    }
}

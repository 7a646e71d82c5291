/*
 * Keeps one boolean under the key SETUP in the private preferences file CACHE_SETUP; getBoolean
 * gives false until putBoolean has run.
 */
package com.talvavel.glauncher.utils;

import android.content.Context;

public class CacheUtils {

    private static String cacheKey = "SETUP";
    private static String CACHE_SETUP = "CACHE_SETUP";

    public static void putBoolean(Context context, boolean value) {
        // apply updates memory at once and writes to disk in the background, so the next
        // getBoolean already sees the new value.
        context.getSharedPreferences(CACHE_SETUP, Context.MODE_PRIVATE).edit()
                .putBoolean(cacheKey, value).apply();
    }

    /**
     * 获取缓存的设置状态
     *
     * @return 缓存的值，未保存时为false
     */
    public static boolean getBoolean(Context context) {
        return context.getSharedPreferences(CACHE_SETUP, Context.MODE_PRIVATE).getBoolean(cacheKey, false);
    }

}

/*
 * Writes files into the internal cache, including a nested directory, and into the external cache.
 * It then checks the formatted total size, and checks that clearAllCache empties both directories
 * while keeping the directories themselves.
 */
package com.zalvebex.aiyuebao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    @Test
    public void clearingEmptiesBothCacheDirsAndTheSizeShowsZero() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File nested = new File(context.getCacheDir(), "img");
        nested.mkdirs();
        // 4096 + 2048 = 6144 bytes, shown as 6.00KB with two decimals.
        write(new File(nested, "a.jpg"), 4096);
        write(new File(context.getExternalCacheDir(), "update.apk"), 2048);
        assertEquals("6.00KB", CacheUtil.getTotalCacheSize(context));

        CacheUtil.clearAllCache(context);

        // An empty cache reads 0KB with no decimals, unlike the non-zero format.
        assertEquals("0KB", CacheUtil.getTotalCacheSize(context));
        // A zero-length listing means the nested img directory was removed along with its file.
        assertEquals(0, context.getCacheDir().listFiles().length);
        assertEquals(0, context.getExternalCacheDir().listFiles().length);
        assertTrue("the directories stay", context.getCacheDir().isDirectory());
    }

    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are all zero because only the file size matters.
            out.write(new byte[bytes]);
        }
    }
}

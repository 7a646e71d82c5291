package com.talvavel.glauncher.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class DisksUtilsTest {

    @Test
    public void formatsEachUnit() {
        Locale.setDefault(Locale.US);
        assertEquals("0", DisksUtils.FormatFileSize(0));
        assertEquals("512.0B", DisksUtils.FormatFileSize(512));
        assertEquals("1.5KB", DisksUtils.FormatFileSize(1536));
        assertEquals("2.5MB", DisksUtils.FormatFileSize(2.5 * 1048576));
        assertEquals("3.0GB", DisksUtils.FormatFileSize(3 * 1073741824D));
    }
}

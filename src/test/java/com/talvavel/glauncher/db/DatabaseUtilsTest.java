package com.talvavel.glauncher.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilsTest {

    @Test
    public void addsListsAndDeletesPackages() {
        DatabaseUtils store = new DatabaseUtils(RuntimeEnvironment.getApplication());
        store.addDbApp("com.example.video");
        store.addDbApp("com.example.music");
        assertEquals(Arrays.asList("com.example.video", "com.example.music"), store.getDbAppName());

        store.delDbApp("com.example.video");
        assertEquals(Arrays.asList("com.example.music"), new DatabaseUtils(RuntimeEnvironment.getApplication()).getDbAppName());
    }
}

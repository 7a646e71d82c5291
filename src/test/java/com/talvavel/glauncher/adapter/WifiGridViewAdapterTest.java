package com.talvavel.glauncher.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talvavel.glauncher.R;
import com.talvavel.glauncher.beans.WifiBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiGridViewAdapterTest {

    @Test
    public void showsNamesAndHidesIconOnlyForLevelMinusOne() {
        Context context = RuntimeEnvironment.getApplication();
        WifiGridViewAdapter adapter = new WifiGridViewAdapter(context, Arrays.asList(
                new WifiBean("Home", 3, R.drawable.icon_wifi_3),
                new WifiBean("Hidden", -1, R.drawable.icon_wifi_0),
                new WifiBean("Cafe", 1, R.drawable.icon_wifi_1)));
        GridView parent = new GridView(context);

        View view = adapter.getView(0, null, parent);
        assertItem(view, "Home", View.VISIBLE);
        assertSame(view, adapter.getView(1, view, parent));
        assertItem(view, "Hidden", View.INVISIBLE);
        assertSame(view, adapter.getView(2, view, parent));
        assertItem(view, "Cafe", View.VISIBLE);
    }

    private static void assertItem(View view, String name, int iconVisibility) {
        assertEquals(name, ((TextView) view.findViewById(R.id.wifi_text)).getText().toString());
        assertEquals(iconVisibility, view.findViewById(R.id.wifi_icon).getVisibility());
    }
}

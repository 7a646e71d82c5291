/*
 * Seeds Robolectric's package manager through install, then checks the home grid, the AppList and
 * AppListBiz rules, and startSelected making another app the home. Names come from the labels
 * given to install, so the tests compare labels.
 */
package com.talvavel.glauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.talvavel.glauncher.beans.AppBean;
import com.talvavel.glauncher.utils.AppList;
import com.talvavel.glauncher.utils.AppListBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers an activity <package>.Main with the label and a MAIN filter of the given category,
     * so a launcher app and a home app differ only in the category passed.
     */
    private void install(String packageName, String label, String category) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        // The edited info is written back so the package manager holds the label.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void homeListsAppsByNameAndOpensThem() throws Exception {
        install("com.example.video", "Video", Intent.CATEGORY_LAUNCHER);
        install("com.android.settings", "Settings", Intent.CATEGORY_LAUNCHER);
        install("com.example.music", "Music", Intent.CATEGORY_LAUNCHER);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        GridView grid = home.findViewById(R.id.main_apps);
        // Three launcher apps give only two tiles: getAppList leaves Settings out.
        assertEquals(2, grid.getCount());
        // Music comes before Video although Video was installed first, so the grid is in name
        // order.
        assertEquals("Music", ((TextView) grid.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("Video", ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString());

        // Position 1 is Video, and the started intent must name its exact package and activity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(new ComponentName("com.example.video", "com.example.video.Main"), shadowOf(home).getNextStartedActivity().getComponent());

        home.findViewById(R.id.main_wallpaper).performClick();
        assertEquals(LocalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appListRules() {
        install("com.example.video", "Video", Intent.CATEGORY_LAUNCHER);
        install("com.example.music", "Music", Intent.CATEGORY_LAUNCHER);
        install("com.example.books", "Books", Intent.CATEGORY_LAUNCHER);
        AppListBiz biz = new AppListBiz(app);

        List<AppBean> auto = new AppList(app).getAutoAppList(biz.getLauncherApps());
        // A None entry comes first, then the apps in name order.
        assertEquals(Arrays.asList("None", "Books", "Music", "Video"), names(auto));

        // Video was passed before Music, yet the result is in name order.
        assertEquals(Arrays.asList("Music", "Video"), names(new AppList(app).getAppList(
                biz.getFavApps(Arrays.asList("com.example.video", "com.example.music")))));
        // A single package yields just that app.
        assertEquals(Arrays.asList("Books"), names(biz.getCustomApps("com.example.books")));
    }

    private static List<String> names(List<AppBean> apps) {
        List<String> names = new ArrayList<>();
        for (AppBean bean : apps) {
            names.add(bean.getName());
        }
        return names;
    }

    @Test
    public void startSelectedMakesThatAppTheHomeAndFinishesCaller() {
        // Installed with HOME only, so this is a home app, not a launcher app.
        install("com.example.home", "Other home", Intent.CATEGORY_HOME);
        MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();

        new LoadingActivity().startSelected(caller, "com.example.home", true);

        ComponentName other = new ComponentName("com.example.home", "com.example.home.Main");
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> preferred = new ArrayList<>();
        // Exactly that package's Main must be the preferred activity, for a filter with the HOME
        // category.
        app.getPackageManager().getPreferredActivities(filters, preferred, "com.example.home");
        assertEquals(Arrays.asList(other), preferred);
        assertTrue(filters.get(0).hasCategory(Intent.CATEGORY_HOME));
        // The caller must also start the new home and finish.
        assertEquals(other, shadowOf(caller).getNextStartedActivity().getComponent());
        assertTrue(caller.isFinishing());
    }
}

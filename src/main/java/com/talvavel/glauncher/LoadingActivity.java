/*
 * Acts as the entry screen that decides, on each resume, whether to run the setup flow or go
 * straight to the main launcher. It first draws the saved wallpaper, then reads a flag through
 * CacheUtils. When the flag is false, it opens LanguageActivity. While the isFirstBoot preference
 * read in onCreate is still 0, it also loads the zone list, fixes the time zone, selects a 24-hour
 * clock and stores 1 in that preference. When the flag is true, it opens MainActivity and
 * finishes. The class also has helpers that find a home-screen activity by package name, can
 * register it as the preferred home app and launch it, and a helper that installs an APK through a
 * root shell.
 */
package com.talvavel.glauncher;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PatternMatcher;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.FrameLayout;

import com.talvavel.glauncher.beans.AreaBean;
import com.talvavel.glauncher.utils.CacheUtils;
import com.talvavel.glauncher.utils.WallpaperFileManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadingActivity extends Activity {

    /**
     * These are the default shared preferences, which hold the isFirstBoot int.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Filled by initData from TimezoneActivity.loadZones. The list is cleared first, so a repeated
     * call replaces its entries instead of adding to them.
     */
    private ArrayList<AreaBean> areaBeans = new ArrayList<>();
    private Context mContext;
    private Intent mIntent;
    private PackageManager packageManager;
    /**
     * Holds the home-category activities found by init. startSelected and onIntentSelected both
     * read it, so init must run before either of them.
     */
    private List<ResolveInfo> mList;
    private FrameLayout layout_bg;
    /**
     * A copy of the isFirstBoot preference taken in onCreate. It is not refreshed after onResume
     * writes 1, so within one activity instance it keeps the value first read.
     */
    private int isFirstBoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        mContext = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        isFirstBoot = preferences.getInt("isFirstBoot", 0);// 默认为0
    }

    /**
     * Shows the chosen wallpaper; it is read again on every resume.
     */
    private void initBg() {
        layout_bg = findViewById(R.id.layout_bg);
        WallpaperFileManager.showWallpaper(mContext, layout_bg);
    }

    /**
     * Loads the time zone list, then sets the system time zone to Europe/Moscow through
     * AlarmManager. If loadZones throws, the time zone call is skipped and the exception is only
     * printed.
     */
    private void initData() {
        try {
            areaBeans.clear();
            areaBeans.addAll(TimezoneActivity.loadZones(this));
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm.setTimeZone("Europe/Moscow");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        initBg();
        // The CacheUtils flag selects the flow. False starts LanguageActivity and leaves this
        // activity in the back stack. True starts MainActivity and finishes this screen.
        if (!CacheUtils.getBoolean(this)) {
            startActivity(new Intent(this, LanguageActivity.class));
            // First-boot defaults run only while the value read in onCreate is 0. The 1 written
            // below keeps later instances of this activity from repeating them.
            if (isFirstBoot == 0) {
                initData();
                try {
                    // Writing "24" to TIME_12_24 selects a 24-hour clock. Writing system settings
                    // can throw, for example a SecurityException when the permission is missing,
                    // so the write is wrapped in its own catch.
                    Settings.System.putString(getContentResolver(), Settings.System.TIME_12_24, "24");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editor = preferences.edit();
                editor.putInt("isFirstBoot", 1);
                // apply stores the change in the background without blocking the UI thread.
                editor.apply();
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty so that the Back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Pairs a resolved home activity with the launch intent of its package. intentForPosition uses
     * origIntent as the base for the intent it builds.
     */
    private final class DisplayResolveInfo {
        ResolveInfo ri;
        CharSequence displayLabel;
        Drawable displayIcon;
        CharSequence extendedInfo;
        Intent origIntent;

        DisplayResolveInfo(ResolveInfo pri, CharSequence pLabel, CharSequence pInfo, Intent pOrigIntent) {
            ri = pri;
            displayLabel = pLabel;
            extendedInfo = pInfo;
            origIntent = pOrigIntent;
        }
    }

    /**
     * Finds the first home-category activity whose package equals packageName and builds a launch
     * intent for it. It then hands the intent to onIntentSelected, which can record the activity
     * as the preferred home app and starts it. Finally it finishes the given activity.
     */
    public void startSelected(Activity activity, String packageName, boolean filter) {

        init(activity);

        ResolveInfo info = null;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).activityInfo.packageName.equals(packageName)) {
                info = mList.get(i);
                break;
            }
        }

        Intent intent = intentForPosition(info, 0);
        onIntentSelected(activity, info, intent, filter);
        activity.finish();

    }

    /**
     * Queries every activity that handles ACTION_MAIN with CATEGORY_HOME, which means the
     * installed home-screen apps. The query intent is kept in mIntent as a fallback base.
     */
    private void init(Context context) {
        packageManager = context.getApplicationContext().getPackageManager();
        mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_HOME);
        mList = packageManager.queryIntentActivities(mIntent, 0);
    }

    /**
     * Starts from the package's launch intent when the package manager returns one, otherwise from
     * the home query intent. It adds FLAG_ACTIVITY_FORWARD_RESULT and
     * FLAG_ACTIVITY_PREVIOUS_IS_TOP, then pins the component to the resolved home activity, so
     * that this exact activity is the one started.
     */
    private Intent intentForPosition(ResolveInfo info, int position) {
        DisplayResolveInfo dri = new DisplayResolveInfo(info, null, info.activityInfo.packageName, packageManager.getLaunchIntentForPackage(info.activityInfo.packageName));
        Intent intent = new Intent(dri.origIntent != null ? dri.origIntent :
                mIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        ActivityInfo ai = dri.ri.activityInfo;
        ComponentName cn = new ComponentName(ai.applicationInfo.packageName,
                ai.name);
        intent.setComponent(cn);
        return intent;
    }

    /**
     * When filter is true, builds an IntentFilter from the intent: its action, the HOME and
     * DEFAULT categories, and any MIME type, scheme, authority and path that matched. It then
     * records the target component as the preferred activity for that filter among all home apps
     * in mList. The intent is started in either case.
     */
    private void onIntentSelected(Context context, ResolveInfo info, Intent intent, boolean filter) {
        if (filter) {
            IntentFilter preferredFilter = new IntentFilter();

            if (intent.getAction() != null) {
                preferredFilter.addAction(intent.getAction());
            }
            preferredFilter.addCategory(Intent.CATEGORY_HOME);
            preferredFilter.addCategory(Intent.CATEGORY_DEFAULT);

            // The category bits of the resolve match tell whether the activity matched on MIME
            // type. Only in that case is a data type added to the filter.
            int cat = info.match & IntentFilter.MATCH_CATEGORY_MASK;
            Uri data = intent.getData();
            if (cat == IntentFilter.MATCH_CATEGORY_TYPE) {
                String mimeType = intent.resolveType(context);
                if (mimeType != null) {
                    try {
                        preferredFilter.addDataType(mimeType);
                    } catch (IntentFilter.MalformedMimeTypeException e) {
                        Log.w("ResolverActivity", e);
                        preferredFilter = null;
                    }
                }
            }
            // A scheme is added unless the match was by type and the scheme is file or content.
            // For those two schemes, the MIME type alone describes the data.
            if (data != null && data.getScheme() != null && (cat != IntentFilter.MATCH_CATEGORY_TYPE || (!"file".equals(data.getScheme()) && !"content".equals(data.getScheme())))) {
                preferredFilter.addDataScheme(data.getScheme());

                // Only the first authority that matches the data is copied from the resolved
                // filter, and likewise only the first path pattern that matches below.
                Iterator<IntentFilter.AuthorityEntry> aIt = info.filter.authoritiesIterator();
                if (aIt != null) {
                    while (aIt.hasNext()) {
                        IntentFilter.AuthorityEntry a = aIt.next();
                        if (a.match(data) >= 0) {
                            int port = a.getPort();
                            preferredFilter.addDataAuthority(a.getHost(), port >= 0 ? Integer.toString(port) : null);
                            break;
                        }
                    }
                }
                Iterator<PatternMatcher> pIt = info.filter.pathsIterator();
                if (pIt != null) {
                    String path = data.getPath();
                    while (path != null && pIt.hasNext()) {
                        PatternMatcher p = pIt.next();
                        if (p.match(path)) {
                            preferredFilter.addDataPath(p.getPath(), p.getType());
                            break;
                        }
                    }
                }
            }

            if (preferredFilter != null) {
                // The preference is registered against the full set of home activities, using the
                // highest match value among them. For example, match values 3 and 5 give a
                // bestMatch of 5.
                final int N = mList.size();
                ComponentName[] set = new ComponentName[N];
                int bestMatch = 0;
                for (int i = 0; i < N; i++) {
                    ResolveInfo r = mList.get(i);
                    set[i] = new ComponentName(r.activityInfo.packageName,
                            r.activityInfo.name);
                    if (r.match > bestMatch) bestMatch = r.match;
                }
                packageManager.addPreferredActivity(preferredFilter, bestMatch, set,
                        intent.getComponent());
            }
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Runs su, writes a "pm install -r" command for the given path followed by exit to its
     * standard input, and waits for the shell to end. The -r option reinstalls over an existing
     * package. IO errors while starting or writing are printed and rethrown. The finally block
     * flushes and closes the stream before waitFor, so the shell sees the end of its input and can
     * exit.
     */
    public void installDownloadedAPK(String downloadedApkPath) throws Throwable {

        Process process = null;
        DataOutputStream outputStream = null;
        try {
            process = Runtime.getRuntime().exec("/system/xbin/su");
            String command = "pm install -r " + downloadedApkPath + "\n";
            outputStream = new DataOutputStream(process.getOutputStream());
            outputStream.writeBytes(command);
            outputStream.writeBytes("exit\n");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            if (process != null) {
                process.waitFor();
            }
        }
    }
}

/*
 * onCreate builds an empty adapter and wires the app grid and the wallpaper entry. Each onResume
 * repaints the background through WallpaperFileManager and refills the adapter with AppListBiz's
 * launcher apps as passed through AppList. Clicks read the adapter's current item, so a tap
 * launches what the grid shows after the latest resume.
 */
package com.talvavel.glauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavel.glauncher.beans.AppBean;
import com.talvavel.glauncher.utils.AppList;
import com.talvavel.glauncher.utils.AppListBiz;
import com.talvavel.glauncher.utils.WallpaperFileManager;

import java.util.ArrayList;

/**
 * Home screen: the chosen wallpaper behind a grid of the launchable apps, and an entry that opens
 * the wallpaper picker. The list and the background are read again on every resume.
 */
public class MainActivity extends Activity {

    private ArrayAdapter<AppBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The adapter starts empty, so the grid has no tiles until the first onResume fills it.
        adapter = new ArrayAdapter<AppBean>(this, R.layout.item_app_view, new ArrayList<AppBean>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows keep their views and only get the icon and name overwritten.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_app_view, parent, false);
                }
                AppBean app = getItem(position);
                ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
                ((TextView) convertView.findViewById(R.id.app_name)).setText(app.getName());
                return convertView;
            }
        };
        GridView grid = findViewById(R.id.main_apps);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppBean app = adapter.getItem(position);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // This is an explicit component built from the bean's package and activity name,
                // so both must be set.
                intent.setComponent(new ComponentName(app.getPackageName(), app.getActivityName()));
                // The app runs in its own task instead of stacking on the home screen's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        findViewById(R.id.main_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LocalActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wallpaper is read on every resume, so one picked in LocalActivity shows on return.
        WallpaperFileManager.showWallpaper(this, findViewById(R.id.main_bg));
        // Clearing first keeps repeated resumes from doubling the tiles, and rebuilding picks up
        // apps installed or removed in the meantime.
        adapter.clear();
        adapter.addAll(new AppList(this).getAppList(new AppListBiz(this).getLauncherApps()));
    }
}

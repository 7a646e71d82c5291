/*
 * On each resume the external storage tree is walked depth-first, the path of every file whose
 * lower-cased name ends in .jpg, .png or .jpeg is collected, and a new adapter over that list
 * replaces the grid's old one. onCreate must run first so the grid field is set.
 */
package com.talvavel.glauncher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v17.leanback.widget.VerticalGridView;

import com.talvavel.glauncher.adapter.WallpaperImportRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures (.jpg, .png, .jpeg, in any case) under the external storage folder and its
 * sub-folders; confirming one makes it the wallpaper. The list is rebuilt on each resume.
 */
public class ImportActivity extends Activity {

    private VerticalGridView mImportRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        mImportRecyclerView = findViewById(R.id.import_rv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> pictures = new ArrayList<>();
        findPictures(Environment.getExternalStorageDirectory(), pictures);
        mImportRecyclerView.setAdapter(new WallpaperImportRecyclerViewAdapter(this, pictures));
        mImportRecyclerView.setNumColumns(4);
    }

    /**
     * A folder that listFiles cannot read returns null and is skipped, so one unreadable
     * sub-folder does not end the scan.
     */
    private void findPictures(File folder, List<String> pictures) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // The directory test comes first, so a folder named x.jpg is searched, not listed.
            if (file.isDirectory()) {
                findPictures(file, pictures);
            } else if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                pictures.add(file.getPath());
            }
        }
    }
}

/*
 * loadLocalPhoto rebuilds the list of URI strings on every call. showWallpaper indexes that list
 * with the stored defaultBg and opens the URI through the ContentResolver, so resource and file
 * entries take one path. The imported entry exists only while one of the three files does.
 * copyFile copies bytes from one path to another.
 */
package com.talvavel.glauncher.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.talvavel.glauncher.R;
import com.talvavel.glauncher.interfaces.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper list, whose index is what "defaultBg" stores: 0 the import tile, 1 to 18 the
 * built-in wallpapers, 19 the imported file when there is one.
 */
public class WallpaperFileManager {

    /**
     * The order fixes the stored numbers: entry k here is list index k + 1, so wallpaper_3 is
     * index 3.
     */
    private static final int[] WALLPAPERS = {R.drawable.wallpaper_1, R.drawable.wallpaper_2,
            R.drawable.wallpaper_3, R.drawable.wallpaper_4, R.drawable.wallpaper_5, R.drawable.wallpaper_6,
            R.drawable.wallpaper_7, R.drawable.wallpaper_8, R.drawable.wallpaper_9, R.drawable.wallpaper_10,
            R.drawable.wallpaper_11, R.drawable.wallpaper_12, R.drawable.wallpaper_13, R.drawable.wallpaper_14,
            R.drawable.wallpaper_15, R.drawable.wallpaper_16, R.drawable.wallpaper_17, R.drawable.wallpaper_18};

    /**
     * Every entry is a URI string: android.resource URIs for the pictures in res, a file URI for
     * the imported one (the first of wp.jpg, wp.png, wp.jpeg that exists).
     */
    public static List<String> loadLocalPhoto(Context context) {
        List<String> list = new ArrayList<>();
        list.add(resourceUri(context, R.drawable.wallpaper_import));
        for (int id : WALLPAPERS) {
            list.add(resourceUri(context, id));
        }
        // The names are tried in jpg, png, jpeg order, stopping at the first hit. At most one
        // entry is added, always at index 19, and a jpg wins over a png.
        for (String name : new String[]{Constant.FILE_NAME_JPG, Constant.FILE_NAME_PNG, Constant.FILE_NAME_JPEG}) {
            File file = new File(name);
            if (file.exists()) {
                list.add(Uri.fromFile(file).toString());
                break;
            }
        }
        return list;
    }

    private static String resourceUri(Context context, int id) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + id;
    }

    /**
     * Background is wallpaper number defaultBg from the loadLocalPhoto list. The default is 1,
     * which is the second entry. If the file cannot be opened, the error is printed and the layout
     * keeps its own background.
     */
    public static void showWallpaper(Context mContext, View layout_bg) {
        int defaultBg = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("defaultBg", 1);

        // A stored 19 with no imported file, or any index past the end, makes get throw
        // IndexOutOfBoundsException, which the catch below does not handle.
        Uri mUri = Uri.parse(loadLocalPhoto(mContext).get(defaultBg));
        try {
            Bitmap mBitmap = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(mUri));
            BitmapDrawable mBitmapDrawable = new BitmapDrawable(mBitmap);
            layout_bg.setBackgroundDrawable(mBitmapDrawable);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(String from, String to) {
        // Both streams close even when read or write throws. An existing target is truncated and
        // rewritten, and an error is only printed, so a caller cannot tell a partial copy from a
        // full one.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            // Writing count bytes, not the buffer size, keeps the last chunk exact: a 10000-byte
            // file goes out as 8192 then 1808.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

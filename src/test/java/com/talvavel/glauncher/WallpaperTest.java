/*
 * Covers the built-in picker and the import path. Each choice is confirmed through the dialog,
 * stored as defaultBg, then checked by building LoadingActivity and reading its background bitmap.
 * Native graphics mode gives real decoded pixels, so colors and sizes can be compared.
 */
package com.talvavel.glauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.GridLayoutManager;

import com.talvavel.glauncher.interfaces.Constant;
import com.talvavel.glauncher.utils.WallpaperFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private static void confirm(VerticalGridView grid, int position) {
        // Idling first lets the grid lay out; before that, findViewHolderForAdapterPosition
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The yes button of the latest dialog is what stores the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
    }

    private Bitmap background() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // LoadingActivity paints layout_bg from defaultBg, so this bitmap shows the stored choice.
        return ((BitmapDrawable) loading.findViewById(R.id.layout_bg).getBackground()).getBitmap();
    }

    @Test
    public void pickerStoresTheChosenWallpaper() {
        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        VerticalGridView grid = local.findViewById(R.id.local_rv);
        // The import tile plus 18 built-ins, with no imported file yet.
        assertEquals(19, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        shadowOf(Looper.getMainLooper()).idle();
        // Tile 0 opens ImportActivity instead of asking.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ImportActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());

        // Position 3 is wallpaper_3, so 3 is stored and the top-left pixels must match.
        confirm(grid, 3);
        assertEquals(3, preferences.getInt("defaultBg", 1));
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        int wallpaper3 = BitmapFactory.decodeResource(app.getResources(), R.drawable.wallpaper_3).getPixel(0, 0);
        assertEquals(wallpaper3, background().getPixel(0, 0));
    }

    @Test
    public void importCopiesThePictureAndMakesItTheBackground() throws Exception {
        // One JPEG in a sub-folder and a text file at the top show the scan's rules: exactly one
        // entry is expected.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
        folder.mkdirs();
        File photo = new File(folder, "holiday.jpg");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();
        File data = new File(Constant.FILE_PATH);
        // made records whether the test created the folder, so cleanup removes only what it made.
        boolean made = data.mkdirs();
        File copy = new File(Constant.FILE_NAME_JPG);
        try {
            ImportActivity importing = Robolectric.buildActivity(ImportActivity.class).setup().get();
            VerticalGridView grid = importing.findViewById(R.id.import_rv);
            assertEquals(1, grid.getAdapter().getItemCount());

            confirm(grid, 0);
            // The files are byte-for-byte equal, so the picture is copied, not re-encoded.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
            // 19 is the index loadLocalPhoto gives the imported file.
            assertEquals(19, preferences.getInt("defaultBg", 1));
            assertEquals(Uri.fromFile(copy).toString(), WallpaperFileManager.loadLocalPhoto(app).get(19));
            // Width 8 shows the 8 by 8 import is what is drawn, not a built-in.
            assertEquals(8, background().getWidth());

            // A later import with an upper-case extension replaces the first one.
            photo.delete();
            File beach = new File(folder, "BEACH.PNG");
            try (OutputStream out = new FileOutputStream(beach)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // A new ImportActivity scans again and finds the new file.
            importing = Robolectric.buildActivity(ImportActivity.class).setup().get();
            confirm((VerticalGridView) importing.findViewById(R.id.import_rv), 0);
            assertArrayEquals(Files.readAllBytes(beach.toPath()), Files.readAllBytes(new File(Constant.FILE_NAME_PNG).toPath()));
            // loadLocalPhoto tries the jpg name first, so this passes only if the second import
            // left no jpg copy behind.
            assertEquals(Uri.fromFile(new File(Constant.FILE_NAME_PNG)).toString(), WallpaperFileManager.loadLocalPhoto(app).get(19));
        } finally {
            // This runs even when an assertion fails, since a leftover copy would make the picker
            // count 20 tiles in other tests.
            copy.delete();
            new File(Constant.FILE_NAME_PNG).delete();
            if (made) {
                data.delete();
            }
        }
    }
}

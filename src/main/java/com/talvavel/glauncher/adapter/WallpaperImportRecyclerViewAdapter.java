/*
 * Shows a list of image file paths as thumbnails and, once the user confirms in a full-screen
 * dialog, copies the chosen file to a fixed wallpaper location and records the choice in the
 * default shared preferences. Binding turns each path into a Uri, loads it with Glide, and sets a
 * click listener that builds a fresh dialog and shows it. The dialog's confirm button removes the
 * previous wallpaper copy, copies the new file by its extension, writes "defaultBg" and reports
 * success in a toast.
 */
package com.talvavel.glauncher.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvavel.glauncher.R;
import com.talvavel.glauncher.interfaces.Constant;
import com.talvavel.glauncher.utils.MyFileProvider;
import com.talvavel.glauncher.utils.WallpaperFileManager;
import com.talvavel.glauncher.views.RoundAngleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperImportRecyclerViewAdapter extends RecyclerView.Adapter<WallpaperImportRecyclerViewAdapter.MyTVHolder> {
    private static final String TAG = "MyRecyclerViewAdapter";
    /**
     * The constructor replaces this with the caller's own list by reference, so the caller's later
     * edits are seen on the next bind.
     */
    private List<String> list = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Rebuilt by initDialog on every item click, and null until the first click.
     */
    private Dialog mDialog;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public WallpaperImportRecyclerViewAdapter(Context context, List<String> list) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext=context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.list = list;

    }


    @Override
    public MyTVHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyTVHolder(mLayoutInflater.inflate(R.layout.item_wallpaper_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyTVHolder myTVHolder, final int position) {
        // Each entry is treated as a file system path, and the Uri scheme chosen below depends on
        // the running API level.
        File file=new File(list.get(position));
        final Uri uri;
        // From API 24 on, a content Uri from the app's file provider is used, with the authority
        // built from the package name plus ".myFileProvider". Older releases get a plain file Uri.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            String authority = mContext.getPackageName() + ".myFileProvider";
            uri= MyFileProvider.getUriForFile(mContext, authority, file);
        }else{
            uri=Uri.fromFile(file);
        }
        // Glide decodes the image at 300 by 170 pixels. It shows icon_loading until the image is
        // ready and icon_fail if loading fails.
        Glide.with(mContext)
                .load(uri)
                .placeholder(R.drawable.icon_loading)
                .error(R.drawable.icon_fail)
                .override(300, 170)
                .into(myTVHolder.myImageView);

        myTVHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initDialog must run before show because it creates the Dialog that mDialog
                // refers to. The position used is the one captured when this row was bound.
                initDialog(uri,position);
                mDialog.show();
            }
        });

        myTVHolder.itemView.setBackgroundResource(R.drawable.item_rectangle_border_white_selector);
        myTVHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the image view found once at inflation, so binding does not search the view tree
     * again.
     */
    class MyTVHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView myImageView;

        MyTVHolder(View itemView) {
            super(itemView);
            myImageView = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Builds a dialog that fills the screen, with a transparent background and no decor padding,
     * which closes when touched outside its content. The confirm view in dialog_view carries the
     * selection logic.
     */
    private void initDialog(Uri uri,final int position) {
        mDialog = new Dialog(mContext, R.style.apps_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_view, null, false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp;
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
        TextView mDialogYes=mDialogView.findViewById(R.id.dialog_yes);
        mDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most one old wallpaper file is deleted. The checks run in the order jpg, png,
                // jpeg and stop at the first file that exists.
                File jpgFile=new File(Constant.FILE_NAME_JPG);
                File pngFile=new File(Constant.FILE_NAME_PNG);
                File jpegFile=new File(Constant.FILE_NAME_JPEG);
                if (jpgFile.exists()) {
                    jpgFile.delete();
                } else if (pngFile.exists()) {
                    pngFile.delete();
                }else if(jpegFile.exists()){
                    jpegFile.delete();
                }
                editor = preferences.edit();
                // The extension is matched, in any case, with contains on the whole path, and the
                // first match wins. A path matching none of them copies nothing and leaves
                // "defaultBg" unchanged, yet the commit and the success toast still run.
                if (list.get(position).toLowerCase().contains(".jpg")) {
                    WallpaperFileManager.copyFile(list.get(position), Constant.FILE_NAME_JPG);
                    editor.putInt("defaultBg", 19);
                } else if(list.get(position).toLowerCase().contains(".png")){
                    WallpaperFileManager.copyFile(list.get(position), Constant.FILE_NAME_PNG);
                    editor.putInt("defaultBg", 19);
                }else if(list.get(position).toLowerCase().contains(".jpeg")){
                    WallpaperFileManager.copyFile(list.get(position), Constant.FILE_NAME_JPEG);
                    editor.putInt("defaultBg", 19);
                }
                // commit writes synchronously, so the stored value is saved before the dialog
                // closes and the toast appears.
                editor.commit();
                mDialog.dismiss();
                Toast.makeText(mContext, mContext.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();

            }
        });
        // The content view is set after the window is configured, and the caller shows the dialog.
        mDialog.setContentView(mDialogView);
    }

}

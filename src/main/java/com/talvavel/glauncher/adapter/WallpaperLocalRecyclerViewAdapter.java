/*
 * Shows wallpaper entries, given as Uri strings, as thumbnails. The first row opens
 * ImportActivity, and every other row opens a full-screen confirm dialog. Confirming stores the
 * row's position under "defaultBg" in the default shared preferences and shows a success toast. A
 * new dialog is built on each click and kept in mDialog until the next one.
 */
package com.talvavel.glauncher.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.talvavel.glauncher.ImportActivity;
import com.talvavel.glauncher.R;
import com.talvavel.glauncher.views.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class WallpaperLocalRecyclerViewAdapter extends RecyclerView.Adapter<WallpaperLocalRecyclerViewAdapter.MyTVHolder> {
    private static final String TAG = "MyRecyclerViewAdapter";
    private List<String> list = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private Dialog mDialog;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public WallpaperLocalRecyclerViewAdapter(Context context, List<String> list) {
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
    public void onBindViewHolder(MyTVHolder myTVHolder, final int position) {
        // Each entry is parsed as a Uri string as it stands, unlike the import adapter, which
        // builds Uris from file paths.
        final Uri uri = Uri.parse(list.get(position));

        // Thumbnails are decoded at 300 by 170 pixels, with loading and failure placeholders.
        Glide.with(mContext)
                .load(uri)
                .placeholder(R.drawable.icon_loading)
                .error(R.drawable.icon_fail)
                .override(300, 170)
                .into(myTVHolder.myImageView);
        myTVHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is kept for the import entry and never stores a value. For example,
                // tapping row 3 opens the dialog, and confirming there stores 3.
                if(position==0){
                    mContext.startActivity(new Intent(mContext,ImportActivity.class));
                }else {
                    initDialog(position);
                    mDialog.show();
                }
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
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the thumbnail view found once when the row layout is inflated.
     */
    class MyTVHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView myImageView;

        MyTVHolder(View itemView) {
            super(itemView);
            myImageView = itemView.findViewById(R.id.image);
        }
    }

    /**
     * j is the adapter position of the tapped row, captured final so the confirm listener can
     * write it later. The window is set to fill the screen with a transparent background and to
     * close on a touch outside its content.
     */
    private void initDialog(final int j) {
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
                // The dialog closes before the preference is written. commit then saves
                // synchronously, so the new value is stored by the time the toast shows.
                mDialog.dismiss();
                editor = preferences.edit();
                editor.putInt("defaultBg",j);
                editor.commit();

                Toast.makeText(mContext, mContext.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();

            }
        });
        // The content view is attached after the window setup, and the click handler shows the
        // dialog.
        mDialog.setContentView(mDialogView);
    }

}

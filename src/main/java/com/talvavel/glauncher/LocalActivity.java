/*
 * Shows the locally stored wallpaper photos in a four-column grid and throttles rapid key presses.
 * The grid is rebuilt on every resume from WallpaperFileManager.loadLocalPhoto. dispatchKeyEvent
 * drops key-down events that arrive in fast succession, such as those from a held remote key.
 */
package com.talvavel.glauncher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.talvavel.glauncher.adapter.WallpaperLocalRecyclerViewAdapter;
import com.talvavel.glauncher.utils.WallpaperFileManager;

public class LocalActivity extends Activity {

    private static final String TAG = "LocalActivity";
    private Context mContext;
    private VerticalGridView mWallpaperRecyclerView;
    private WallpaperLocalRecyclerViewAdapter mWallpaperAdapter;

    private long mTimeDelay; //当前事件的执行间隔
    private long mTimeLast; //当前事件的执行时间戳
    private long mTimeSpace; //重复事件的累计间隔

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        mContext = this;
    }

    private void initRecycler() {
        mWallpaperRecyclerView = findViewById(R.id.local_rv);
        mWallpaperAdapter = new WallpaperLocalRecyclerViewAdapter(mContext, WallpaperFileManager.loadLocalPhoto(mContext));
        mWallpaperRecyclerView.setAdapter(mWallpaperAdapter);
        mWallpaperRecyclerView.setNumColumns(4);


        // findViewHolderForAdapterPosition returns null while the first item is not yet laid out,
        // which is why the focus request on it is guarded.
        RecyclerView.ViewHolder holder = mWallpaperRecyclerView.findViewHolderForAdapterPosition(0);
        mWallpaperRecyclerView.requestFocusFromTouch();
        if (holder != null) {
            //第一个条目拿到焦点
            holder.itemView.requestFocus();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key-down is consumed when it comes within 80 ms of the previous one and the running
        // sum of such gaps is still at most 80 ms. For gaps of 40, 30, 30 and 30 ms, the first
        // three are consumed as the sum climbs to 100. The fourth then passes and resets the sum
        // to 0. Key-up events always pass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long time = SystemClock.elapsedRealtime();
            mTimeDelay = time - mTimeLast;
            mTimeLast = time;
            if (mTimeSpace <= 80 && mTimeDelay <= 80) {
                mTimeSpace += mTimeDelay; //重复按键的累计间隔
                return true;
            } else {
                mTimeSpace = 0; //大于阈值时清空
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initRecycler();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

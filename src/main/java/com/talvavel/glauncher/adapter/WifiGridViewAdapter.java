/*
 * Feeds a grid of Wi-Fi entries, where each row shows a WifiBean's name and icon drawable. Rows
 * are reused through a holder stored as the view's tag.
 */
package com.talvavel.glauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavel.glauncher.R;
import com.talvavel.glauncher.beans.WifiBean;

import java.util.List;

public class WifiGridViewAdapter extends BaseAdapter {
    private List<WifiBean> list;
    private Context context;

    public WifiGridViewAdapter(Context context, List<WifiBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated, with no parent, only when none is offered for reuse. Otherwise the
        // holder is read back from the reused view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_wifi_view, null);
            holder = new ViewHolder();
            holder.wifi_icon = convertView.findViewById(R.id.wifi_icon);
            holder.wifi_text = convertView.findViewById(R.id.wifi_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.wifi_text.setText(list.get(position).getWifiName());
        holder.wifi_icon.setBackgroundResource(list.get(position).getResId());
        // A level of -1 hides the signal icon
        if (list.get(position).getLevel() == -1) {
            holder.wifi_icon.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set in both branches because a reused row may still be invisible from
            // an entry it showed earlier.
            holder.wifi_icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    static class ViewHolder {
        ImageView wifi_icon;
        TextView wifi_text;
    }

}

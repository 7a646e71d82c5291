/*
 * onCreate parses the zone list once into areaBeans, and the adapter wraps that same list object.
 * A tap sets the system zone through AlarmManager, moves the single check mark to the tapped row
 * and redraws. Next writes the setup-done flag through CacheUtils and finishes. If parsing throws,
 * the trace is printed and the list stays empty.
 */
package com.talvavel.glauncher;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavel.glauncher.beans.AreaBean;
import com.talvavel.glauncher.utils.CacheUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Last first-run step: the zones of time_zone_list.xml, the current one marked. Choosing one makes
 * it the system zone; next marks setup done, so LoadingActivity goes on to MainActivity.
 */
public class TimezoneActivity extends Activity {

    /**
     * The list is initialised empty so the adapter still gets a list when loadZones throws; on
     * success it is replaced, not filled.
     */
    private ArrayList<AreaBean> areaBeans = new ArrayList<>();
    private ArrayAdapter<AreaBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timezone);
        try {
            areaBeans = loadZones(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because the adapter holds this very list, setChecked on an entry shows after
        // notifyDataSetChanged, with no copying.
        adapter = new ArrayAdapter<AreaBean>(this, R.layout.item_timezone_view, areaBeans) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_timezone_view, parent, false);
                }
                AreaBean areaBean = getItem(position);
                ((TextView) convertView.findViewById(R.id.timezone_name)).setText(areaBean.getName());
                // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether they
                // are checked or not.
                convertView.findViewById(R.id.timezone_check).setVisibility(areaBean.isChecked() ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        };
        ListView listView = findViewById(R.id.timezone_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // position indexes areaBeans directly, which matches the rows only because the
                // adapter holds that same list.
                alarm.setTimeZone(areaBeans.get(position).getId());
                // This leaves exactly one entry checked: tapping row 3 clears any earlier mark and
                // sets index 3 alone.
                for (int i = 0; i < areaBeans.size(); i++) {
                    areaBeans.get(i).setChecked(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.timezone_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoadingActivity reads this flag when it resumes and then opens MainActivity, so
                // this screen only finishes.
                CacheUtils.putBoolean(TimezoneActivity.this, true);
                finish();
            }
        });
    }

    /**
     * Reads time_zone_list.xml, marking the entry whose id equals the current default zone.
     */
    static ArrayList<AreaBean> loadZones(Context context) throws XmlPullParserException, IOException {
        ArrayList<AreaBean> areaBeans = new ArrayList<>();
        XmlResourceParser list = context.getResources().getXml(R.xml.time_zone_list);
        // The zone is read once before parsing. With a default of Europe/Moscow, only the entry
        // whose id is Europe/Moscow is marked; if no id matches, none is.
        String tz = TimeZone.getDefault().getID();
        // next is called after every event, matched or not, so the loop always advances and ends
        // at END_DOCUMENT. Entries keep document order.
        while (list.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (list.getEventType() == XmlPullParser.START_TAG && list.getName().equals("timezone")) {
                // Attributes are read by position: index 0 is the zone id and index 1 is
                // passed as the second AreaBean argument. Reordering attributes in the XML
                // changes what is read.
                if (list.getAttributeValue(0).equals(tz)) {
                    areaBeans.add(new AreaBean(list.getAttributeValue(0), list.getAttributeValue(1), true));
                } else {
                    areaBeans.add(new AreaBean(list.getAttributeValue(0), list.getAttributeValue(1), false));
                }
            }
            list.next();
        }
        return areaBeans;
    }
}

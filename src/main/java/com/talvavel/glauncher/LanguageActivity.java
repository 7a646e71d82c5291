/*
 * Shows a grid of language tiles during setup and switches the device-wide locale when one of them
 * is clicked. onCreate wires every tile and the next button to one shared click listener and one
 * shared focus listener. Those listeners grow the focused view and shrink the view that lost
 * focus. A click on a language tile calls changeSystemLanguage, which pushes a new Configuration
 * to the system activity manager through reflection. The resulting locale-change broadcast reaches
 * LocaleChangeReceiver, which calls getCurrentLanguage to move the marker image.
 * getCurrentLanguage also runs at the end of onCreate and in each onResume.
 */
package com.talvavel.glauncher;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class LanguageActivity extends Activity {

    /**
     * These grow and shrink animations are loaded once in onCreate and shared by every tile. They
     * are loaded before any listener is attached, because both listeners start them on the view
     * they receive.
     */
    private Animation scaleBigAnimation;
    private Animation scaleSmallAnimation;

    /**
     * The receiver is kept in a field so that onDestroy can unregister the same instance that
     * onCreate registered.
     */
    private LocaleChangeReceiver mLocaleChangeReceiver;

    /**
     * There is one clickable tile per offered language, plus a tile that opens the system language
     * screen. Each tile shares clickListener and focusListener.
     */
    private FrameLayout ar;
    private FrameLayout en;
    private FrameLayout de;
    private FrameLayout fr;
    private FrameLayout es;
    private FrameLayout it;
    private FrameLayout pt;
    private FrameLayout ru;
    private FrameLayout more;

    /**
     * These are the per-language marker images. getCurrentLanguage leaves at most one of them
     * visible: the one whose code matches the current locale.
     */
    private ImageView img_ar;
    private ImageView img_en;
    private ImageView img_de;
    private ImageView img_fr;
    private ImageView img_es;
    private ImageView img_it;
    private ImageView img_pt;
    private ImageView img_ru;

    private TextView next_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        scaleBigAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_big);
        scaleSmallAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_small);

        // Listening for ACTION_LOCALE_CHANGED lets the marker follow a language change applied
        // while this screen is open, not only when it is resumed.
        mLocaleChangeReceiver = new LocaleChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mLocaleChangeReceiver, intentFilter);

        next_button = findViewById(R.id.next_button);
        next_button.setOnClickListener(clickListener);
        next_button.setOnFocusChangeListener(focusListener);

        ar = findViewById(R.id.con_ar);
        ar.setOnClickListener(clickListener);
        ar.setOnFocusChangeListener(focusListener);

        en = findViewById(R.id.con_en);
        en.setOnClickListener(clickListener);
        en.setOnFocusChangeListener(focusListener);

        de = findViewById(R.id.con_de);
        de.setOnClickListener(clickListener);
        de.setOnFocusChangeListener(focusListener);

        fr = findViewById(R.id.con_fr);
        fr.setOnClickListener(clickListener);
        fr.setOnFocusChangeListener(focusListener);

        es = findViewById(R.id.con_es);
        es.setOnClickListener(clickListener);
        es.setOnFocusChangeListener(focusListener);

        it = findViewById(R.id.con_it);
        it.setOnClickListener(clickListener);
        it.setOnFocusChangeListener(focusListener);

        pt = findViewById(R.id.con_pt);
        pt.setOnClickListener(clickListener);
        pt.setOnFocusChangeListener(focusListener);

        ru = findViewById(R.id.con_ru);
        ru.setOnClickListener(clickListener);
        ru.setOnFocusChangeListener(focusListener);

        more = findViewById(R.id.con_more);
        more.setOnClickListener(clickListener);
        more.setOnFocusChangeListener(focusListener);

        // The marker images must be looked up before getCurrentLanguage runs below, because it
        // calls setVisibility on every one of them.
        img_ar = findViewById(R.id.img_ar);
        img_en = findViewById(R.id.img_en);
        img_de = findViewById(R.id.img_de);
        img_fr = findViewById(R.id.img_fr);
        img_es = findViewById(R.id.img_es);
        img_it = findViewById(R.id.img_it);
        img_pt = findViewById(R.id.img_pt);
        img_ru = findViewById(R.id.img_ru);

        getCurrentLanguage();
    }

    /**
     * Starts the grow animation on the clicked view, then branches on its id. A language tile
     * passes a language code and a country code to changeSystemLanguage; for example, the German
     * tile builds Locale("de", "DE"). The more tile opens the system TV settings language screen.
     * The next button opens TimezoneActivity and finishes this screen.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setAnimation(scaleBigAnimation);
            v.startAnimation(scaleBigAnimation);
            switch (v.getId()) {
                case R.id.con_ar:
                    changeSystemLanguage("ar", "");
                    break;
                case R.id.con_en:
                    changeSystemLanguage("en", "US");
                    break;
                case R.id.con_de:
                    changeSystemLanguage("de", "DE");
                    break;
                case R.id.con_fr:
                    changeSystemLanguage("fr", "FR");
                    break;
                case R.id.con_es:
                    changeSystemLanguage("es", "ES");
                    break;
                case R.id.con_it:
                    changeSystemLanguage("it", "IT");
                    break;
                case R.id.con_pt:
                    changeSystemLanguage("pt", "PT");
                    break;
                case R.id.con_ru:
                    changeSystemLanguage("ru", "RU");
                    break;
                case R.id.con_more:
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.system.LanguageActivity"));
                    // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task, apart
                    // from this launcher's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.next_button:
                    startActivity(new Intent(LanguageActivity.this, TimezoneActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Grows a view while it holds focus and shrinks it when focus leaves. The branch reads the
     * focus state from the view itself.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.hasFocus()) {
                v.setAnimation(scaleBigAnimation);
                v.startAnimation(scaleBigAnimation);
            } else {
                v.setAnimation(scaleSmallAnimation);
                v.startAnimation(scaleSmallAnimation);
            }
        }
    };

    @Override
    protected void onResume() {
        // Re-reads the locale each time the screen returns to the front, so the marker matches the
        // current language even when no broadcast was handled.
        getCurrentLanguage();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with registerReceiver in onCreate, so the receiver does not
        // outlive the activity.
        if (mLocaleChangeReceiver != null) {
            unregisterReceiver(mLocaleChangeReceiver);
        }
        super.onDestroy();
    }

    /**
     * This is an inner class, so onReceive can call getCurrentLanguage on this activity instance.
     * It checks for ACTION_LOCALE_CHANGED, the one action in the filter built in onCreate.
     */
    public class LocaleChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                getCurrentLanguage();
            }
        }
    }

    /**
     * Reads the language code from the application context's current configuration and shows only
     * the marker whose code matches, hiding the other seven. For example, "fr" leaves only img_fr
     * visible. Only the language part is compared, so a country variant such as en_GB still marks
     * the en tile. A language with no tile, such as "ja", falls through to the last branch.
     */
    public void getCurrentLanguage() {
        String language = getApplicationContext().getResources().getConfiguration().locale.getLanguage();

        if (language.equals("ar")) {
            img_ar.setVisibility(View.VISIBLE);
            img_en.setVisibility(View.GONE);
            img_de.setVisibility(View.GONE);
            img_fr.setVisibility(View.GONE);
            img_es.setVisibility(View.GONE);
            img_it.setVisibility(View.GONE);
            img_pt.setVisibility(View.GONE);
            img_ru.setVisibility(View.GONE);
        } else if (language.equals("en")) {
            img_ar.setVisibility(View.GONE);
            img_en.setVisibility(View.VISIBLE);
            img_de.setVisibility(View.GONE);
            img_fr.setVisibility(View.GONE);
            img_es.setVisibility(View.GONE);
            img_it.setVisibility(View.GONE);
            img_pt.setVisibility(View.GONE);
            img_ru.setVisibility(View.GONE);
        } else if (language.equals("de")) {
            img_ar.setVisibility(View.GONE);
            img_en.setVisibility(View.GONE);
            img_de.setVisibility(View.VISIBLE);
            img_fr.setVisibility(View.GONE);
            img_es.setVisibility(View.GONE);
            img_it.setVisibility(View.GONE);
            img_pt.setVisibility(View.GONE);
            img_ru.setVisibility(View.GONE);
        } else if (language.equals("fr")) {
            img_ar.setVisibility(View.GONE);
            img_en.setVisibility(View.GONE);
            img_de.setVisibility(View.GONE);
            img_fr.setVisibility(View.VISIBLE);
            img_es.setVisibility(View.GONE);
            img_it.setVisibility(View.GONE);
            img_pt.setVisibility(View.GONE);
            img_ru.setVisibility(View.GONE);
        } else if (language.equals("es")) {
            img_ar.setVisibility(View.GONE);
            img_en.setVisibility(View.GONE);
            img_de.setVisibility(View.GONE);
            img_fr.setVisibility(View.GONE);
            img_es.setVisibility(View.VISIBLE);
            img_it.setVisibility(View.GONE);
            img_pt.setVisibility(View.GONE);
            img_ru.setVisibility(View.GONE);
        } else if (language.equals("it")) {
            img_ar.setVisibility(View.GONE);
            img_en.setVisibility(View.GONE);
            img_de.setVisibility(View.GONE);
            img_fr.setVisibility(View.GONE);
            img_es.setVisibility(View.GONE);
            img_it.setVisibility(View.VISIBLE);
            img_pt.setVisibility(View.GONE);
            img_ru.setVisibility(View.GONE);
        } else if (language.equals("pt")) {
            img_ar.setVisibility(View.GONE);
            img_en.setVisibility(View.GONE);
            img_de.setVisibility(View.GONE);
            img_fr.setVisibility(View.GONE);
            img_es.setVisibility(View.GONE);
            img_it.setVisibility(View.GONE);
            img_pt.setVisibility(View.VISIBLE);
            img_ru.setVisibility(View.GONE);
        } else if (language.equals("ru")) {
            img_ar.setVisibility(View.GONE);
            img_en.setVisibility(View.GONE);
            img_de.setVisibility(View.GONE);
            img_fr.setVisibility(View.GONE);
            img_es.setVisibility(View.GONE);
            img_it.setVisibility(View.GONE);
            img_pt.setVisibility(View.GONE);
            img_ru.setVisibility(View.VISIBLE);
        } else {
            img_ar.setVisibility(View.GONE);
            img_en.setVisibility(View.GONE);
            img_de.setVisibility(View.GONE);
            img_fr.setVisibility(View.GONE);
            img_es.setVisibility(View.GONE);
            img_it.setVisibility(View.GONE);
            img_pt.setVisibility(View.GONE);
            img_ru.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty so that the Back key does nothing on this setup screen. The ways out are the next
     * button and the more tile.
     */
    @Override
    public void onBackPressed() {

    }

    // change language
    public void changeSystemLanguage(String localeName, String localeCountry) {
        // The locale is built from the language and country codes supplied by clickListener.
        Locale locale = new Locale(localeName, localeCountry);

        // Uses reflection on framework classes to fetch the running global Configuration from the
        // activity manager. It then replaces the locale, sets the userSetLocale flag, and sends
        // the configuration back with updateConfiguration.
        try {
            Class<?> activityManagerClass = Class.forName("android.app.IActivityManager");
            Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = activityManagerNativeClass.getDeclaredMethod("getDefault");
            Object activityManager = getDefaultMethod.invoke(activityManagerNativeClass);
            Method getConfigurationMethod = activityManagerClass
                    .getDeclaredMethod("getConfiguration");
            Configuration config = (Configuration) getConfigurationMethod
                    .invoke(activityManager);
            // Only the locale and the userSetLocale flag are changed on the fetched Configuration.
            // Every other setting in the running configuration is sent back as it was.
            config.locale = locale;
            Field userSetLocale = Configuration.class
                    .getField("userSetLocale");
            userSetLocale.set(config, true);
            Method updateConfigurationMethod = activityManagerClass.getDeclaredMethod("updateConfiguration",
                    Configuration.class);
            updateConfigurationMethod.invoke(activityManager, config);
            // Tells the backup manager that the settings provider package has changed data, so a
            // later backup can pick up the new locale.
            BackupManager.dataChanged("com.android.providers.settings");
        } catch (Exception ex) {
            // Failures are only printed, with no message to the user. If the failure happens
            // before updateConfiguration, no locale-change broadcast follows and the marker stays
            // where it was.
            ex.printStackTrace();
        }
    }

}

/*
 * Keyboard settings backed by a private SharedPreferences file, with preference key names and
 * default values kept as constants. getInstance creates one shared instance from the application
 * context on its first call and returns that instance on every later call. The constructor opens
 * the preferences file. getThemeValue looks up the theme named premium in ThemesDBHelper.
 */
package com.telbevan.input.keyboardview.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.telbevan.input.keyboardview.theme.model.Theme;

import java.util.ArrayList;
import java.util.List;

public class SettingsValues {
    /**
     * Name of the preferences file opened with MODE_PRIVATE, so only this app can read it.
     */
    private static final String PREF_NAME = "SETTINGS";
    private static final String PREF_THEME = "theme_selected";
    private static final String PREF_SMART_PREDICTION="smart_prediction";
    private static final String PREF_ENGLISH_PREDICTION="english_prediction";
    private static final String PREF_WHATS_NEW="whats_new";

    private static final String PREF_STICKER_NOTIFICATION= "pref_sticker_notification";
    private static final String PREF_STICKER_CLICKED= "pref_sticker_clicked";

    private static final String PREF_VIBRATE="vibrate";
    private static final String PREF_INSERT_SPACE="insert_space";
    private static final String PREF_AUTO_REPLACE="auto_replace";
    private static final String PREF_REVERT_WORD="revert_word";
    private static final String PREF_HAS_PURCHASED="pref_manglish";
    private static final String PREF_DATA_VERSION = "data_version";
    private static final String PREF_UNIQUE_ID="unique_id";
    private static final String PREF_STICKER_LONG_PRESS="pref_sticker_long_press";

    public static  String SKU_PREMIUM = "premium_theme";
    private boolean hasPurchaseUpdated=false;
    private boolean isRequestEuOrUnknown=false;
    private boolean userRespondedToConsentDialogue=false;

    public static final int EMOJI_START_VALUE = 9785;
    public static final int EMOJI_SURROGATE_SECOND_VALUE_MIN = 53248;

    // Defaults
    private static final boolean INSERT_SPACE_DEFAULT = true;
    private static final boolean VIBRATE_DEFAULT = true;
    private static final boolean AUTO_REPLACE_DEFAULT = true;
    private static final boolean REVERT_WORD_DEFAULT = false;
    private static final boolean SMART_PREDICTION_DEFAULT=true;
    private static final boolean ENGLISH_PREDICTION_DEFAULT=true;
    private static final boolean PURCHASE_STATUS_DEFAULT =true;
    private static final boolean WHATS_NEW_DEFAULT=true;


    private static final boolean STICKER_NOTIFICATION_DEFAULT= true;



    private static final String UNIQUE_ID_DEFAULT="default";

    private Context context;
    private SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Written only inside the synchronized getInstance.
     */
    private static SettingsValues sInstance;
    private String themeSelected;
    private boolean vibrate;
    private boolean insertSpace;
    private boolean autoReplace;
    private boolean revertWord;
    private boolean smartPrediction;
    private boolean englishPrediction;
    private boolean hasPurchased;
    private boolean whatsNew;



    private static final String NON_PERSONALIZED_ADS_DEFAULT_REMOTE_CONFIG_KEY = "prefer_non_personal_ads_default";

    public static final String DATA_VERSION_DEFAULT = "default";

    // Ad preferences
    private static final String PREF_AD_NON_PERSONALIZED = "pref_non_personal";
    private boolean preferNonPersonalizedAds;

    /**
     * Public, so instances beyond the singleton can be made. Android returns the same
     * SharedPreferences object for the same file name within a process, so every instance shares
     * the stored values.
     */
    public SettingsValues(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so threads racing on the first call cannot create two instances. The
     * application context keeps the long-lived instance from holding an Activity. On later calls
     * the context argument is ignored.
     */
    public static synchronized SettingsValues getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new SettingsValues(context.getApplicationContext());
        }
        return sInstance;
    }

    public List<String> themes=new ArrayList<>();



    /**
     * Returns the Theme object stored in ThemesDBHelper's list, the same object on every call, so
     * changes made through it are seen by every caller.
     */
    public Theme getThemeValue() {
        return ThemesDBHelper.getTheme("premium");
    }


}

/*
 * Translates device settings between three forms: enum values from the device model classes,
 * localized display strings read from app resources, and short preset keys or integer codes. Many
 * methods form inverse pairs, so a value can go from an enum to an int or key and come back. Each
 * method in a pair has its own default for unknown input, and those defaults decide what an
 * unrecognized stored value turns into after a round trip. Localized text is read through
 * getString, so every comparison with display text depends on the resources currently loaded. The
 * lookups near the end read shared lists (models, server devices, saved device UUIDs) and return
 * the first match or null.
 */
package com.wellevex.selnotra;

import android.content.Context;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.models.FPDeluxeSleeperModel;
import com.norbeza.brivono.api.models.FPLampSootherModel;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.norbeza.brivono.api.models.FPSleeperModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.common.pojos.DeviceParent;
import com.ellalin.common.pojos.DeviceUUID;
import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.common.utils.SharedPrefManager;
import com.ellalin.pojos.DeviceType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Every member is static and every field is a final constant, so no state is kept between calls.
 * The only shared inputs are the application resources and the objects reached through the
 * instance accessors used by the lookup methods.
 */
public class Utils {

    /**
     * Timer presets as decimal text, used as case labels after String.valueOf turns a stored int
     * into text in getSleeperTimerFromPreset and getDSTimerFromPreset. Values 1, 2, 4 and 6 count
     * hours and the rest count minutes, so "1" and "60" both end up as a one hour label. They can
     * serve as case labels only because they are compile-time constants, and values switched on
     * together must stay distinct.
     */
    public static final String RNP_TIMER_5_MINUTES = "5";
    public static final String RNP_TIMER_10_MINUTES = "10";
    public static final String RNP_TIMER_15_MINUTES = "15";
    public static final String RNP_TIMER_20_MINUTES = "20";
    public static final String RNP_TIMER_25_MINUTES = "25";
    public static final String RNP_TIMER_30_MINUTES = "30";
    public static final String RNP_TIMER_35_MINUTES = "35";
    public static final String RNP_TIMER_40_MINUTES = "40";
    public static final String RNP_TIMER_45_MINUTES = "45";
    public static final String RNP_TIMER_50_MINUTES = "50";
    public static final String RNP_TIMER_60_MINUTES = "60";
    /**
     * A String switch compares the whole text, so "1" here never matches a stored 10, which
     * becomes "10" and hits RNP_TIMER_10_MINUTES.
     */
    public static final String RNP_TIMER_1_HR = "1";
    public static final String RNP_TIMER_90_MINUTES = "90";
    public static final String RNP_TIMER_2_HR = "2";
    public static final String RNP_TIMER_4_HR = "4";
    public static final String RNP_TIMER_6_HR = "6";

    /**
     * Integer timer choices for getSleeperTimerEnumValue. As with the string constants, 1, 2, 4
     * and 6 stand for hours and the others for minutes, so 2 maps to the 120 minute setting while
     * 20 maps to 20 minutes. Java rejects duplicate case labels, so a new constant cannot reuse a
     * value that is already switched on there.
     */
    public final static int TIMER_10_MINUTES = 10;
    public final static int SOOTHER_TIMER_10_MINUTES = 10;
    public final static int TIMER_20_MINUTES = 20;
    public final static int SOOTHER_TIMER_20_MINUTES = 20;
    public final static int TIMER_50_MINUTES = 50;
    public final static int TIMER_15_MINUTES = 15;
    public final static int TIMER_45_MINUTES = 45;
    public final static int TIMER_5_MINUTES = 5;
    public final static int TIMER_40_MINUTES = 40;
    public final static int TIMER_4_HR = 4;
    public final static int TIMER_2_HR = 2;
    public final static int TIMER_6_HR = 6;
    public final static int TIMER_60_MINUTES = 60;
    public final static int TIMER_1_HR = 1;
    public final static int TIMER_90_MINUTES = 90;
    public final static int TIMER_30_MINUTES = 30;

    /**
     * Sleep stage timer choices in minutes for getSleepStageTimerEnumValue. The 0 value has no
     * case there and reaches the continuous default like any unmatched number. These constants
     * share numbers with the TIMER_ ones but are switched on separately, so the overlap causes no
     * label clash.
     */
    public final static int SOOTHER_TIMER_CONTINUOUS = 0;
    public final static int SOOTHER_TIMER_5_MINUTES = 5;
    public final static int SOOTHER_TIMER_15_MINUTES = 15;
    public final static int SOOTHER_TIMER_25_MINUTES = 25;
    public final static int SOOTHER_TIMER_30_MINUTES = 30;
    public final static int SOOTHER_TIMER_35_MINUTES = 35;
    public final static int SOOTHER_TIMER_40_MINUTES = 40;
    public final static int SOOTHER_TIMER_45_MINUTES = 45;
    public final static int SOOTHER_TIMER_50_MINUTES = 50;
    public final static int SOOTHER_TIMER_60_MINUTES = 60;
    public final static int SOOTHER_TIMER_90_MINUTES = 90;

    public static final int CONN_STATUS_UPDATE_INTERVAL = 1000;
    public static final int CONN_STATUS_UPDATE_TIME = 10000;

    /**
     * Reads through the application object's resources rather than a passed Context, so static
     * code can use it, but that object must already exist. The text follows the app's current
     * locale, which matters because many methods below compare incoming text with these strings.
     */
    public static String getString (int stringResId){
        return App.instance().getResources().getString(stringResId);
    }

    /**
     * Same resource source as getString, but returns a whole string array for the given id.
     */
    public static String[] getStringArray (int stringResId){
        return App.instance().getResources().getStringArray(stringResId);
    }

    /**
     * Builds a fresh Gson per call, which maps JSON fields onto clazz by reflection. Malformed
     * JSON comes back to the caller as a Gson parse exception, since nothing here catches it. This
     * suits non-generic classes only; generic lists need a TypeToken, as in
     * toDevicesParentListFromJson.
     */
    public static <T> T toObjectFromJson(Class<T> clazz, String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    /**
     * Turns a playlist display name back into a playlist state by comparing it, ignoring case,
     * with the three built-in playlist strings. Any other text gives the custom playlist state,
     * never the no-playlist state. The name must be non-null because it is the receiver of
     * equalsIgnoreCase.
     */
    public static FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE getSeahorsePlaylistEnumValue(String name) {
        // Each branch loads its resource again, so one call costs up to three lookups. The
        // comparison ignores case but not leading or trailing spaces.
        if (name.equalsIgnoreCase(getString(R.string.device_classical_playlist))) {
            return FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_HARP_PLAYLIST_ACTIVE;
        } else if (name.equalsIgnoreCase(getString(R.string.device_lullabies_playlist))) {
            return FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_MOON_PLAYLIST_ACTIVE;
        } else if (name.equalsIgnoreCase(getString(R.string.device_ambient_playlist))) {
            return FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE;
        } else {
            return FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_CUSTOM_PLAYLIST_ACTIVE;
        }
    }

    /**
     * Maps a playlist state to display text. The three built-in playlists and the custom one come
     * from resources, while no playlist and any unlisted state return the constant's name as plain
     * text, the same result getSeahorsePlaylistNameFromConstants gives for that case. A null
     * argument throws, because a switch on an enum dereferences it.
     */
    public static String getSeahorsePlaylistName(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE playlist) {
        switch (playlist) {
            // This case and the default return raw constant text rather than a resource, so the
            // label is not translated.
            case PLAYLIST_NO_PLAYLIST_ACTIVE:
                return "PLAYLIST_NO_PLAYLIST_ACTIVE";
            case PLAYLIST_HARP_PLAYLIST_ACTIVE:
                return getString(R.string.device_classical_playlist);
            case PLAYLIST_MOON_PLAYLIST_ACTIVE:
                return getString(R.string.device_lullabies_playlist);
            case PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE:
                return getString(R.string.device_ambient_playlist);
            case PLAYLIST_CUSTOM_PLAYLIST_ACTIVE:
                return getString(R.string.device_seahorse_playlist_custom);
            default:
                return "PLAYLIST_NO_PLAYLIST_ACTIVE";
        }
    }

    /**
     * Display title for each track constant. OFF and any unlisted constant both give the
     * R.string.empty resource. getSeahorseSongNameFromConstant gives the same results when the
     * constant's name arrives as text, and getSeahorseSongEnumValue reverses the listed tracks as
     * long as their resource texts differ.
     */
    public static String getSeahorseSongName(FPSeahorseModel.SOUND_MODE_SEAHORSE currentSong) {
        switch (currentSong) {
            case OFF:
                return getString(R.string.empty);
            case HARP_1:
                return getString(R.string.searhorse_song_classical_one);
            case HARP_2:
                return getString(R.string.searhorse_song_classical_two);
            case HARP_3:
                return getString(R.string.searhorse_song_classical_three);
            case HARP_4:
                return getString(R.string.searhorse_song_classical_four);
            case HARP_5:
                return getString(R.string.hsl_liebestraum);
            case MOON_1:
                return getString(R.string.searhorse_song_lullaby_one);
            case MOON_2:
                return getString(R.string.searhorse_song_lullaby_two);
            case MOON_3:
                return getString(R.string.searhorse_song_lullaby_three);
            case MOON_4:
                return getString(R.string.searhorse_song_lullaby_four);
            case MOON_5:
                return getString(R.string.searhorse_song_lullaby_five);
            case QUARTER_NOTE_1:
                return getString(R.string.searhorse_song_ambient_one);
            case QUARTER_NOTE_2:
                return getString(R.string.searhorse_song_ambient_two);
            case QUARTER_NOTE_3:
                return getString(R.string.searhorse_song_ambient_three);
            case QUARTER_NOTE_4:
                return getString(R.string.searhorse_song_ambient_four);
            case QUARTER_NOTE_5:
                return getString(R.string.searhorse_song_ambient_five);
            case OCEAN_WAVES:
                return getString(R.string.hsl_ocean_waves);
            case RAIN:
                return getString(R.string.hsl_rain);
            case SEAWEED:
                return getString(R.string.hsl_sea_forest);
            case PINK_NOISE:
                return getString(R.string.hsl_pink_noise);
            case BROWN_NOISE:
                return getString(R.string.hsl_brown_noise);
            case FLOWER:
                return getString(R.string.hsl_fan);
            default:
                return getString(R.string.empty);
        }
    }

    /**
     * Reverse of getSeahorseSongName. It compares the text, ignoring case, with each of the 21
     * track titles in order and returns the first match, so if two resources ever held the same
     * text the earlier constant would win. Text that matches no title gives OFF. A null argument
     * throws.
     */
    public static FPSeahorseModel.SOUND_MODE_SEAHORSE getSeahorseSongEnumValue(String song) {
        if (song.equalsIgnoreCase(getString(R.string.searhorse_song_classical_one))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_classical_two))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_2;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_classical_three))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_3;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_classical_four))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_4;
        } else if (song.equalsIgnoreCase(getString(R.string.hsl_liebestraum))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_5;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_lullaby_one))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_1;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_lullaby_two))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_2;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_lullaby_three))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_3;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_lullaby_four))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_4;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_lullaby_five))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_5;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_ambient_one))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_1;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_ambient_two))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_2;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_ambient_three))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_3;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_ambient_four))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_4;
        } else if (song.equalsIgnoreCase(getString(R.string.searhorse_song_ambient_five))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_5;
        } else if (song.equalsIgnoreCase(getString(R.string.hsl_ocean_waves))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.OCEAN_WAVES;
        } else if (song.equalsIgnoreCase(getString(R.string.hsl_rain))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.RAIN;
        } else if (song.equalsIgnoreCase(getString(R.string.hsl_sea_forest))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.SEAWEED;
        } else if (song.equalsIgnoreCase(getString(R.string.hsl_pink_noise))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.PINK_NOISE;
        } else if (song.equalsIgnoreCase(getString(R.string.hsl_brown_noise))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.BROWN_NOISE;
        } else if (song.equalsIgnoreCase(getString(R.string.hsl_fan))) {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.FLOWER;
        } else {
            return FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF;
        }
    }

    /**
     * Opens the URL in a Custom Tabs browser tab, with the toolbar colored from colorPrimary and
     * the secondary toolbar from colorPrimaryDark. The same context both resolves the colors and
     * launches the tab.
     */
    public static void openUrlWithCustomTabs(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The color helper is the common library's Utils, fully qualified because this class has
        // the same simple name.
        builder.setToolbarColor(com.ellalin.common.utils.Utils.getColor(context, R.color.colorPrimary));
        builder.setSecondaryToolbarColor
                (com.ellalin.common.utils.Utils.getColor(context, R.color.colorPrimaryDark));
        CustomTabsIntent intent = builder.build();
        intent.launchUrl(context, Uri.parse(url));
    }

    /**
     * Converts a device color code to a color constant. The accepted codes are 0, 1, 2, 6, 7, 8, 9
     * and 13, the values getSeahorseCustomColorUnitFromPresetValue produces, so "orange" becomes 8
     * and then ORANGE. Any other code, 3 for example, falls back to WHITE.
     */
    public static FPSeahorseModel.CUSTOM_COLOR getSeahorseCustomColorEnumValue(int currentColor) {
        switch (currentColor) {
            case 0:
                return FPSeahorseModel.CUSTOM_COLOR.GREEN;
            case 1:
                return FPSeahorseModel.CUSTOM_COLOR.BLUE;
            case 2:
                return FPSeahorseModel.CUSTOM_COLOR.PURPLE;
            case 6:
                return FPSeahorseModel.CUSTOM_COLOR.WHITE;
            case 7:
                return FPSeahorseModel.CUSTOM_COLOR.RED;
            case 8:
                return FPSeahorseModel.CUSTOM_COLOR.ORANGE;
            case 9:
                return FPSeahorseModel.CUSTOM_COLOR.YELLOW;
            case 13:
                return FPSeahorseModel.CUSTOM_COLOR.PINK;
            // Code 6 and the fallback both give WHITE, so once converted an unknown code cannot be
            // told apart from white.
            default:
                return FPSeahorseModel.CUSTOM_COLOR.WHITE;
        }
    }

    /**
     * Converts a color code to a star projection color for the lamp soother, using the contiguous
     * range 0 to 5. Codes outside it, such as -1 or 6, fall back to YELLOW, the same as 5.
     * getDSColorEnumValue numbers the same enum differently (there 1 is BLUE and 9 is YELLOW), so
     * a code belongs to one of the two methods only.
     */
    public static FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR getSootherCustomColorEnumValue(int currentColor) {
        switch (currentColor) {
            case 0:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.GREEN;
            case 1:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.PURPLE;
            case 2:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.BLUE;
            case 3:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.RED;
            case 4:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.ORANGE;
            case 5:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.YELLOW;
            default:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.YELLOW;
        }
    }

    /**
     * Finds the device type whose id equals parentName and classifies it by name through
     * getPeripheralTypeFromname. The scan stops at the first id match even if that type's name is
     * unknown, which gives null. A null list throws when the loop starts.
     */
    public static FPBLEConstants.CONNECT_PERIPHERAL_TYPE getPeripheralTypeById(String parentName, ArrayList<DeviceType> devicesType) {
        for (DeviceType deviceType : devicesType) {
            if (deviceType.getId().equals(parentName)) {
                return getPeripheralTypeFromname(deviceType.getName());
            }
        }
        // Reached when no id matches, including when the list is empty.
        return null;
    }

    /**
     * Exact, case-sensitive match of a device type name against four fixed names. Any other
     * spelling, including a difference only in capitals, returns null, so callers must handle
     * null. A null name throws, because a String switch calls hashCode on it.
     */
    public static FPBLEConstants.CONNECT_PERIPHERAL_TYPE getPeripheralTypeFromname(String name) {
        switch (name) {
            case "Seahorse Soother":
                return FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE;
            case "Premium Rock 'n Play":
                return FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER;
            case "Rock 'n Play":
                return FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER;
            case "Deluxe Soother":
                return FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER;
            default:
                return null;
        }
    }

    /**
     * Picks the connected-state icon by comparing the argument's base peripheral type with the
     * four connect types. A null argument, or a base type that matches none of them, gives the
     * add-product icon instead.
     */
    public static int getImageByPeripheralType(com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE peripheralType) {
        if (peripheralType != null) {
            com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE type = peripheralType.getBasePeripheralType();
            if (FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER.equals(type)) {
                return R.drawable.ic_rnppremium_connected;
            } else if (FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER.equals(type)) {
                return R.drawable.ic_rnp_connected;
            } else if (FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE.equals(type)) {
                return R.drawable.ic_seahorse_connected;
            } else if (FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER.equals(type)) {
                return R.drawable.ic_soother_connected;
            }
        }
        // Shared fallback for a null type and for any unmatched base type.
        return R.drawable.ic_soother_addproduct;
    }

    /**
     * Display text for a sleeper sound mode. Each _EXP_30S variant shows the same text as its base
     * mode, and off, its expiring variant and any unlisted value show the chooser title.
     * getSleeperSongEnumValue returns only base modes, so a value read back from its text loses
     * the suffix: SLEEPER_MODE_SFX_2_EXP_30S becomes SLEEPER_MODE_SFX_2.
     */
    public static String getSleeperSongName(FPSleeperModel.SOUND_MODE_SLEEPER currentSong) {
        switch (currentSong) {
            case SLEEPER_MODE_SOUND_OFF:
                return getString(R.string.device_chooser_title);
            case SLEEPER_MODE_MUSIC:
                return getString(R.string.sleeper_mode_music);
            case SLEEPER_MODE_SFX_1:
                return getString(R.string.sleeper_mode_nature_1);
            case SLEEPER_MODE_SFX_2:
                return getString(R.string.sleeper_mode_nature_2);
            case SLEEPER_MODE_WHITE_NOISE:
                return getString(R.string.sleeper_mode_white_noise);
            case SLEEPER_MODE_SOUND_OFF_EXP_30S:
                return getString(R.string.device_chooser_title);
            case SLEEPER_MODE_MUSIC_EXP_30S:
                return getString(R.string.sleeper_mode_music);
            case SLEEPER_MODE_SFX_1_EXP_30S:
                return getString(R.string.sleeper_mode_nature_1);
            case SLEEPER_MODE_SFX_2_EXP_30S:
                return getString(R.string.sleeper_mode_nature_2);
            case SLEEPER_MODE_WHITE_NOISE_EXP_30S:
                return getString(R.string.sleeper_mode_white_noise);
            default:
                return getString(R.string.device_chooser_title);
        }
    }

    /**
     * Display text for each lamp soother sound, with off and unlisted values shown as the chooser
     * title. Brown and pink noise use soother_sleep_one and soother_sleep_two here, but
     * getSootherSongEnumValue matches them against the device_seahorse noise strings. Those two
     * sounds therefore read back only when the texts agree; every other entry uses the same
     * resource in both directions.
     */
    public static String getSootherSongName(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER currentSong) {
        switch (currentSong) {
            case OFF:
                return getString(R.string.device_chooser_title);
            case PINK_NOISE:
                return getString(R.string.soother_sleep_two);
            case BROWN_NOISE:
                return getString(R.string.soother_sleep_one);
            case WOMB:
                return getString(R.string.soother_sleep_three);
            case OCEAN_WAVES:
                return getString(R.string.soother_sleep_four);
            case NIGHTTIME_OUTDOOR:
                return getString(R.string.soother_sleep_five);
            case WIND:
                return getString(R.string.soother_sleep_six);
            case CAPTIVATE_1:
                return getString(R.string.soother_captivate_one);
            case CAPTIVATE_2:
                return getString(R.string.soother_captivate_two);
            case CAPTIVATE_3:
                return getString(R.string.soother_captivate_three);
            case CAPTIVATE_4:
                return getString(R.string.soother_captivate_four);
            case CAPTIVATE_5:
                return getString(R.string.soother_captivate_five);
            case SOOTHER_1:
                return getString(R.string.soother_soothe_one);
            case SOOTHER_2:
                return getString(R.string.soother_soothe_two);
            case SOOTHER_3:
                return getString(R.string.soother_soothe_three);
            case SOOTHER_4:
                return getString(R.string.soother_soothe_four);
            case SOOTHER_5:
                return getString(R.string.soother_soothe_five);
            default:
                return getString(R.string.device_chooser_title);
        }
    }

    /**
     * Reverse mapping from display text to a lamp soother sound. It ignores case and returns the
     * first match; unmatched text gives OFF. The text must be non-null.
     */
    public static FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER getSootherSongEnumValue(String song) {
        // The noise entries compare against the device_seahorse strings rather than the
        // soother_sleep ones used for display.
        if (song.equalsIgnoreCase(getString(R.string.device_seahorse_brown_noise))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.BROWN_NOISE;
        } else if (song.equalsIgnoreCase(getString(R.string.device_seahorse_pink_noise))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.PINK_NOISE;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_sleep_three))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.WOMB;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_sleep_four))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OCEAN_WAVES;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_sleep_five))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.NIGHTTIME_OUTDOOR;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_sleep_six))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.WIND;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_captivate_one))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_captivate_two))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_2;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_captivate_three))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_3;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_captivate_four))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_4;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_captivate_five))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_soothe_one))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_soothe_two))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_2;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_soothe_three))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_3;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_soothe_four))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_4;
        } else if (song.equalsIgnoreCase(getString(R.string.soother_soothe_five))) {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_5;
        } else {
            return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF;
        }
    }

    /**
     * Converts an English song name, matched exactly and with case, into the app's localized
     * title, which getSootherSongEnumValue can then turn into a sound constant. For example,
     * "Aurora" gives the soother_captivate_two text, which then gives CAPTIVATE_2. Unknown names,
     * or names in different capitals, give the chooser title. A null name throws.
     */
    public static String getSootherSongPreset(String currentSong) {
        switch (currentSong) {
            case "Brown Noise":
                return getString(R.string.device_seahorse_brown_noise);
            case "Pink Noise":
                return getString(R.string.device_seahorse_pink_noise);
            case "Womb":
                return getString(R.string.soother_sleep_three);
            case "Ocean Waves":
                return getString(R.string.soother_sleep_four);
            case "Nighttime Outdoor":
                return getString(R.string.soother_sleep_five);
            case "Wind":
                return getString(R.string.soother_sleep_six);
            case "It's Raining, It's Pouring":
                return getString(R.string.soother_captivate_one);
            case "Aurora":
                return getString(R.string.soother_captivate_two);
            case "Six Little Ducks":
                return getString(R.string.soother_captivate_three);
            case "Frere Jacques":
                return getString(R.string.soother_captivate_four);
            case "Brahms Lullaby":
                return getString(R.string.soother_captivate_five);
            case "Somewhere":
                return getString(R.string.soother_soothe_one);
            case "Daylight":
                return getString(R.string.soother_soothe_two);
            case "Dreaming Dawn":
                return getString(R.string.soother_soothe_three);
            case "Motions":
                return getString(R.string.soother_soothe_four);
            case "Polar Wind":
                return getString(R.string.soother_soothe_five);
            default:
                return getString(R.string.device_chooser_title);
        }
    }

    /**
     * Display text to sleeper sound mode. It checks music, white noise and the two nature effects,
     * ignoring case, and gives SLEEPER_MODE_SOUND_OFF for anything else. It never returns an
     * _EXP_30S variant.
     */
    public static FPSleeperModel.SOUND_MODE_SLEEPER getSleeperSongEnumValue(String song) {
        if (song.equalsIgnoreCase(getString(R.string.sleeper_mode_music))) {
            return FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_MUSIC;
        } else if (song.equalsIgnoreCase(getString(R.string.sleeper_mode_white_noise))) {
            return FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_WHITE_NOISE;
        } else if (song.equalsIgnoreCase(getString(R.string.sleeper_mode_nature_1))) {
            return FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SFX_1;
        } else if (song.equalsIgnoreCase(getString(R.string.sleeper_mode_nature_2))) {
            return FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SFX_2;
        } else {
            return FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
        }
    }

    /**
     * Converts a sleeper vibration to a level from 0 to 4, in the order off, low, low pulse, high,
     * high pulse; -1 marks an unlisted constant. getSleeperVibrationEnumValue and
     * getSleeperVibrationPresetValue use the same numbering. So HIGH becomes 3, then "high", then
     * 3 again through getSleeperVibrationFromPreset, and finally HIGH.
     */
    public static int getVibrationIntValue(FPSleeperModel.SLEEPER_VIBRATION currentVibration) {
        switch (currentVibration) {
            case SLEEPER_VIBRATION_OFF:
                return 0;
            case SLEEPER_VIBRATION_LOW:
                return 1;
            case SLEEPER_VIBRATION_LOW_PULSE:
                return 2;
            case SLEEPER_VIBRATION_HIGH:
                return 3;
            case SLEEPER_VIBRATION_HIGH_PULSE:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Converts a motion to a speed level: 0 off, 1 slow, 2 fast. Each _EXP_30S variant collapses
     * onto its base motion's level, so the level alone cannot tell them apart. -1 marks an
     * unlisted constant.
     */
    public static int getRockingSpeedIntValue(FPSleeperModel.SLEEPER_MOTION currentMotion) {
        switch (currentMotion) {
            case SLEEPER_MOTION_OFF:
                return 0;
            case SLEEPER_MOTION_SLOW:
                return 1;
            // Expiring motions share the level of their base motion.
            case SLEEPER_MOTION_SLOW_EXP_30S:
                return 1;
            case SLEEPER_MOTION_FAST:
                return 2;
            case SLEEPER_MOTION_FAST_EXP_30S:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Converts a speed level back to a motion: 1 slow, 2 fast. Every other value, 0 for off
     * included, leaves the result null, so callers must handle null.
     */
    public static FPSleeperModel.SLEEPER_MOTION getSleeperMotionEnumValue(int motion) {
        FPSleeperModel.SLEEPER_MOTION currentModeMotion = null;
        switch (motion) {
            case 1:
                currentModeMotion = FPSleeperModel.SLEEPER_MOTION.SLEEPER_MOTION_SLOW;
                break;
            case 2:
                currentModeMotion = FPSleeperModel.SLEEPER_MOTION.SLEEPER_MOTION_FAST;
                break;
        }
        return currentModeMotion;
    }

    /**
     * Converts a vibration level from 1 to 4 back to its constant, following
     * getVibrationIntValue's order. 0 and every other value return null rather than the OFF
     * constant.
     */
    public static FPSleeperModel.SLEEPER_VIBRATION getSleeperVibrationEnumValue(int vibration) {
        FPSleeperModel.SLEEPER_VIBRATION currentModeVibration = null;
        switch (vibration) {
            case 1:
                currentModeVibration = FPSleeperModel.SLEEPER_VIBRATION.SLEEPER_VIBRATION_LOW;
                break;
            case 2:
                currentModeVibration = FPSleeperModel.SLEEPER_VIBRATION.SLEEPER_VIBRATION_LOW_PULSE;
                break;
            case 3:
                currentModeVibration = FPSleeperModel.SLEEPER_VIBRATION.SLEEPER_VIBRATION_HIGH;
                break;
            case 4:
                currentModeVibration = FPSleeperModel.SLEEPER_VIBRATION.SLEEPER_VIBRATION_HIGH_PULSE;
                break;
        }
        return currentModeVibration;
    }

    /**
     * Returns the first token split on whitespace, so "30 min" gives "30", and null or empty input
     * gives null. A string made only of spaces passes the emptiness check but holds no token, so
     * nextToken then throws NoSuchElementException.
     */
    public static String getTimerValue(String timer) {
        String timerValue = null;
        if (!TextUtils.isEmpty(timer)) {
            // With no delimiter argument, StringTokenizer splits on space, tab, newline, carriage
            // return and form feed.
            StringTokenizer tokenizer = new StringTokenizer(timer);
            timerValue = tokenizer.nextToken();
        }
        return timerValue;
    }

    /**
     * Works like getTimerValue but parses the first token as an int, so "45 min" gives 45. Null or
     * empty input, or a first token that is not a number such as "Continuous", gives 0. Only the
     * parse failure is caught; a whitespace-only string still throws from nextToken.
     */
    public static int getTimerIntValue(String timer) {
        int timerValue = 0;
        if (!TextUtils.isEmpty(timer)) {
            StringTokenizer tokenizer = new StringTokenizer(timer);
            try {
                timerValue = Integer.valueOf(tokenizer.nextToken());
            } catch (NumberFormatException e) {
                LogUtil.error(com.selnotra.widgetlib.widgets.utils.Utils.TAG, e.toString());
            }
        }
        return timerValue;
    }

    /**
     * Converts an integer timer choice to the smart-model timer setting. 60 and 1 both give the 60
     * minute value, and 2, 4 and 6 are read as hours, giving 120, 240 and 360 minutes. Any value
     * without a case, including 0, 25 and 35, falls to continuous.
     */
    public static FPSmartModel.TIMER_SETTING getSleeperTimerEnumValue(int timer) {
        switch (timer) {
            case TIMER_60_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_60_MIN;
            case TIMER_90_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_90_MIN;
            case TIMER_2_HR:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_120_MIN;
            case TIMER_4_HR:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_240_MIN;
            case TIMER_6_HR:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_360_MIN;
            // Second route to the 60 minute setting, for the hour-style value 1.
            case TIMER_1_HR:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_60_MIN;
            case TIMER_10_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN;
            case TIMER_15_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_15_MIN;
            case TIMER_20_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN;
            case TIMER_30_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
            case TIMER_40_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_40_MIN;
            case TIMER_45_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_45_MIN;
            case TIMER_50_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_50_MIN;
            case TIMER_5_MINUTES:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_5_MIN;
            default:
                return FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        }
    }

    /**
     * Converts minutes to the lamp soother sleep stage timer, covering 5 to 50 in steps of 5 plus
     * 60 and 90. The value 0, which is SOOTHER_TIMER_CONTINUOUS, has no case and reaches the
     * continuous default, as does any hour-style value such as 2.
     */
    public static FPLampSootherModel.SLEEP_STAGE_TIMER getSleepStageTimerEnumValue(int timer) {
        switch (timer) {
            case SOOTHER_TIMER_5_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;
            case SOOTHER_TIMER_10_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_10_MIN;
            case SOOTHER_TIMER_15_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_15_MIN;
            case SOOTHER_TIMER_20_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_20_MIN;
            case SOOTHER_TIMER_25_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_25_MIN;
            case SOOTHER_TIMER_30_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_30_MIN;
            case SOOTHER_TIMER_35_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_35_MIN;
            case SOOTHER_TIMER_40_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_40_MIN;
            case SOOTHER_TIMER_45_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_45_MIN;
            case SOOTHER_TIMER_50_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_50_MIN;
            case SOOTHER_TIMER_60_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_60_MIN;
            case SOOTHER_TIMER_90_MINUTES:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_90_MIN;
            default:
                return FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_CONTINUOUS;
        }
    }

    /**
     * Label for each smart-model timer setting, taken from the device_timer resources; unlisted
     * settings show the continuous label. getDSTimerDisplayValue covers the same settings with the
     * mins_ and hours_ resources, so choose the method that matches the resource set the screen
     * uses.
     */
    public static String getTimerDisplayValue(FPSmartModel.TIMER_SETTING timer) {
        switch (timer) {
            case TIMER_VALUE_5_MIN:
                return getString(R.string.device_timer_5m);
            case TIMER_VALUE_10_MIN:
                return getString(R.string.device_timer_10m);
            case TIMER_VALUE_15_MIN:
                return getString(R.string.device_timer_15m);
            case TIMER_VALUE_20_MIN:
                return getString(R.string.device_timer_20m);
            case TIMER_VALUE_25_MIN:
                return getString(R.string.device_timer_25m);
            case TIMER_VALUE_30_MIN:
                return getString(R.string.device_timer_30m);
            case TIMER_VALUE_35_MIN:
                return getString(R.string.device_timer_35m);
            case TIMER_VALUE_40_MIN:
                return getString(R.string.device_timer_40m);
            case TIMER_VALUE_45_MIN:
                return getString(R.string.device_timer_45m);
            case TIMER_VALUE_50_MIN:
                return getString(R.string.device_timer_50m);
            case TIMER_VALUE_60_MIN:
                return getString(R.string.device_timer_60m);
            case TIMER_VALUE_90_MIN:
                return getString(R.string.device_timer_90m);
            case TIMER_VALUE_120_MIN:
                return getString(R.string.device_timer_2hr);
            case TIMER_VALUE_150_MIN:
                return getString(R.string.device_timer_2_5hr);
            case TIMER_VALUE_180_MIN:
                return getString(R.string.device_timer_3hr);
            case TIMER_VALUE_CONTINUOUS:
                return getString(R.string.device_timer_continuous);
            case TIMER_VALUE_240_MIN:
                return getString(R.string.device_timer_4hr);
            case TIMER_VALUE_360_MIN:
                return getString(R.string.device_timer_6hr);
            default:
                return getString(R.string.device_timer_continuous);
        }
    }

    /**
     * Covers the same settings as getTimerDisplayValue, but the labels come from the mins_ and
     * hours_ resources. Only continuous reuses device_timer_continuous.
     */
    public static String getDSTimerDisplayValue(FPSmartModel.TIMER_SETTING timer) {
        switch (timer) {
            case TIMER_VALUE_5_MIN:
                return getString(R.string.mins_5);
            case TIMER_VALUE_10_MIN:
                return getString(R.string.mins_10);
            case TIMER_VALUE_15_MIN:
                return getString(R.string.mins_15);
            case TIMER_VALUE_20_MIN:
                return getString(R.string.mins_20);
            case TIMER_VALUE_25_MIN:
                return getString(R.string.mins_25);
            case TIMER_VALUE_30_MIN:
                return getString(R.string.mins_30);
            case TIMER_VALUE_35_MIN:
                return getString(R.string.mins_35);
            case TIMER_VALUE_40_MIN:
                return getString(R.string.mins_40);
            case TIMER_VALUE_45_MIN:
                return getString(R.string.mins_45);
            case TIMER_VALUE_50_MIN:
                return getString(R.string.mins_50);
            case TIMER_VALUE_60_MIN:
                return getString(R.string.mins_60);
            case TIMER_VALUE_90_MIN:
                return getString(R.string.mins_90);
            case TIMER_VALUE_120_MIN:
                return getString(R.string.hours_2);
            case TIMER_VALUE_150_MIN:
                return getString(R.string.hours_2_5);
            case TIMER_VALUE_180_MIN:
                return getString(R.string.hours_3);
            case TIMER_VALUE_CONTINUOUS:
                return getString(R.string.device_timer_continuous);
            case TIMER_VALUE_240_MIN:
                return getString(R.string.hours_4);
            case TIMER_VALUE_360_MIN:
                return getString(R.string.hours_6);
            default:
                return getString(R.string.device_timer_continuous);
        }
    }

    /**
     * Inverse of getDSTimerFromPreset: turns a setting name given as text into minutes, so
     * "TIMER_VALUE_120_MIN" gives 120. Names without a case give 0, for example
     * TIMER_VALUE_180_MIN, TIMER_VALUE_360_MIN and TIMER_VALUE_CONTINUOUS. Matching is
     * case-sensitive, and a null string throws.
     */
    public static int getDSTimerIntValue(String timer) {
        int timerValue = 0;
        switch (timer) {
            case "TIMER_VALUE_5_MIN":
                timerValue = 5;
                break;
            case "TIMER_VALUE_10_MIN":
                timerValue = 10;
                break;
            case "TIMER_VALUE_15_MIN":
                timerValue = 15;
                break;
            case "TIMER_VALUE_20_MIN":
                timerValue = 20;
                break;
            case "TIMER_VALUE_25_MIN":
                timerValue = 25;
                break;
            case "TIMER_VALUE_30_MIN":
                timerValue = 30;
                break;
            case "TIMER_VALUE_35_MIN":
                timerValue = 35;
                break;
            case "TIMER_VALUE_40_MIN":
                timerValue = 40;
                break;
            case "TIMER_VALUE_45_MIN":
                timerValue = 45;
                break;
            case "TIMER_VALUE_50_MIN":
                timerValue = 50;
                break;
            case "TIMER_VALUE_60_MIN":
                timerValue = 60;
                break;
            case "TIMER_VALUE_90_MIN":
                timerValue = 90;
                break;
            case "TIMER_VALUE_120_MIN":
                timerValue = 120;
                break;
            case "TIMER_VALUE_150_MIN":
                timerValue = 150;
                break;
            case "TIMER_VALUE_240_MIN":
                timerValue = 240;
                break;
        }
        return timerValue;
    }

    /**
     * Label for a lamp soother sleep stage timer, reusing the mins_ resources. Continuous and any
     * unlisted value show the continuous label.
     */
    public static String getSleeperTimerDisplayValue(FPLampSootherModel.SLEEP_STAGE_TIMER timer) {
        switch (timer) {
            case SLEEP_STAGE_TIMER_5_MIN:
                return getString(R.string.mins_5);
            case SLEEP_STAGE_TIMER_10_MIN:
                return getString(R.string.mins_10);
            case SLEEP_STAGE_TIMER_15_MIN:
                return getString(R.string.mins_15);
            case SLEEP_STAGE_TIMER_20_MIN:
                return getString(R.string.mins_20);
            case SLEEP_STAGE_TIMER_25_MIN:
                return getString(R.string.mins_25);
            case SLEEP_STAGE_TIMER_30_MIN:
                return getString(R.string.mins_30);
            case SLEEP_STAGE_TIMER_35_MIN:
                return getString(R.string.mins_35);
            case SLEEP_STAGE_TIMER_40_MIN:
                return getString(R.string.mins_40);
            case SLEEP_STAGE_TIMER_45_MIN:
                return getString(R.string.mins_45);
            case SLEEP_STAGE_TIMER_50_MIN:
                return getString(R.string.mins_50);
            case SLEEP_STAGE_TIMER_60_MIN:
                return getString(R.string.mins_60);
            case SLEEP_STAGE_TIMER_90_MIN:
                return getString(R.string.mins_90);
            case SLEEP_STAGE_TIMER_CONTINUOUS:
                return getString(R.string.device_timer_continuous);
            default:
                return getString(R.string.device_timer_continuous);
        }
    }

    /**
     * Timer label with entries for only the 10 and 20 minute settings. Every other setting, even 5
     * or 60 minutes, shows as continuous.
     */
    public static String getSHTimerDisplayValue(FPSmartModel.TIMER_SETTING timer) {
        switch (timer) {
            case TIMER_VALUE_10_MIN:
                return getString(R.string.mins_10);
            case TIMER_VALUE_20_MIN:
                return getString(R.string.mins_20);
            default:
                return getString(R.string.device_timer_continuous);
        }
    }

    /**
     * Serializes device parents to a JSON array with a new Gson each call. The explicit list type
     * tells Gson the element class, which type erasure removes from the runtime ArrayList.
     */
    public static String toJsonFromList(ArrayList<DeviceParent> values) {
        Gson gson = new Gson();
        // TypeToken's constructor is protected, and the empty anonymous subclass is what records
        // the full ArrayList<DeviceParent> type.
        Type listOfTestObject = new TypeToken<ArrayList<DeviceParent>>() {
        }.getType();
        return gson.toJson(values, listOfTestObject);
    }

    /**
     * Reverse of toJsonFromList, using the same captured list type so each element is built as a
     * DeviceParent. Malformed JSON throws a Gson parse exception.
     */
    public static ArrayList<DeviceParent> toDevicesParentListFromJson(String value) {
        return new Gson().fromJson(value, new TypeToken<ArrayList<DeviceParent>>() {
        }.getType());
    }

    /**
     * Converts a color code to a star projection color, using the codes getDSColorPrestValue
     * produces: 0 green, 1 blue, 2 purple, 3 red, 4 orange, 9 yellow. Codes without a case, 5 to 8
     * among them, give OFF.
     */
    public static FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR getDSColorEnumValue(int color) {
        switch (color) {
            case 0:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.GREEN;
            case 1:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.BLUE;
            case 2:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.PURPLE;
            case 3:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.RED;
            case 4:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.ORANGE;
            case 9:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.YELLOW;
            default:
                return FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.OFF;
        }
    }

    /**
     * Converts a lower-case preset color name to a color code, matched exactly. "red" and any
     * unknown name both give 3, so an unknown name ends up as RED after getDSColorEnumValue. A
     * null name throws.
     */
    public static int getDSColorPrestValue(String color) {
        // Starting at 3 makes an unknown name behave like red.
        int colorUnit = 3;
        switch (color) {
            case "red":
                colorUnit = 3;
                break;
            case "orange":
                colorUnit = 4;
                break;
            case "green":
                colorUnit = 0;
                break;
            case "purple":
                colorUnit = 2;
                break;
            case "blue":
                colorUnit = 1;
                break;
            case "yellow":
                colorUnit = 9;
                break;
        }
        return colorUnit;
    }

    /**
     * Converts a named color sequence to its index, 0 to 3. "Off" with a capital O and every
     * unmatched name both give -1. getDSColorSequencePresetValue reverses this and writes "Off"
     * for anything outside 0 to 3.
     */
    public static int DSColorSequencePreset(String currentLED) {
        int colorValue = -1;
        switch (currentLED) {
            case "rainbow":
                colorValue = 0;
                break;
            case "coolColors":
                colorValue = 1;
                break;
            case "warmColors":
                colorValue = 2;
                break;
            case "custom":
                colorValue = 3;
                break;
            case "Off":
                colorValue = -1;
                break;
        }
        return colorValue;
    }

    /**
     * Converts a seahorse LED sequence name to its position. This list adds "autumnColors" at 3
     * and places "custom" at 4, unlike DSColorSequencePreset. Lower-case "off" gives -1, but an
     * unrecognized name gives 1, the coolColors position.
     */
    public static int getSeahorseLEDSequencePositionFromPreset(String currentLEDColor) {
        // Starting at 1 makes an unknown name behave like coolColors, not like off.
        int position = 1;
        switch (currentLEDColor) {
            case "rainbow":
                position = 0;
                break;
            case "coolColors":
                position = 1;
                break;
            case "warmColors":
                position = 2;
                break;
            case "autumnColors":
                position = 3;
                break;
            case "custom":
                position = 4;
                break;
            case "off":
                position = -1;
                break;
        }
        return position;
    }

    /**
     * Turns a playlist state name or a track constant name into a short preset key. Every test
     * ignores case, so "moon_3" gives "moon3". OFF, PLAYLIST_NO_PLAYLIST_ACTIVE and any
     * unrecognized text return "off". A null argument throws.
     */
    public static String getSeahorsePresetSound(String currentSong) {
        String mSound = "off";
        // Playlist states are tested before track names. No playlist name equals a track name, so
        // the order does not change any result.
        if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_HARP_PLAYLIST_ACTIVE.name())) {
            mSound = "harp";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_MOON_PLAYLIST_ACTIVE.name())) {
            mSound = "moon";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE.name())) {
            mSound = "quarterNote";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_CUSTOM_PLAYLIST_ACTIVE.name())) {
            mSound = "custom";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1.name())) {
            mSound = "harp1";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_2.name())) {
            mSound = "harp2";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_3.name())) {
            mSound = "harp3";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_4.name())) {
            mSound = "harp4";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_5.name())) {
            mSound = "harp5";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_1.name())) {
            mSound = "moon1";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_2.name())) {
            mSound = "moon2";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_3.name())) {
            mSound = "moon3";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_4.name())) {
            mSound = "moon4";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_5.name())) {
            mSound = "moon5";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_1.name())) {
            mSound = "note1";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_2.name())) {
            mSound = "note2";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_3.name())) {
            mSound = "note3";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_4.name())) {
            mSound = "note4";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_5.name())) {
            mSound = "note5";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.OCEAN_WAVES.name())) {
            mSound = "waves";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.RAIN.name())) {
            mSound = "rain";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.SEAWEED.name())) {
            mSound = "seaweed";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.PINK_NOISE.name())) {
            mSound = "pinkNoise";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.BROWN_NOISE.name())) {
            mSound = "brownNoise";
        } else if (currentSong.equalsIgnoreCase(FPSeahorseModel.SOUND_MODE_SEAHORSE.FLOWER.name())) {
            mSound = "flower";
        }
        return mSound;
    }

    /**
     * Reverse of getSeahorsePresetSound. The key, matched with case, becomes either a playlist
     * state name or a track name, so the result can be either kind: "moon" gives
     * PLAYLIST_MOON_PLAYLIST_ACTIVE, while "moon1" gives MOON_1. "off" gives OFF, but an unknown
     * key gives PLAYLIST_NO_PLAYLIST_ACTIVE.
     */
    public static String getSeahorseSongFromPreset(final String currentSong) {
        String mSound = "PLAYLIST_NO_PLAYLIST_ACTIVE";
        switch (currentSong) {
            case "harp":
                mSound = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_HARP_PLAYLIST_ACTIVE.name();
                break;
            case "moon":
                mSound = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_MOON_PLAYLIST_ACTIVE.name();
                break;
            case "quarterNote":
                mSound = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE.name();
                break;
            case "custom":
                mSound = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_CUSTOM_PLAYLIST_ACTIVE.name();
                break;
            case "harp1":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1.name();
                break;
            case "harp2":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_2.name();
                break;
            case "harp3":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_3.name();
                break;
            case "harp4":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_4.name();
                break;
            case "harp5":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_5.name();
                break;
            case "moon1":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_1.name();
                break;
            case "moon2":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_2.name();
                break;
            case "moon3":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_3.name();
                break;
            case "moon4":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_4.name();
                break;
            case "moon5":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.MOON_5.name();
                break;
            case "note1":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_1.name();
                break;
            case "note2":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_2.name();
                break;
            case "note3":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_3.name();
                break;
            case "note4":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_4.name();
                break;
            case "note5":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_5.name();
                break;
            case "waves":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.OCEAN_WAVES.name();
                break;
            case "rain":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.RAIN.name();
                break;
            case "seaweed":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.SEAWEED.name();
                break;
            case "pinkNoise":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.PINK_NOISE.name();
                break;
            case "brownNoise":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.BROWN_NOISE.name();
                break;
            case "flower":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.FLOWER.name();
                break;
            // Only this exact lower-case key gives OFF; other unknown keys keep the no-playlist
            // name set at the start.
            case "off":
                mSound = FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF.name();
                break;
        }
        return mSound;
    }

    /**
     * Converts a preset color name to the codes getSeahorseCustomColorEnumValue accepts, so
     * "white" gives 6 and then WHITE. An unknown name keeps the starting value 13, the same as
     * "pink", and so comes back as PINK.
     */
    public static int getSeahorseCustomColorUnitFromPresetValue(String currentLEDColor) {
        int colorUnit = 13;
        switch (currentLEDColor) {
            case "green":
                colorUnit = 0;
                break;
            case "red":
                colorUnit = 7;
                break;
            case "blue":
                colorUnit = 1;
                break;
            case "orange":
                colorUnit = 8;
                break;
            case "purple":
                colorUnit = 2;
                break;
            case "yellow":
                colorUnit = 9;
                break;
            case "white":
                colorUnit = 6;
                break;
            case "pink":
                colorUnit = 13;
                break;
        }
        return colorUnit;
    }

    /**
     * Converts sleeper sound display text to a preset key, ignoring case. Any unmatched text is
     * stored as "off".
     */
    public static String getSleeperSongPresetValue(String currentSong) {
        String mSound = "off";
        if (currentSong.equalsIgnoreCase(getString(R.string.sleeper_mode_music))) {
            mSound = "music";
        } else if (currentSong.equalsIgnoreCase(getString(R.string.sleeper_mode_white_noise))) {
            mSound = "whiteNoise";
        } else if (currentSong.equalsIgnoreCase(getString(R.string.sleeper_mode_nature_1))) {
            mSound = "soundEffect1";
        } else if (currentSong.equalsIgnoreCase(getString(R.string.sleeper_mode_nature_2))) {
            mSound = "soundEffect2";
        }
        return mSound;
    }

    /**
     * Reverse of getSleeperSongPresetValue, matching keys without regard to case. "off" and any
     * unknown key give the chooser title, the same text getSleeperSongName shows for off.
     */
    public static String getSleeperSongNameFromPreset(String currentSong) {
        String mSound = getString(R.string.device_chooser_title);
        if (currentSong.equalsIgnoreCase("music")) {
            mSound = getString(R.string.sleeper_mode_music);
        } else if (currentSong.equalsIgnoreCase("whiteNoise")) {
            mSound = getString(R.string.sleeper_mode_white_noise);
        } else if (currentSong.equalsIgnoreCase("soundEffect1")) {
            mSound = getString(R.string.sleeper_mode_nature_1);
        } else if (currentSong.equalsIgnoreCase("soundEffect2")) {
            mSound = getString(R.string.sleeper_mode_nature_2);
        }
        return mSound;
    }

    /**
     * Converts a motion preset key to a speed level: "slow" 1, "fast" 2, and anything else, "off"
     * included, 0. The result suits getSleeperMotionEnumValue, which turns 0 into null.
     */
    public static int getSleeperMotionFromPreset(String currentMotion) {
        int motionValue = 0;
        if (currentMotion.equalsIgnoreCase("slow")) {
            motionValue = 1;
        } else if (currentMotion.equalsIgnoreCase("fast")) {
            motionValue = 2;
        }
        return motionValue;
    }

    /**
     * Converts a vibration preset key to a level from 1 to 4 in getVibrationIntValue's order.
     * "off" and unknown keys give 0.
     */
    public static int getSleeperVibrationFromPreset(String currentVibration) {
        int motionValue = 0;
        if (currentVibration.equalsIgnoreCase("low")) {
            motionValue = 1;
        } else if (currentVibration.equalsIgnoreCase("lowPulse")) {
            motionValue = 2;
        } else if (currentVibration.equalsIgnoreCase("high")) {
            motionValue = 3;
        } else if (currentVibration.equalsIgnoreCase("highPulse")) {
            motionValue = 4;
        }
        return motionValue;
    }

    /**
     * Converts a stored timer number to a timer label. 25 and 35 have no case here and, like 0 or
     * any other number, show the continuous label. 1 and 60 both show the 60 minute label.
     */
    public static String getSleeperTimerFromPreset(int currentTimer) {
        String mTimer = getString(R.string.device_timer_continuous);
        // Converting to text lets the RNP_TIMER string constants act as case labels: 10 becomes
        // "10" and matches RNP_TIMER_10_MINUTES.
        String timerValue = String.valueOf(currentTimer);
        switch (timerValue) {
            case RNP_TIMER_5_MINUTES:
                mTimer = getString(R.string.device_timer_5m);
                break;
            case RNP_TIMER_10_MINUTES:
                mTimer = getString(R.string.device_timer_10m);
                break;
            case RNP_TIMER_15_MINUTES:
                mTimer = getString(R.string.device_timer_15m);
                break;
            case RNP_TIMER_20_MINUTES:
                mTimer = getString(R.string.device_timer_20m);
                break;
            case RNP_TIMER_30_MINUTES:
                mTimer = getString(R.string.device_timer_30m);
                break;
            case RNP_TIMER_40_MINUTES:
                mTimer = getString(R.string.device_timer_40m);
                break;
            case RNP_TIMER_45_MINUTES:
                mTimer = getString(R.string.device_timer_45m);
                break;
            case RNP_TIMER_50_MINUTES:
                mTimer = getString(R.string.device_timer_50m);
                break;
            case RNP_TIMER_60_MINUTES:
                mTimer = getString(R.string.device_timer_60m);
                break;
            case RNP_TIMER_1_HR:
                mTimer = getString(R.string.device_timer_60m);
                break;
            case RNP_TIMER_90_MINUTES:
                mTimer = getString(R.string.device_timer_90m);
                break;
            case RNP_TIMER_2_HR:
                mTimer = getString(R.string.device_timer_2hr);
                break;
            case RNP_TIMER_4_HR:
                mTimer = getString(R.string.device_timer_4hr);
                break;
            case RNP_TIMER_6_HR:
                mTimer = getString(R.string.device_timer_6hr);
                break;
        }
        return mTimer;
    }

    /**
     * Converts a stored timer number to a smart-model setting name, the text getDSTimerIntValue
     * parses. 2 and 4 become 120 and 240 minutes. 1 and 6 have no case and give
     * TIMER_VALUE_CONTINUOUS, as does 0, while 25 and 35 are accepted here.
     */
    public static String getDSTimerFromPreset(int currentTimer) {
        String mTimer = "TIMER_VALUE_CONTINUOUS";
        String timerValue = String.valueOf(currentTimer);
        switch (timerValue) {
            case RNP_TIMER_5_MINUTES:
                mTimer = "TIMER_VALUE_5_MIN";
                break;
            case RNP_TIMER_10_MINUTES:
                mTimer = "TIMER_VALUE_10_MIN";
                break;
            case RNP_TIMER_15_MINUTES:
                mTimer = "TIMER_VALUE_15_MIN";
                break;
            case RNP_TIMER_20_MINUTES:
                mTimer = "TIMER_VALUE_20_MIN";
                break;
            case RNP_TIMER_25_MINUTES:
                mTimer = "TIMER_VALUE_25_MIN";
                break;
            case RNP_TIMER_30_MINUTES:
                mTimer = "TIMER_VALUE_30_MIN";
                break;
            case RNP_TIMER_35_MINUTES:
                mTimer = "TIMER_VALUE_35_MIN";
                break;
            case RNP_TIMER_40_MINUTES:
                mTimer = "TIMER_VALUE_40_MIN";
                break;
            case RNP_TIMER_45_MINUTES:
                mTimer = "TIMER_VALUE_45_MIN";
                break;
            case RNP_TIMER_50_MINUTES:
                mTimer = "TIMER_VALUE_50_MIN";
                break;
            case RNP_TIMER_60_MINUTES:
                mTimer = "TIMER_VALUE_60_MIN";
                break;
            case RNP_TIMER_90_MINUTES:
                mTimer = "TIMER_VALUE_90_MIN";
                break;
            case RNP_TIMER_2_HR:
                mTimer = "TIMER_VALUE_120_MIN";
                break;
            case RNP_TIMER_4_HR:
                mTimer = "TIMER_VALUE_240_MIN";
                break;
        }
        return mTimer;
    }

    /**
     * Returns the first model in the manager's current list that the common Utils associates with
     * uuid. It returns null when the list is null or empty or has no match. The list is fetched
     * from the manager on every call.
     */
    public static FPModel getFPModel(String uuid) {
        FPModel selectedModel = null;
        ArrayList<FPModel> fpModels = FPManager.instance().getModelsArray();
        if (fpModels != null) {
            for (FPModel fpModel : fpModels) {
                // Association is decided by the common Utils; if several models match, the first
                // in list order wins.
                if (com.ellalin.common.utils.Utils.isAssociatedFpModel(fpModel, uuid)) {
                    selectedModel = fpModel;
                    break;
                }
            }
        }
        return selectedModel;
    }

    /**
     * Reads the firmware version by casting the model to the concrete class its peripheral type
     * names; other types give -1. The model must be non-null. A type of a different enum fails the
     * first cast and a null type fails the switch. The model's class must also match its type, or
     * the second cast throws ClassCastException.
     */
    public static int getFirmwareVersion(FPModel fpModel) {
        // Narrows the reported peripheral type to the connect-type enum so the switch below can
        // use its constants.
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE type = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) fpModel.getPeripheralType();
        int versionNumber;
        switch (type) {
            case SEAHORSE:
                FPSeahorseModel seahorseModel = (FPSeahorseModel) fpModel;
                versionNumber = seahorseModel.getCurrentFirmwareVersion();
                break;
            case LAMP_SOOTHER:
                FPLampSootherModel lampSootherModel = (FPLampSootherModel) fpModel;
                versionNumber = lampSootherModel.getCurrentFirmwareVersion();
                break;
            case SLEEPER:
                FPSleeperModel sleeperModel = (FPSleeperModel) fpModel;
                versionNumber = sleeperModel.getCurrentFirmwareVersion();
                break;
            case DELUXE_SLEEPER:
                FPDeluxeSleeperModel deluxeSleeperModel = (FPDeluxeSleeperModel) fpModel;
                versionNumber = deluxeSleeperModel.getCurrentFirmwareVersion();
                break;
            default:
                versionNumber = -1;
                break;
        }
        return versionNumber;
    }

    /**
     * Finds the server device whose serial equals deviceUUID exactly, case included. Entries with
     * no device or an empty serial are skipped. It returns null when there is no list or no match.
     */
    public static DeviceParent getDeviceParent(String deviceUUID) {
        DeviceParent matchingDeviceParent = null;
        ArrayList<DeviceParent> devices = AccountData.INSTANCE.getServerDevices();
        if (devices != null) {
            for (DeviceParent device : devices) {
                // Entries without a device are skipped before the serial is read.
                if (device.getDevice() != null) {
                    String uuid = device.getDevice().getSerial();
                    if (!TextUtils.isEmpty(uuid) && uuid.equals(deviceUUID)) {
                        matchingDeviceParent = device;
                        break;
                    }
                }
            }
        }
        return matchingDeviceParent;
    }

    /**
     * Integer percentage, rounded down: 37 of 200 gives 3700 / 200 = 18. A zero total returns 0
     * instead of dividing by zero. current * 100 is computed as an int, so a current above
     * 21,474,836 overflows before the division.
     */
    public static int getTransferPercentage(int total, int current) {
        return total == 0 ? 0 : current * 100 / total;
    }

    /**
     * Returns the saved UUID for the device whose serial matches deviceUUID, ignoring case, unlike
     * getDeviceParent. It returns null when nothing is saved or nothing matches. The list is read
     * from shared preferences through the application context on every call, and each entry is
     * expected to carry a device with a serial.
     */
    public static String getUUID(String deviceUUID) {
        String UUID = null;
        ArrayList<DeviceUUID> uuids = SharedPrefManager.getDeviceUUIDs(App.Companion.getSInstance().getAppContext());
        if (uuids != null) {
            for (DeviceUUID uuid : uuids) {
                // Serials that differ only in capitals still match here.
                if (uuid.getDevice().getSerial().equalsIgnoreCase(deviceUUID)) {
                    UUID = uuid.getUuid();
                    break;
                }
            }
        }
        return UUID;
    }

    /**
     * Text counterpart of getSeahorsePlaylistName, for state names that arrive as strings, for
     * example from getSeahorseSongFromPreset. Matching is case-sensitive, and unknown text gives
     * the no-playlist name unchanged.
     */
    public static String getSeahorsePlaylistNameFromConstants(String playlist) {
        switch (playlist) {
            case "PLAYLIST_NO_PLAYLIST_ACTIVE":
                return "PLAYLIST_NO_PLAYLIST_ACTIVE";
            case "PLAYLIST_HARP_PLAYLIST_ACTIVE":
                return getString(R.string.device_classical_playlist);
            case "PLAYLIST_MOON_PLAYLIST_ACTIVE":
                return getString(R.string.device_lullabies_playlist);
            case "PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE":
                return getString(R.string.device_ambient_playlist);
            case "PLAYLIST_CUSTOM_PLAYLIST_ACTIVE":
                return getString(R.string.device_seahorse_playlist_custom);
            default:
                return "PLAYLIST_NO_PLAYLIST_ACTIVE";
        }
    }

    /**
     * Text counterpart of getSeahorseSongName, for track names that arrive as strings. Matching is
     * case-sensitive, so "harp_1" or a playlist state name gives the same R.string.empty result as
     * OFF. A null argument throws.
     */
    public static String getSeahorseSongNameFromConstant(final String currentSong) {
        String mSong = getString(R.string.empty);
        switch (currentSong) {
            case "OFF":
                mSong = getString(R.string.empty);
                break;
            case "HARP_1":
                mSong = getString(R.string.searhorse_song_classical_one);
                break;
            case "HARP_2":
                mSong = getString(R.string.searhorse_song_classical_two);
                break;
            case "HARP_3":
                mSong = getString(R.string.searhorse_song_classical_three);
                break;
            case "HARP_4":
                mSong = getString(R.string.searhorse_song_classical_four);
                break;
            case "HARP_5":
                mSong = getString(R.string.hsl_liebestraum);
                break;
            case "MOON_1":
                mSong = getString(R.string.searhorse_song_lullaby_one);
                break;
            case "MOON_2":
                mSong = getString(R.string.searhorse_song_lullaby_two);
                break;
            case "MOON_3":
                mSong = getString(R.string.searhorse_song_lullaby_three);
                break;
            case "MOON_4":
                mSong = getString(R.string.searhorse_song_lullaby_four);
                break;
            case "MOON_5":
                mSong = getString(R.string.searhorse_song_lullaby_five);
                break;
            case "QUARTER_NOTE_1":
                mSong = getString(R.string.searhorse_song_ambient_one);
                break;
            case "QUARTER_NOTE_2":
                mSong = getString(R.string.searhorse_song_ambient_two);
                break;
            case "QUARTER_NOTE_3":
                mSong = getString(R.string.searhorse_song_ambient_three);
                break;
            case "QUARTER_NOTE_4":
                mSong = getString(R.string.searhorse_song_ambient_four);
                break;
            case "QUARTER_NOTE_5":
                mSong = getString(R.string.searhorse_song_ambient_five);
                break;
            case "OCEAN_WAVES":
                mSong = getString(R.string.hsl_ocean_waves);
                break;
            case "RAIN":
                mSong = getString(R.string.hsl_rain);
                break;
            case "SEAWEED":
                mSong = getString(R.string.hsl_sea_forest);
                break;
            case "PINK_NOISE":
                mSong = getString(R.string.hsl_pink_noise);
                break;
            case "BROWN_NOISE":
                mSong = getString(R.string.hsl_brown_noise);
                break;
            case "FLOWER":
                mSong = getString(R.string.hsl_fan);
                break;
        }
        return mSong;
    }

    /**
     * Converts an index back to a sequence name, the inverse of DSColorSequencePreset. Anything
     * outside 0 to 3, -1 included, gives "Off" with a capital O, which DSColorSequencePreset maps
     * back to -1.
     */
    public static String getDSColorSequencePresetValue(int sequence) {
        String color = "Off";
        switch (sequence) {
            case 0:
                color = "rainbow";
                break;
            case 1:
                color = "coolColors";
                break;
            case 2:
                color = "warmColors";
                break;
            case 3:
                color = "custom";
                break;
        }
        return color;
    }

    /**
     * Converts a position back to a seahorse LED sequence name, the inverse of
     * getSeahorseLEDSequencePositionFromPreset for 0 to 4. Other values give lower-case "off",
     * which maps back to -1 rather than to the fallback 1.
     */
    public static String getSeahorseLEDSequenceColor(int colorSequence) {
        String sequence = "off";
        switch (colorSequence) {
            case 0:
                sequence = "rainbow";
                break;
            case 1:
                sequence = "coolColors";
                break;
            case 2:
                sequence = "warmColors";
                break;
            case 3:
                sequence = "autumnColors";
                break;
            case 4:
                sequence = "custom";
                break;
        }
        return sequence;
    }

    /**
     * Converts a speed level to a motion preset key. 0 and any value other than 1 or 2 give "off",
     * which getSleeperMotionFromPreset reads back as 0.
     */
    public static String getSleeperMotionPresetValue(int motion) {
        String value = "off";
        switch (motion) {
            case 1:
                value = "slow";
                break;
            case 2:
                value = "fast";
                break;
        }
        return value;
    }

    /**
     * Converts a vibration level to a preset key in the same order as getVibrationIntValue. 0, -1
     * and any other unlisted value give "off".
     */
    public static String getSleeperVibrationPresetValue(int vibration) {
        String value = "off";
        switch (vibration) {
            case 1:
                value = "low";
                break;
            case 2:
                value = "lowPulse";
                break;
            case 3:
                value = "high";
                break;
            case 4:
                value = "highPulse";
                break;
        }
        return value;
    }
}

/*
 * Defines the broadcast action names and flags shared by the UI side, plus two small message
 * enums. SMART_MESSAGE pairs a string-resource name with an icon and implements ISMART_MESSAGE, so
 * callers can handle it through that interface. DEVICE_SUPPORT carries fixed English text for each
 * result.
 */
package com.norbeza.api.constants;

import android.util.SparseArray;

import com.norbeza.api.R;
import com.norbeza.api.utilities.FPUtilities;

public class FPUIConstants
{
    // broadcast notification constants
    public static final String FP_ENTERED_BACKGROUND = "FP_ENTERED_BACKGROUND";
    public static final String FP_NOTIF_EXPIRING = "FP_NOTIF_EXPIRING";
    public static final String FP_NOTIF_EXIRED = "FP_NOTIF_EXIRED";
    public static final String FP_ENTERED_FOREGROUND = "FP_ENTERED_FOREGROUND";
    public static final String SHOW_SMART_NOTIF_KEY = "SHOW_SMART_NOTIF_KEY";
    public static final boolean SHOW_LOGGER_MENU_BUTTON = true;

    public enum SMART_MESSAGE implements ISMART_MESSAGE
    {
        LOW_BATTERY_LEVEL("notification_low_battery_level", R.drawable.alerticon),
        LOW_BATTERY_LOCKOUT("notification_low_battery_lockout", R.drawable.alerticon);

        private static final SparseArray<SMART_MESSAGE> obLookup = new SparseArray<SMART_MESSAGE>(SMART_MESSAGE.values().length);

        static
        {
            SMART_MESSAGE stateArray[] = values();

            for (SMART_MESSAGE state : stateArray)
            {
                // The keys are the resolved string ids, so every resource name is looked up
                // through FPUtilities once, while the enum class initializes.
                obLookup.append(state.getStringResource(), state);
            }
        }

        private String obMessageResourceName;
        private int obImageResourceID;

        private SMART_MESSAGE(String inMessageResourceName, int inImageResourceID)
        {
            this.obMessageResourceName = inMessageResourceName;
            this.obImageResourceID = inImageResourceID;
        }

        @Override
        public final int getStringResource()
        {
            // Resolves the name again on every call rather than reusing the id computed for the
            // lookup.
            return FPUtilities.getStringId(obMessageResourceName);
        }

        @Override
        public final int getImageResource()
        {
            return obImageResourceID;
        }
    }

    public interface ISMART_MESSAGE
    {
        int getStringResource();

        int getImageResource();

        /**
         * Enum implementers meet this through their inherited toString, which returns the constant
         * name.
         */
        String toString();
    }

    public enum DEVICE_SUPPORT
    {
        /**
         * SUPPORTED maps to an empty string rather than null, so getMessage() returns a non-null
         * string for every constant.
         */
        SUPPORTED(""), NOT_SUPPORTED("Device is not supported"), INVALID_ARGUMENT("Argument invalid"), UNKNOWN("Unknown error");

        String obMessage;

        private DEVICE_SUPPORT(String inMessage)
        {
            obMessage = inMessage;
        }

        public final String getMessage()
        {
            return obMessage;
        }
    }
}

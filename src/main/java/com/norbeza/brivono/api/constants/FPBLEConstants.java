package com.norbeza.brivono.api.constants;

import android.content.Context;
import android.util.SparseArray;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import com.norbeza.api.utilities.FPUtilities;

import java.util.UUID;

/**
 * Adds the BrivoNo service UUIDs and peripheral types to the base constants. Every service
 * UUID shares one base value and differs only in its final byte, so a new device needs a distinct
 * final byte.
 */
public class FPBLEConstants extends com.norbeza.api.constants.FPBLEConstants
{
    // Service UUID's
    public static final String FP_SWING_SERVICE_UUID_128_BIT =              "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4A";
    public static final String FP_SWING_BABY_SERVICE_UUID_128_BIT =         "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4E";
    public static final String FP_MOBILE_SERVICE_UUID_128_BIT =             "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4B";
    public static final String FP_MOBILE_BABY_SERVICE_UUID_128_BIT =        "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4C";
    public static final String FP_MOBILE_BABY_AUDIO_SERVICE_UUID_128_BIT =  "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4D";

    public static final String FP_SOOTHER_SERVICE_UUID_128_BIT =            "E2BCFFF0-39B2-A193-C63C-8EF1BB786D50";
    public static final String FP_SLEEPER_SERVICE_UUID_128_BIT =            "E2BCFFF0-39B2-A193-C63C-8EF1BB786D51";

    public static final String FP_MOBILE_BABY_2_SERVICE_UUID_128_BIT =      "E2BCFFF0-39B2-A193-C63C-8EF1BB786D52";
    public static final String FP_SLEEPER_DELUXE_SERVICE_UUID_128_BIT =     "E2BCFFF0-39B2-A193-C63C-8EF1BB786D53";

    public static final String FP_SEAHORSE_SERVICE_UUID_128_BIT =           "E2BCFFF0-39B2-A193-C63C-8EF1BB786D57";
    public static final String FP_LAMP_SOOTHER_SERVICE_UUID_128_BIT =       "E2BCFFF0-39B2-A193-C63C-8EF1BB786D55";
    public static final String FP_MOBILE_SEAHORSE_SERVICE_UUID_128_BIT =    "E2BCFFF0-39B2-A193-C63C-8EF1BB786D56";

    public static final String FP_BASSINET_SERVICE_UUID_128_BIT =    "E2BCFFF0-39B2-A193-C63C-8EF1BB786D58";
    public static final String FP_REVOLVE_SWING_SERVICE_UUID_128_BIT =    "E2BCFFF0-39B2-A193-C63C-8EF1BB786D59";

    public enum VOLUME
    {
        LEVEL_0(0, R.drawable.volume_level_0),
        LEVEL_1(1, R.drawable.volume_level_1),
        LEVEL_2(2, R.drawable.volume_level_2),
        LEVEL_3(3, R.drawable.volume_level_3),
        LEVEL_4(4, R.drawable.volume_level_4),
        LEVEL_5(5, R.drawable.volume_level_5),
        LEVEL_6(6, R.drawable.volume_level_6),
        LEVEL_7(7, R.drawable.volume_level_7),
        /**
         * Levels 8 to 10 have no drawable and use 0 as their image resource. Android never assigns
         * 0 to a resource, so check getImageResource() before using it as a drawable.
         */
        LEVEL_8(8, 0),
        LEVEL_9(9, 0),
        LEVEL_10(10, 0),
        ;
        
        /**
         * Map containing all of the possible Volume-types for easy lookup
         */
        private static final SparseArray<VOLUME> obLookup = new SparseArray<VOLUME>(VOLUME.values().length);
        /**
         * The Volume level value
         */
        private int obVolumeLevel;
        
        /**
         * The Image Drawable Resource for the given a Volume level
         */
        private int obImageResource;
 
        /**
         * Enum constants are constructed before this block runs, so values() is complete here.
         * Keys are appended in ascending order, which is the order SparseArray.append expects.
         */
        static 
        {
            for (VOLUME volume : VOLUME.values())
            {
            	obLookup.append(volume.getValue(), volume);
            }
        }

        /**
         * Constructor for the VOLUME
         * @param volume The Volume level
         * @param imageResource - The Image Drawable Resource for the given a Volume level
         */
        private VOLUME(int volume, int imageResource)
        {
        	obVolumeLevel = volume;
        	obImageResource = imageResource;
        }

        /**
         * Method to lookup a Volume-type given your particular number
         * @param i - your particular number
         * @return The Volume based on the given number, LEVEL_0 if none matches
         */
        public static VOLUME get(int i)
        {
        	VOLUME volume = obLookup.get(i);
        	// An unknown level, such as -1 or 11, returns LEVEL_0 instead of null. Callers
        	// therefore cannot tell an out-of-range value from a real zero.
        	if (null == volume)
        	{
        		volume = LEVEL_0;
        	}
            return volume;
        }

        /**
         * Gets int value of the Volume Enum
         * @return int value of the Volume Enum
         */
        public final int getValue()
        {
            return obVolumeLevel;
        }
        
        /**
         * Gets the Image Drawable Resource for the given a Volume level
         * @return the Image Drawable Resource for the given a Volume level
         */
        public final int getImageResource()
        {
            return obImageResource;
        }
        
    }
    
    /**
     * Enum of the Peripheral types a user can connect to
     *
     */
    public enum CONNECT_PERIPHERAL_TYPE implements PERIPHERAL_TYPE
    {
    	/**
    	 * The third argument is the lookup key and the getValue() result, so each one must be
    	 * unique. Keep them ascending so the SparseArray appends stay in order.
    	 */
    	SWING("sc_swing", UUID.fromString(FP_SWING_SERVICE_UUID_128_BIT), 0),
    	SWING_BABY("sc_swing_baby", UUID.fromString(FP_SWING_BABY_SERVICE_UUID_128_BIT), 1),
    	MOBILE("sc_mobile", UUID.fromString(FP_MOBILE_SERVICE_UUID_128_BIT), 2),
    	MOBILE_BABY("sc_mobile_baby", UUID.fromString(FP_MOBILE_BABY_SERVICE_UUID_128_BIT), 3),
    	MOBILE_AUDIO("sc_mobile_audio", UUID.fromString(FP_MOBILE_BABY_AUDIO_SERVICE_UUID_128_BIT), 4),
    	/**
    	 * LAMP has no name key and no service UUID, so getServiceUuid() returns null for it. Its
    	 * toString() depends on how FPUtilities.getStringId handles a null name.
    	 */
    	LAMP(null, null, 5),
    	SOOTHER("sc_soother", UUID.fromString(FP_SOOTHER_SERVICE_UUID_128_BIT), 6),
    	SLEEPER("sc_sleeper", UUID.fromString(FP_SLEEPER_SERVICE_UUID_128_BIT), 7),
    	/**
    	 * This shares the "sc_mobile_baby" name key with MOBILE_BABY, so both display the same
    	 * label. Only the UUID and the number tell them apart.
    	 */
    	MOBILE_BABY_2("sc_mobile_baby", UUID.fromString(FP_MOBILE_BABY_2_SERVICE_UUID_128_BIT), 8),
    	DELUXE_SLEEPER("sc_deluxe_sleeper", UUID.fromString(FP_SLEEPER_DELUXE_SERVICE_UUID_128_BIT), 9),
    	SEAHORSE("sc_seahorse", UUID.fromString(FP_SEAHORSE_SERVICE_UUID_128_BIT), 10),
    	LAMP_SOOTHER("sc_lamp_soother", UUID.fromString(FP_LAMP_SOOTHER_SERVICE_UUID_128_BIT), 11),
    	/**
    	 * This shares the "sc_seahorse" name key with SEAHORSE.
    	 */
    	MOBILE_SEAHORSE("sc_seahorse", UUID.fromString(FP_MOBILE_SEAHORSE_SERVICE_UUID_128_BIT), 12),
    	BASSINET("sc_bassinet", UUID.fromString(FP_BASSINET_SERVICE_UUID_128_BIT), 13),
    	REVOLVE_SWING("sc_revolve_swing", UUID.fromString(FP_REVOLVE_SWING_SERVICE_UUID_128_BIT), 14),

    	
        ;

        /**
         * Map containing all of the possible peripheral-types for easy lookup
         */
        private static final SparseArray<CONNECT_PERIPHERAL_TYPE> obLookup = new SparseArray<CONNECT_PERIPHERAL_TYPE>(CONNECT_PERIPHERAL_TYPE.values().length);

        static 
        {
            for (CONNECT_PERIPHERAL_TYPE peripheral_type : CONNECT_PERIPHERAL_TYPE.values())
            {
            	obLookup.append(peripheral_type.getValue(), peripheral_type);
            }
        }
        
        /**
         * The local name of the Peripheral-type
         */
    	private final String obPeripheralNameStr;
    	/**
    	 * The Service UUID of the given Peripheral-type
    	 */
    	private final UUID obServiceUuid;
    	/**
    	 * The value of the Peripheral-type
    	 */
        private final int obPeripheralNumber;
   

        /**
         * Constructor for the peripheral-types
         * @param peripheralName - the local name of the peripheral-type
         * @param serviceUuid - the Service UUID of the peripheral-type
         * @param peripheralValue - the value of the particular peripheral-type
         */
        CONNECT_PERIPHERAL_TYPE(String peripheralName, UUID serviceUuid, int peripheralValue)
        {
        	obPeripheralNameStr = peripheralName;
        	obServiceUuid = serviceUuid;
            obPeripheralNumber = peripheralValue;
        }
        
        /**
         * The toString() method to override. Will attempt to get local name from the app context, given the local name of the Peripheral. If no string resource is found then it will be a empty String.
         * @return The localized name of the peripheral type string, otherwise an empty String.
         */
        @Override
        public final String toString()
        {
        	String localizedString = "";
        	
        	int stringId = FPUtilities.getStringId(obPeripheralNameStr);
        	// A stringId of 0 or less means no string was found, so the name stays empty and no
        	// Context is touched.
        	if (stringId > 0)
        	{
        		// The application instance must exist before toString() is called with a
        		// resolvable name.
        		Context context = FPApiApplication.instance();
        		localizedString = context.getString(stringId);
        	}
        	
        	return localizedString;
        }

        /**
         * Gets int value of the peripheral-type
         * @return int value of the peripheral-type
         */
        @Override
		public final int getValue()
        {
            return obPeripheralNumber;
        }

        /**
         * Gets the Service UUID of the given Peripheral-type
         * return The UUID of the given Peripheral-type
         */
		@Override
		public final UUID getServiceUuid()
		{
			return obServiceUuid;
		}
        
		@Override
		public final PERIPHERAL_TYPE getBasePeripheralType()
		{
			PERIPHERAL_TYPE basePeripheralType;

			// Variants collapse onto the type they extend, for example MOBILE_AUDIO to MOBILE and
			// SWING_BABY to SWING. Every other type, including MOBILE_SEAHORSE and REVOLVE_SWING,
			// is its own base.
			switch (this)
			{
				case SWING_BABY:
				{
					basePeripheralType = SWING;
					break;
				}
				case MOBILE_BABY:
				case MOBILE_AUDIO:
				case MOBILE_BABY_2:
				{
					basePeripheralType = MOBILE;
					break;
				}
				default:
				{
					basePeripheralType = this;
					break;
				}
			}
			
			return basePeripheralType;
		}
    }
}

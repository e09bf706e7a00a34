/*
 * Holds the BLE service UUID strings for the smart connect peripherals and two enums built on
 * them. VOLUME maps integer levels 0 to 10 to drawables. CONNECT_PERIPHERAL_TYPE ties each
 * peripheral number to a display-name string resource, a parsed service UUID and a base type. Each
 * enum fills a SparseArray keyed by its integer value in a static block that runs after its
 * constants are constructed.
 */
package com.brivono.api.constants;

import android.util.SparseArray;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;

import java.util.UUID;

/**
 * The Class FPBLEConstants. It represents the smart connect BLE stack.
 */
public class FPBLEConstants extends com.norbeza.api.constants.FPBLEConstants {

	/**
	 * Service UUIDs are kept as strings. CONNECT_PERIPHERAL_TYPE parses them with UUID.fromString
	 * while its constants are built, so a malformed value here fails when that enum first loads.
	 */
	public static final String FP_SWING_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4A";

	public static final String FP_MOBILE_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4B";

	public static final String FP_SWING_BABY_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4E";

	public static final String FP_MOBILE_BABY_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4C";

	public static final String FP_MOBILE_BABY_AUDIO_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D4D";

	public static final String FP_MOBILE_SEAHORSE_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D56";

	public static final String FP_SOOTHER_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D50";

	public static final String FP_SLEEPER_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D51";

	public static final String FP_MOBILE_BABY_2_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D52";

	public static final String FP_SLEEPER_DELUXE_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D53";

	public static final String FP_SEAHORSE_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D57";

	public static final String FP_LAMP_SOOTHER_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D55";

	/**
	 * The Enum VOLUME.
	 */
	public enum VOLUME {
		/**
		 * Each level value equals the constant's ordinal. sendVolumeChangeLevelRequest in the base
		 * model relies on this when it steps up or down through values() by index.
		 */
		LEVEL_0(0, R.drawable.volume_level_0),
		LEVEL_1(1, R.drawable.volume_level_1),
		LEVEL_2(2, R.drawable.volume_level_2),
		LEVEL_3(3, R.drawable.volume_level_3),
		LEVEL_4(4, R.drawable.volume_level_4),
		LEVEL_5(5, R.drawable.volume_level_5),
		LEVEL_6(6, R.drawable.volume_level_6),
		LEVEL_7(7, R.drawable.volume_level_7),
        /**
         * Levels 8 to 10 carry image resource 0, so getImageResource returns 0 rather than a
         * drawable for them.
         */
        LEVEL_8(8, 0),
        LEVEL_9(9, 0),
        LEVEL_10(10, 0);

		// Lookup Values
		private final static SparseArray<VOLUME> obLookup = new SparseArray<VOLUME>(values().length);

		static {
            // Keys are appended in ascending level order, giving one entry per level.
            for (VOLUME l : values()) {
                obLookup.append(l.getValue(), l);
            }
		}

		// Private fields
		private int obVolumeLevel = 0;

		private int obImageResource = 0;

		/**
		 * Instantiates a new Volume level.
		 *
		 * @param level the level
		 */
		VOLUME(int level, int resource) {
			this.obVolumeLevel = level;

			this.obImageResource = resource;
		}

		/**
		 * retrieve from int value.
		 *
		 * @param i the int value
		 * @return {@link VOLUME} the volume
		 */
		public static VOLUME get(int i) {
			VOLUME state = obLookup.get(i);
            // Any int without a level, such as -1 or 11, falls back to LEVEL_0, so this never
            // returns null.
            return (state != null) ? state : LEVEL_0;
		}

		public int getValue() {
			return obVolumeLevel;
		}

		public int getImageResource() {
			return obImageResource;
		}

	}

	/**
	 * The Enum CONNECT_PERIPHERAL_TYPE.
	 *
	 */
	public enum CONNECT_PERIPHERAL_TYPE implements PERIPHERAL_TYPE {
		/**
		 * The third argument is the peripheral number returned by getValue and used as the lookup
		 * key. The numbers run from 0x00 to 0x0C with no duplicates.
		 */
		SWING(R.string.sc_swing, UUID.fromString(FP_SWING_SERVICE_UUID_128_BIT), 0x00),
		MOBILE(R.string.sc_mobile, UUID.fromString(FP_MOBILE_SERVICE_UUID_128_BIT), 0x01),
        SWING_BABY(R.string.sc_swing_baby, UUID.fromString(FP_SWING_BABY_SERVICE_UUID_128_BIT), 0x02),
        MOBILE_BABY(R.string.sc_mobile_baby, UUID.fromString(FP_MOBILE_BABY_SERVICE_UUID_128_BIT), 0x03),
        MOBILE_AUDIO(R.string.sc_mobile_audio, UUID.fromString(FP_MOBILE_BABY_AUDIO_SERVICE_UUID_128_BIT), 0x04),
        /**
         * LAMP has no name resource (-1) and no service UUID, so getServiceUuid returns null for
         * it.
         */
        LAMP(-1, null, 0x05),
        SOOTHER(R.string.sc_soother, UUID.fromString(FP_SOOTHER_SERVICE_UUID_128_BIT), 0x06),
        SLEEPER(R.string.sc_sleeper, UUID.fromString(FP_SLEEPER_SERVICE_UUID_128_BIT), 0x07),
        /**
         * MOBILE_BABY_2 reuses MOBILE_BABY's name, and MOBILE_SEAHORSE reuses SEAHORSE's, so
         * toString gives the same text for each pair.
         */
        MOBILE_BABY_2(R.string.sc_mobile_baby, UUID.fromString(FP_MOBILE_BABY_2_SERVICE_UUID_128_BIT), 0x08),
        DELUXE_SLEEPER(R.string.sc_deluxe_sleeper, UUID.fromString(FP_SLEEPER_DELUXE_SERVICE_UUID_128_BIT), 0x09),
        SEAHORSE(R.string.sc_seahorse, UUID.fromString(FP_SEAHORSE_SERVICE_UUID_128_BIT), 0x0A),
        LAMP_SOOTHER(R.string.sc_lamp_soother, UUID.fromString(FP_LAMP_SOOTHER_SERVICE_UUID_128_BIT), 0x0B),
        MOBILE_SEAHORSE(R.string.sc_seahorse, UUID.fromString(FP_MOBILE_SEAHORSE_SERVICE_UUID_128_BIT), 0x0C);

		/**
		 * Reverse-lookup map for getting a state by id
		 */
		private static final SparseArray<CONNECT_PERIPHERAL_TYPE> obLookup = new SparseArray<CONNECT_PERIPHERAL_TYPE>(
				values().length);

		private int obPeripheralNameId;

		private UUID obServiceUuid;

		private int obPeripheralNumber;

		static {
			for (CONNECT_PERIPHERAL_TYPE s : values()) {
                obLookup.append(s.getValue(), s);
			}
		}

		private CONNECT_PERIPHERAL_TYPE(int peripheralNameId, UUID serviceUuid, int peripheralNumber) {
			obPeripheralNameId = peripheralNameId;
			obServiceUuid = serviceUuid;
			obPeripheralNumber = peripheralNumber;
		}

        @Override
        public String toString() {
            // Resolving the name needs the application instance. Any id not above zero skips that
            // call and yields an empty string, as for LAMP.
            return obPeripheralNameId > 0 ?
                    FPApiApplication.instance().getString(obPeripheralNameId) :
                    "";
        }

		@Override
		public int getValue() {
			return obPeripheralNumber;
		}

		@Override
		public UUID getServiceUuid() {
			return obServiceUuid;
		}

		@Override
		public PERIPHERAL_TYPE getBasePeripheralType() {
            CONNECT_PERIPHERAL_TYPE type = this;
			// For example, MOBILE_BABY_2 returns MOBILE and SWING_BABY returns SWING. Every other
			// constant, including SEAHORSE, MOBILE_SEAHORSE and LAMP, returns itself.
			switch (this) {
				// Variants map to the base type they derive from.
                case MOBILE_AUDIO:
                case MOBILE_BABY:
                case MOBILE_BABY_2:
                    type = MOBILE;
                    break;
                case SWING_BABY:
                    type = SWING;
                    break;
				default:
					break;
			}
			return type;
		}
	}
}

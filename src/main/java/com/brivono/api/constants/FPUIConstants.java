/*
 * Lists the smart connect notification messages, each pairing a message string resource with an
 * icon drawable, and builds a reverse lookup from string resource to message. Several messages
 * share one string resource, so the lookup can resolve only one constant for each shared resource.
 */
package com.brivono.api.constants;

import android.util.SparseArray;

import com.norbeza.api.R;

/**
 * The Class FPUIConstants.
 */
public class FPUIConstants extends com.norbeza.api.constants.FPUIConstants {

	/**
	 * The Enum SMART_CONNECT_MESSAGE.
	 */
	public enum SMART_CONNECT_MESSAGE implements ISMART_MESSAGE {
		/**
		 * Music expiring.
		 */
		MUSIC_EXPIRING(R.string.notification_music_expiring, R.drawable.alerticon),
		/**
		 * SFX_EXPIRING shares MUSIC_EXPIRING's string. Below, the swing, mobile and mobile motion
		 * messages share one string, and so do the two noise messages.
		 */
		SFX_EXPIRING(R.string.notification_music_expiring, R.drawable.alerticon),
		SWING_EXPIRING(R.string.notification_speed_expiring, R.drawable.alerticon),
		MOBILE_EXPIRING(R.string.notification_speed_expiring, R.drawable.alerticon),
		WHITE_NOISE_EXPIRING(R.string.notification_white_noise_expiring, R.drawable.alerticon),

		NATURE_EXPIRING(R.string.notification_sfx_expiring, R.drawable.alerticon),
		PROJECTOR_EXPIRING(R.string.notification_projector_expiring, R.drawable.alerticon),
        /**
         * The noise and GOING_TO_SLEEP messages use the warning icon, and the rest use the alert
         * icon.
         */
        NOISE_DETECTED(R.string.notification_noise_detected, R.drawable.warningicon),
        NOISE_DETECTED_CONTINUOUSLY(R.string.notification_noise_detected, R.drawable.warningicon),
        NIGHT_LIGHT_EXPIRING(R.string.notification_night_light_expiring, R.drawable.alerticon),
        GOING_TO_SLEEP(R.string.notification_going_to_sleep, R.drawable.warningicon),
        MOBILE_MOTION_EXPIRING(R.string.notification_speed_expiring, R.drawable.alerticon),
        ANIMAL_PROJECTOR_EXPIRING(R.string.notification_animal_projection_expiring, R.drawable.alerticon),
        STAR_PROJECTOR_EXPIRING(R.string.notification_star_projection_expiring, R.drawable.alerticon),
        VIBRATION_EXPIRING(R.string.notification_vibration_expiring, R.drawable.alerticon);

		// Lookup Values
		private final static SparseArray<SMART_CONNECT_MESSAGE> obLookup = new SparseArray<SMART_CONNECT_MESSAGE>(
				values().length);

		/**
		 * Reverse-lookup map for getting a message by string resource
		 */
		static {
			for (SMART_CONNECT_MESSAGE s : values()) {
                // SparseArray.append replaces the value for a key already present, so for a shared
                // resource the last declared constant wins. Thus notification_music_expiring maps
                // to SFX_EXPIRING, notification_speed_expiring to MOBILE_MOTION_EXPIRING and
                // notification_noise_detected to NOISE_DETECTED_CONTINUOUSLY.
                obLookup.append(s.getStringResource(), s);
			}
		}

		public static ISMART_MESSAGE getFromStringResource(int resource) {
			// Returns null for a resource id that no message uses.
			return obLookup.get(resource);
		}

		/** The ob message id. */
        private int obMessageResourceID;

		/** The ob image id. */
		private int obImageResourceID;

		private SMART_CONNECT_MESSAGE(int messageId, int imageId) {
			obMessageResourceID = messageId;
			obImageResourceID = imageId;
		}

		@Override
		public int getStringResource() {
			return this.obMessageResourceID;
		}

		@Override
		public int getImageResource() {
			return this.obImageResourceID;
		}

	}

}

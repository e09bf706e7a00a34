package com.norbeza.brivono.api.constants;

import android.util.SparseArray;

import com.norbeza.api.R;
import com.norbeza.api.utilities.FPUtilities;

/**
 * Adds the BrivoNo notification messages to the base UI constants.
 */
public class FPUIConstants extends com.norbeza.api.constants.FPUIConstants
{
	/**
	 * Represents the GUI notification Messages with reference to their associated image resource
	 *
	 */
	public enum SMART_CONNECT_MESSAGE implements ISMART_MESSAGE
	{
		MUSIC_EXPIRING("notification_music_expiring", R.drawable.alerticon),
		/**
		 * Several messages share a resource name: MUSIC and SFX, the three speed or motion
		 * entries, and the two noise entries. They display the same text.
		 */
		SFX_EXPIRING("notification_music_expiring", R.drawable.alerticon),
		SWING_EXPIRING("notification_speed_expiring", R.drawable.alerticon),
		MOBILE_EXPIRING("notification_speed_expiring", R.drawable.alerticon),
		WHITE_NOISE_EXPIRING("notification_white_noise_expiring", R.drawable.alerticon),
		NATURE_EXPIRING("notification_sfx_expiring", R.drawable.alerticon),
		PROJECTOR_EXPIRING("notification_projector_expiring", R.drawable.alerticon),
		NOISE_DETECTED("notification_noise_detected", R.drawable.warningicon),
		NOISE_DETECTED_CONTINUOUSLY("notification_noise_detected", R.drawable.warningicon),
		NIGHT_LIGHT_EXPIRING("notification_night_light_expiring", R.drawable.alerticon),
		GOING_TO_SLEEP("notification_going_to_sleep", R.drawable.warningicon),
		MOBILE_MOTION_EXPIRING("notification_speed_expiring", R.drawable.alerticon),
		ANIMAL_PROJECTOR_EXPIRING("notification_animal_projection_expiring", R.drawable.alerticon),
		STAR_PROJECTOR_EXPIRING("notification_star_projection_expiring", R.drawable.alerticon),
		VIBRATION_EXPIRING("notification_vibration_expiring", R.drawable.alerticon),
		;

		/**
		 * Map of the GUI notification Message String Resource to the Message Object
		 */
		private static final SparseArray<SMART_CONNECT_MESSAGE> obLookup = new SparseArray<SMART_CONNECT_MESSAGE>(SMART_CONNECT_MESSAGE.values().length);

		static 
		{
			for (SMART_CONNECT_MESSAGE message : SMART_CONNECT_MESSAGE.values())
			{
				// Keys are resource ids resolved when the class loads, so they are not in
				// ascending order and append falls back to put. Where names repeat, the later
				// constant replaces the earlier one. For example, the
				// "notification_music_expiring" id maps back to SFX_EXPIRING.
				obLookup.append(message.getStringResource(), message);
			}
		}

		/**
		 * The GUI notification Message resource
		 */
		private String obMessageResourceName;

		/**
		 * The Image Drawable Resource for the given Message
		 */
		private int obImageResourceID;

		/**
		 * Constructor for the GUI notification Message {@link Enum}
		 * @param messageStringResource GUI notification Message resource
		 * @param imageResourceID Image Drawable Resource for the given Message
		 */
		private SMART_CONNECT_MESSAGE(String messageStringResource, int imageResourceID)
		{
			obMessageResourceName = messageStringResource;
			obImageResourceID = imageResourceID;
		}

		/**
		 * Gets the Image Drawable Resource for the given Message
		 * @return The Image Drawable Resource for the given Message
		 */
		@Override
		public final int getImageResource()
		{
			return obImageResourceID;
		}

		/**
		 * Gets the String Resource for the given Message
		 * @return The String Resource for the given Message
		 */
		@Override
		public final int getStringResource()
		{
			// The id is resolved by name on every call and is not cached.
			return FPUtilities.getStringId(obMessageResourceName);
		}

		/**
		 * Lookup method to retrieve the Message Object given its String Resource
		 * @param stringResource - The GUI notification Message resource, the key value
		 * @return the Message Object given its String Resource
		 */
		public static ISMART_MESSAGE getFromStringResource(int stringResource)
		{
			// Returns null when no message has this id.
			return obLookup.get(stringResource);
		}
	}
}

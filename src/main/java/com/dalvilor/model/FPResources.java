/*
 * Chooses the app's localization once, from the default locale's language, when the shared
 * instance is first created: "en" or "en_US" gives English and any other language gives simplified
 * Chinese, and the choice then stays fixed.
 */
package com.dalvilor.model;

import java.util.Locale;

public class FPResources {
	
	public enum CurrentLocalization {ENGLISH, CHINESE_SIMPLIFIED}
	
	private static FPResources sShared = null;
	
	private CurrentLocalization mCurrentLocalization;
	
	public static FPResources shared() {
		if (sShared == null) {
			sShared = new FPResources();
		}
		return sShared;
	}
	
	private FPResources() {
		String currentLanguageCode = Locale.getDefault().getLanguage();
		if (currentLanguageCode.equals("en") || currentLanguageCode.equals("en_US")) {
			mCurrentLocalization = CurrentLocalization.ENGLISH;
		} else {
			mCurrentLocalization = CurrentLocalization.CHINESE_SIMPLIFIED;
		}
	}
	
	public CurrentLocalization getCurrentLocalization() {
		return mCurrentLocalization;
	}

}

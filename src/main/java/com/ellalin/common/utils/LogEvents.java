/*
 * Holds the event labels written to the app's logs, one String constant per user action or
 * outcome, grouped by screen or device panel. Interface fields are implicitly public static final,
 * and each is a compile-time constant whose text is copied into every class that reads it, so
 * changing a value takes effect only once those classes are recompiled. The nested Events
 * annotation has SOURCE retention, so the compiler discards it and nothing can see it at run time.
 */
package com.ellalin.common.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constant event labels for logging
 */
public interface LogEvents {

    //AppLifeCycle Events
    String APP_FORGROUND = "appForeground";
    /**
     * Label strings are lowerCamelCase with a screen prefix, while the constant names are only
     * Java identifiers: renaming a constant leaves the recorded text unchanged, but editing a
     * string changes what appears in the logs.
     */
    String APP_BACKGROUND = "appBackground";

    //Account Settings
    String ACCOUNT_SETTINGS_CHILD_PROFILE = "accountSettingsChildProfileTapped";
    String ACCOUNT_SETTINGS_MY_INFORMATION = "accountSettingsMyInformationTapped";
    String ACCOUNT_SETTINGS_DEVICE_SETTINGS = "accountSettingsDeviceSettingsTapped";
    /**
     * CANCEL_LOGOUT and LOGOUT differ only after the prefix ('accountSettingsCancelledLoggedOut'
     * versus 'accountSettingsLoggedOut'), so a search on the substring 'LoggedOut' matches both.
     */
    String ACCOUNT_SETTINGS_CANCEL_LOGOUT = "accountSettingsCancelledLoggedOut";
    String ACCOUNT_SETTINGS_LOGOUT = "accountSettingsLoggedOut";
    String ACCOUNT_SETTINGS_ADD_PRODUCT = "accountSettingsAddProductTapped";
    String ACCOUNT_SETTINGS_FAQ = "accountSettingsFAQTapped";
    String ACCOUNT_SETTINGS_TOS = "accountSettingsTOSTapped";
    String ACCOUNT_SETTINGS_PRIVACY_POLICY = "accoutSettingsPrivacyPolicyTapped";

    //First Launch
    String FIRST_LAUNCH_ERROR = "firstLaunchError";
    String FIRST_LAUNCH_STORED_CREDENTIALS = "firstLaunchLoginWithStoredCredentials";
    String FIRST_LAUNCH_WELCOME_POPOVER = "firstLaunchPresentWelcomePopover";

    //Account Creation
    String ACCOUNT_CREATION_FETCH_DATA = "accountCreationFetchAccountDataSuccess";
    /**
     * The fetch label just above also ends in 'Success', so matching on 'accountCreation' plus
     * 'Success' picks up both it and this label.
     */
    String ACCOUNT_CREATION_SUCCESS = "accountCreationSuccess";
    String ACCOUNT_CREATION_ERROR_EMAIL_REGISTERED = "accountCreationEmailAlreadyRegistered";
    String ACCOUNT_CREATION_ERROR_PHONE_REGISTERED = "accountCreationPhoneAlreadyRegistered";
    String ACCOUNT_CREATION_GENERIC_ERROR = "accountCreationError";

    //Change Password
    String CHANGE_PASSWORD_BACK = "changePasswordBackButtonTapped";
    String CHANGE_PASSWORD_SAVE_ERROR = "changePasswordUpdatePasswordFailure";
    String CHANGE_PASSWORD_SAVE_SUCCESS = "changePasswordUpdatePasswordSuccess";
    String CHANGE_PASSWORD_SAVE_TAPPED = "changePasswordSaveTapped";

    //Child Profile Screen
    String CHILD_PROFILE_CHILD_CREATED_ERROR = "childProfileError";
    /**
     * The create-error label above is the bare 'childProfileError', while the update error gets
     * 'childProfileUpdateError', so only the update case names its operation in the text.
     */
    String CHILD_PROFILE_CHILD_CREATED_SUCCESS = "childProfileChildCreatedSuccess";
    String CHILD_PROFILE_CHILD_UPDATED_ERROR = "childProfileUpdateError";
    String CHILD_PROFILE_CHILD_UPDATED_SUCCESS = "childProfileChildUpdatedSuccess";
    String CHILD_PROFILE_CHILD_UPLOAD_PHOTO_ERROR = "childProfileChangesNotSaved";
    String CHILD_PROFILE_CHILD_UPLOAD_PHOTO_SUCCESS = "childProfileChildUploadPhotoSuccess";
    String CHILD_PROFILE_BOY_SELECTED = "childProfileBoySelected";
    String CHILD_PROFILE_GIRL_SELECTED = "childProfileGirlSelected";
    String CHILD_PROFILE_OPEN_CAMERA = "childProfileOpenCameraTapped";
    String CHILD_PROFILE_CHOOSE_GALLERY = "childProfileOpenPhotoLibraryTapped";
    String CHILD_PROFILE_ADJUST_PHOTO = "childProfileAdjustPhotoTapped";
    /**
     * The two crop labels use the 'adjustPhoto' prefix rather than 'childProfile', so filtering
     * logs on 'childProfile' leaves them out.
     */
    String CHILD_PROFILE_PHOTO_CROP_CANCEL = "adjustPhotoCancelTapped";
    String CHILD_PROFILE_PHOTO_CROP_SELECT = "adjustPhotoOKTapped";
    String CHILD_PROFILE_ADD_PHOTO = "childProfileAddPhotoTapped";
    String CHILD_PROFILE_CHANGES_NOT_SAVED = "childProfileChangesNotSaved";
    String CHILD_PROFILE_BACK_TAPPED = "childProfileBackButtonTapped";


    //Control Panel
    String CONTROL_PANEL_PRESETS = "deviceControlPanelPresetTappedForDevice";
    /**
     * Labels here start with 'deviceControlPanel', and the saved-success text is the saved-error
     * text minus its 'Error' suffix, so a prefix match on 'deviceControlPanelPresetSavedForDevice'
     * finds both.
     */
    String CONTROL_PANEL_PRESETS_SAVED_ERROR = "deviceControlPanelPresetSavedForDeviceError";
    String CONTROL_PANEL_PRESETS_SAVED_SUCCESS = "deviceControlPanelPresetSavedForDevice";
    String CONTROL_PANEL_RESET_SETTINGS = "deviceControlPanelResetSettingsTappedForDevice";
    String CONTROL_PANEL_SETTINGS = "deviceControlPanelOnSettingsTapForDevice";

    //Dashboard
    String DASHBOARD_PRODUCT_CARD_CONNECT = "dashboardProductCardConnectTapped";
    /**
     * 'dashboardCheckForOTA' has no 'Tapped' or 'ForDevice' suffix, unlike most dashboard labels
     * around it.
     */
    String DASHBOARD_PRODUCT_CARD_OTA_CHECK = "dashboardCheckForOTA";
    String DASHBOARD_SELECT_PRESET = "dashboardShowPresetChooserForDevice";
    String DASHBOARD_PRODUCT_CARD_EXPAND = "dashboardProductCardExpandForDevice";
    String DASHBOARD_PRODUCT_CARD_COLLAPSE = "dashboardProductCardCollapsedForDevice";
    String DASHBOARD_ADD_PRODUCT = "dashboardAddProductsTapped";
    /**
     * Go by the strings when reading logs: ENABLE's text records a Bluetooth state change
     * ('...StateChangedTo'), and DISABLE's text records a dismissed warning.
     */
    String DASHBOARD_BLUETOOTH_ENABLE = "dashboardBluetoothStateChangedTo";
    String DASHBOARD_BLUETOOTH_DISABLE = "dashboardDismissedBluetoothWarning";
    String DASHBOARD_DEVICE_PAIR = "dashboardPairTappedForDevice";
    String DASHBOARD_PRODUCT_CARD = "dashboardProductCardTappedForDevice";
    String DASHBOARD_PRODUCT_OTA_CARD_AVAILABLE = "dashboardOTAAvailableDetectedForDevice";
    String DASHBOARD_ACCOUNT_SETTINGS = "dashboardAccountSettingsTapped";

    //Forgot Password Screen
    String FORGOT_PASSWORD_PIN_ERROR = "forgotPasswordError";
    /**
     * The PIN error text is plain 'forgotPasswordError', without 'Pin'.
     */
    String FORGOT_PASSWORD_PIN_SUCCESSFUL = "forgotPasswordRequestPinSuccessful";

    //Legal Screen
    String LEGAL_AGREE = "legalAgreeTapped";
    String LEGAL_PRIVACY = "legalPrivacyTapped";
    String LEGAL_TOS = "legalTOSTapped";

    //Login Events
    String LOGIN_ERROR = "loginError";
    String LOGIN_FORGOT_PASSWORD = "loginForgotPasswordTapped";
    String LOGIN_SIGNIN = "loginSignInTapped";
    String LOGIN_SUCCESS = "loginSuccessful";

    //Modify my Info screen
    String MY_INFORMATION_SAVE_TAP = "myInformationSaveButtonTapped";
    String MY_INFORMATION_UPDATE_ERROR = "myInformationError";
    String MY_INFORMATION_UPDATE_SUCCESS = "myInformationUpdateInfoSuccessful";

    //New Password
    String NEW_PASSWORD_SUCCESSFUL = "setNewPasswordResetSuccessful";
    String NEW_PASSWORD_ERROR = "setNewPasswordError";

    //Onboarding Bluetooth
    String ONBOARDING_BLUETOOTH_NEXT = "bluetoothNextButtonTapped";
    /**
     * Onboarding Bluetooth labels begin with 'bluetooth', not 'onboarding', and ALLOW's text names
     * a settings tap.
     */
    String ONBOARDING_BLUETOOTH_ALLOW = "bluetoothSettingsTapped";

    //Pop-up
    String POPOVER_FACTORY_RESET_SHOWN = "popoverFactoryResetShown";
    /**
     * Most popover labels end in 'Shown'. The remove-device confirmation and the two
     * firmware-update outcome labels do not, so a filter on 'Shown' misses exactly those three.
     */
    String POPOVER_FIRMWARE_UPDATE = "popoverFirmwareUpdateShown";
    String POPOVER_NO_SONG_SELECTED = "popoverNoSongSelectedShown";
    String POPOVER_PHOTO_NOT_SAVED = "popoverPhotoNotSavedShown";
    String POPOVER_GOTO_SETTNGS_SHOWN = "popoverGotoSettingsShown";
    String POPOVER_SOFTWARE_UPDATE = "popoverSoftwareUpdateShown";
    String POPOVER_SEAHORSE_EDIT_CUSTOMPLAYLIST_RESET = "popoverSeahorseEditCustomPlaylistResetShown";
    String POPOVER_TURN_YOUR_PRODUCT = "popoverTurnYourProductOnShown";
    String POPOVER_REMOVE_DEVICE_CONFIRMATION = "popoverRemoveDeviceConfirmation";
    String POPOVER_PIN_VALIDATE_ERROR = "popoverPinValidationErrorShown";
    /**
     * 'popoverErrorShown' is the catch-all. A search on 'ErrorShown' also matches the
     * pin-validation, login and username error popovers.
     */
    String POPOVER_GENERIC_ERROR = "popoverErrorShown";
    String POPOVER_ONBOARDING_FIRMWARE_UPDATE = "popoverOnboardingFirmwareUpdateShown";
    String POPOVER_INSTRUCTIONS = "popoverInstructionsShown";
    String POPOVER_FIRMWARE_UPDATE_FAILURE = "popoverFirmwareUpdateFailure";
    String POPOVER_FIRMWARE_UPDATE_SUCCESS = "popoverFirmwareUpdateSuccess";
    String POPOVER_LOGINERROR = "popoverLoginErrorShown";
    String POPOVER_USERNAME_ERROR = "popoverUsernameErrorShown";
    String POPOVER_INTERNET_OFFLINE_SHOWN = "popoverInternetOfflineShown";
    String POPOVER_CONTACT_SUPPORT = "popoverContactSupportShown";
    String POPOVER_UNSAVED_CHANGED_SHOWN = "popoverUnsavedChangesShown";
    String POPOVER_LOGOUT = "popoverLogOutShown";
    String POPOVER_SOOTHER_EXIT_SLEEPSTAGE_CONFIRMATION = "popoverSootherExitSleepStagesConfirmationShown";


    //Pin Validation screen
    String PIN_VALIDATE_RESEND = "pinValidateResendButtonTapped";
    /**
     * The PIN check reports 'Successful' or 'Error', while a resend reports 'Successful' or
     * 'Failure'.
     */
    String PIN_VALIDATE_SUCCESS = "pinValidateSuccessful";
    String PIN_VALIDATE_RESEND_SUCCESS = "pinValidateResendSuccessful";
    String PIN_VALIDATE_ERROR = "pinValidateError";
    String PIN_VALIDATE_RESEND_FAILURE = "pinValidateResendFailure";


    //Product Settings
    String PRODUCT_SETTINGS_CONNECT_DEVICE = "deviceSettingsConnectDeviceTapped";
    /**
     * Product settings labels start with 'deviceSettings', not 'productSettings', so log queries
     * must use that prefix.
     */
    String PRODUCT_SETTINGS_DISCONNECT_DEVICE = "deviceSettingsDisconnectDeviceTapped";
    String PRODUCT_SETTINGS_LICENSE = "deviceSettingsLicensingInfoTapped";
    String PRODUCT_SETTINGS_CONTACT_SUPPORT = "deviceSettingsContactSupportTapped";
    /**
     * The device-name error text is the general 'deviceSettingsError', which does not mention
     * renaming.
     */
    String PRODUCT_SETTINGS_DEVICE_NAME_UPDATE_ERROR = "deviceSettingsError";
    String PRODUCT_SETTINGS_DEVICE_NAME_UPDATED = "deviceSettingsDeviceNameUpdated";
    String PRODUCT_SETTINGS_REMOVE_DEVICE = "deviceSettingsRemovedDevice";

    //Sleeper Control Panel
    String SLEEPER_CONTROL_MOTION_TIMER = "sleeperControlPanelMotionTimerChangedTo";
    /**
     * A label whose text ends in 'ChangedTo' still holds only the event text; no value is part of
     * the constant itself.
     */
    String SLEEPER_CONTROL_GLOBAL = "sleeperControlPanelGlobalOnOffChangedTo";
    /**
     * PLAYLIST_TAPPED's text describes a music play-state change, the same wording that
     * SOOTHER_CONTROL_PLAYLIST_CHANGE uses under the soother prefix.
     */
    String SLEEPER_CONTROL_PLAYLIST_TAPPED = "sleeperControlPanelMusicPlayStateChangedTo";
    String SLEEPER_CONTROL_PROJECTION_TIMER = "sleeperControlPanelProjectionTimerChangedTo";
    String SLEEPER_CONTROL_SOUND_TIMER = "sleeperControlPanelSoundTimerChangedTo";
    String SLEEPER_CONTROL_VIBRATION_MODE_CHANGE = "sleeperControlPanelVibrationModeChangedTo";
    String SLEEPER_CONTROL_VOLUME_CHANGE = "sleeperControlPanelVolumeChangedTo";
    String SLEEPER_CONTROL_UPDATE_FIRMWARE_STARTED = "sleeperControlPanelUpdateFirmwareStarted";
    String SLEEPER_CONTROL_UPDATE_FIRMWARE_CANCELLED = "sleeperControlPanelUpdateFirmwareCancelled";
    /**
     * The dismissed label reads 'FirmwareUpdate' while started and cancelled read
     * 'UpdateFirmware', so no single substring matches all three. The seahorse and soother
     * firmware labels follow the same split.
     */
    String SLEEPER_CONTROL_UPDATE_FIRMWARE_DISMISSED = "sleeperControlPanelFirmwareUpdateDismissed";

    //Seahorse Control Panel
    String SEAHORSE_CONTROL_GLOBAL = "seahorseControlPanelGlobalOnOffChanged";
    /**
     * Seahorse global, volume and brightness texts end in 'Changed', not 'ChangedTo' as in the
     * sleeper and soother panels.
     */
    String SEAHORSE_CONTROL_LED_CHANGE = "seahorseControlPanelLEDSequenceChangedTo";
    String SEAHORSE_CONTROL_VOLUME_CHANGE = "seahorseControlPanelVolumeChanged";
    String SEAHORSE_CONTROL_LED_SPEED_TAPPED = "seahorseControlPanelLEDSpeedTapped";

    String SEAHORSE_CONTROL_LED_SEQUENCE_TAPPED = "seahorseControlPanelLEDSequenceTapped";
    /**
     * One label covers both play and pause, as its text 'PlayPauseTapped' shows, so the logged
     * name alone does not tell which state followed.
     */
    String SEAHORSE_CONTROL_MUSIC_PAUSE = "seahorseControlPanelMusicPlayPauseTapped";
    String SEAHORSE_CONTROL_MUSIC_FASTFORWARD = "seahorseControlPanelMusicFastForwardTapped";
    /**
     * The word order here is 'TappedMusicTimer', with 'Tapped' in the middle rather than at the
     * end.
     */
    String SEAHORSE_CONTROL_MUSIC_TIMER = "seahorseControlPanelTappedMusicTimer";

    String SEAHORSE_CONTROL_SOUND_MODE = "seahorseControlPanelSoundModeChangedTo";
    String SEAHORSE_CONTROL_PLAYLIST_CHANGE = "seahorseControlPanelEditCustomPlaylistTapped";
    /**
     * The playlist change and tapped constants above and here both hold
     * 'seahorseControlPanelEditCustomPlaylistTapped'.
     */
    String SEAHORSE_CONTROL_PLAYLIST_TAPPED = "seahorseControlPanelEditCustomPlaylistTapped";
    String SEAHORSE_CONTROL_PLAYLIST_CHANGE_NOT_SAVED = "seahorseControlPanelEditCustomPlaylistNotSaved";
    String SEAHORSE_CONTROL_PLAYLIST_CHANGE_SAVED = "seahorseControlPanelEditCustomPlaylistSaved";
    /**
     * The battery label names a percentage change, but the constant holds no number.
     */
    String SEAHORSE_CONTROL_BATTERY_CHANGE= "seahorseControlPanelBatteryPercentChangedTo";

    String SEAHORSE_CONTROL_BRIGHTNESS= "seahorseControlPanelBrightnessChanged";

    String SEAHORSE_CONTROL_UPDATE_FIRMWARE_STARTED = "seahorseControlPanelUpdateFirmwareStarted";
    String SEAHORSE_CONTROL_UPDATE_FIRMWARE_CANCELLED = "seahorseControlPanelUpdateFirmwareCancelled";
    String SEAHORSE_CONTROL_UPDATE_FIRMWARE_DISMISSED = "seahorseControlPanelFirmwareUpdateDismissed";


    //Soother Control Panel
    String SOOTHER_CONTROL_GLOBAL = "sootherControlPanelGlobalOnOffChangedTo";
    /**
     * Every soother label except the three firmware ones at the end uses the 'ChangedTo' ending.
     */
    String SOOTHER_CONTROL_LIGHT_TIMER = "sootherControlPanelLightTimerChangedTo";
    String SOOTHER_CONTROL_SOUND_TIMER = "sootherControlPanelSoundTimerChangedTo";
    String SOOTHER_CONTROL_SLEEP_STAGE_TIMER = "sootherControlPanelSleepStagesTimerChangedTo";
    /**
     * NIGHT_PROJECTION_CHANGE's text speaks of the night-light mode, the same wording as
     * NIGHT_LIGHT_BRIGHTNESS below.
     */
    String SOOTHER_CONTROL_NIGHT_PROJECTION_CHANGE = "sootherControlPanelNightLightModeChangedTo";
    String SOOTHER_CONTROL_STAR_PROJECTION_CHANGE = "sootherControlPanelStarProjectionModeChangedTo";
    String SOOTHER_CONTROL_NIGHT_LIGHT_BRIGHTNESS = "sootherControlPanelNightLightBrightnessChangedTo";
    String SOOTHER_CONTROL_STAR_PROJECTION_SPEED = "sootherControlPanelStarProjectionSpeedChangedTo";
    String SOOTHER_CONTROL_STAR_PROJECTION_BRIGHTNESS = "sootherControlPanelStarProjectionBrightnessChangedTo";
    /**
     * The animal projection mode and brightness labels follow the 'ModeChangedTo' and
     * 'BrightnessChangedTo' pattern of the star projection labels above.
     */
    String SOOTHER_CONTROL_ANIMAL_PROJECTION_CHANGE = "sootherControlPanelAnimalProjectionModeChangedTo";
    String SOOTHER_CONTROL_ANIMAL_PROJECTION_BRIGHTNESS_CHANGE = "sootherControlPanelAnimalProjectionBrightnessChangedTo";
    String SOOTHER_CONTROL_PLAYLIST_CHANGE = "sootherControlPanelMusicPlayStateChangedTo";
    /**
     * The soother firmware labels split the same way as the sleeper ones: 'UpdateFirmware' for
     * started and cancelled, 'FirmwareUpdate' for dismissed.
     */
    String SOOTHER_CONTROL_UPDATE_FIRMWARE_STARTED = "sootherControlPanelUpdateFirmwareStarted";
    String SOOTHER_CONTROL_UPDATE_FIRMWARE_CANCELLED = "sootherControlPanelUpdateFirmwareCancelled";
    String SOOTHER_CONTROL_UPDATE_FIRMWARE_DISMISSED = "sootherControlPanelFirmwareUpdateDismissed";

    // Source-only marker for event name values
    @Retention(RetentionPolicy.SOURCE)
    @interface Events {}

}

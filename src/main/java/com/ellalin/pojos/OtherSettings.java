package com.ellalin.pojos;

/**
 * The device's own part of its product settings: its presets (deviceSetting) and a second part
 * that the app sends empty.
 */
public class OtherSettings {
    private PresetSettings deviceSetting;
    private Object appSetting;

    public OtherSettings(PresetSettings deviceSetting, Object appSetting) {
        this.deviceSetting = deviceSetting;
        this.appSetting = appSetting;
    }

    public PresetSettings getDeviceSetting() {
        return deviceSetting;
    }
}

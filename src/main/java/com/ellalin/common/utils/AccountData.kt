/*
 * Process-wide in-memory store of the account's devices and product types, empty after a restart
 * until refilled. Devices are found by serial, taking the first match in list order, and each
 * update by serial does nothing when no device matches. The getters hand out the live lists, so
 * callers' changes show here.
 */
package com.ellalin.common.utils

import com.ellalin.common.pojos.DeviceParent
import com.ellalin.pojos.DeviceType
import com.ellalin.pojos.OtherSettings
import com.ellalin.pojos.ProductSettings

/**
 * The account's data held for the session: its devices as the account service lists them, with
 * their product settings, and the product types the service knows.
 */
object AccountData {
    private val serverDevices = ArrayList<DeviceParent>()
    private val deviceTypes = ArrayList<DeviceType>()

    fun getServerDevices(): ArrayList<DeviceParent> = serverDevices

    /**
     * Appends without checking the serial, so saving a device twice keeps two entries, and lookups
     * then find the first one.
     */
    fun saveServerDevice(deviceParent: DeviceParent) {
        serverDevices.add(deviceParent)
    }

    /**
     * Replaces all the types; null leaves the list empty.
     */
    fun saveDeviceTypes(types: ArrayList<DeviceType>?) {
        deviceTypes.clear()
        if (types != null) deviceTypes.addAll(types)
    }

    fun getDeviceTypes(): ArrayList<DeviceType> = deviceTypes

    /**
     * A null serial matches the first entry whose device, or that device's serial, is null.
     */
    fun getDeviceBySerial(serial: String?): DeviceParent? =
            serverDevices.firstOrNull { it.device?.serial == serial }

    fun getDeviceSettings(serial: String?): ProductSettings? = getDeviceBySerial(serial)?.deviceSettings

    fun setDeviceSettingsPresets(otherSettings: OtherSettings, serial: String?) {
        getDeviceBySerial(serial)?.deviceSettings?.otherSettings = otherSettings
    }

    fun updateDeviceName(serial: String?, name: String?) {
        getDeviceBySerial(serial)?.device?.name = name
    }

    fun setFirmwareOTAFlags(serial: String?, available: Boolean, mandatory: Boolean) {
        getDeviceBySerial(serial)?.setFirmwareOTAFlags(available, mandatory)
    }

    fun removeDeviceBySerial(serial: String?) {
        // Removes every entry with this serial, duplicates included.
        serverDevices.removeAll { it.device?.serial == serial }
    }

    fun clearDevices() {
        serverDevices.clear()
    }

    fun clearAccountData() {
        serverDevices.clear()
        deviceTypes.clear()
    }
}

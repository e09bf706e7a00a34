/*
 * Gives the SDK's notification action names app-level aliases, so receivers build their
 * IntentFilters from one place. Filter uses @JvmStatic vals and OTAFilter uses const vals, which
 * Java sees differently.
 */
package com.ellalin.common.ble

import com.norbeza.api.models.FPModel
import com.norbeza.api.models.file_transfer.FPFileTransferInfo

/**
 * The broadcast actions the screens listen to: the SDK's model notifications and its firmware
 * transfer notifications.
 */
object Constants {
    object Filter {
        /**
         * Not const, so Java reads it through a static getter,
         * Constants.Filter.getBLE_CONNECTION_CHANGED(), rather than a field.
         */
        @JvmStatic val BLE_CONNECTION_CHANGED = FPModel.FP_CONNECTION_CHANGED_NOTIF_NOTIF
        @JvmStatic val BLE_MODEL_UPDATED = FPModel.FP_MODEL_UPDATED_NOTIF
    }

    object OTAFilter {
        /**
         * const val only compiles when the SDK field is a compile-time constant, and its value is
         * inlined into each caller at build time.
         */
        const val OTA_TRANSFER_PROGRESS_NOTI = FPFileTransferInfo.FP_FIRMWARE_UPDATE_TRANSFER_PROGRESS_NOTIF
        const val OTA_TRANSFER_DISCONNECT = FPFileTransferInfo.FP_FIRMWARE_UPDATE_TRANSFER_DISCONNECTION
        const val OTA_TRANSFER_FINISH_NOTI = FPFileTransferInfo.FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF
        const val OTA_UPDATE_COMPLETE_NOTI = FPFileTransferInfo.FP_FIRMWARE_UPDATE_COMPLETE_NOTIF
        const val OTA_UPDATE_COMPLETED = FPFileTransferInfo.FP_FIRMWARE_UPDATE_COMPLETION
        const val OTA_UPDATE_CANCEL = FPFileTransferInfo.FP_FIRMWARE_UPDATE_CANCELLING
        const val OTA_RETRY = FPFileTransferInfo.FP_FIRMWARE_UPDATE_RETRY
    }
}

/*
 * Pluggable provider of product-specific knowledge: it turns advertised or stored data into
 * peripheral types, models, service profiles and peripheral objects, and supplies names, product
 * codes, API levels and messages for a given type. A model, built from firmware version, product
 * code, API level and type or deserialized from JSON, is what getPeripheral and
 * getNewServiceProfile take alongside the type.
 */
package com.norbeza.api.config;

public interface FPModelHelper
{   
    String getPeripheralName ( com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE message, com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE type, java.lang.String extraString );

    String getProductCode ( com.norbeza.api.models.FPModel model );

    String getModelName ( com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE type );

    com.norbeza.api.models.FPModel getNewModel ( java.lang.String fwVersion, java.lang.String productCode, int apiLevel, com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE type );

    java.util.List<com.norbeza.api.models.FPModel> getModelsArray ( com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE type );

    boolean requiresForegroundService ( );

    com.norbeza.api.models.FPModel deserializeModel ( org.json.JSONObject jsonModel );

    com.norbeza.api.ble.peripheral.FPBasePeripheral getPeripheral ( android.bluetooth.BluetoothDevice peripheralDevice, com.norbeza.api.models.FPModel model, com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE type );

    short getApiLevel ( com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE periphType );

    boolean mustProcessPayload ( com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE advType );

    /**
     * Maps a raw integer type code to a type; how an unknown code is handled is left to the
     * implementer.
     */
    com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE getPeripheralType ( int periphType );

    com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE getBasePeripheralType ( com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE peripheralType );

    com.norbeza.api.models.FPServiceProfile getNewServiceProfile ( com.norbeza.api.models.FPModel model, com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE type );

    String getDeviceNotFoundMessage ( com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE type );
}

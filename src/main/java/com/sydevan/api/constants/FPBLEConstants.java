package com.sydevan.api.constants;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;

import java.util.UUID;

public class FPBLEConstants extends com.norbeza.api.constants.FPBLEConstants {

    /** The UUID for the FP Smart Cycle Service GATT. */
    public static final String FP_SMART_CYCLE_SERVICE_UUID_128_BIT = "E2BCFFF0-39B2-A193-C63C-8EF1BB786D54";

    //Constants for the battery slope and offset equation
    public static final float BATTERY_EQU_SLOPE_CYCLE = 1.51f;
    /**
     * The cycle model returns these from getBatterySlope and getBatteryOffset.
     */
    public static final float BATTERY_EQU_OFFSET_CYCLE = 143.3F;

    public enum CYCLE_PERIPHERAL_TYPE implements PERIPHERAL_TYPE {
        /**
         * The UUID string is parsed when the enum loads, so a malformed constant breaks enum
         * initialization. Peripheral number 0 is what getValue returns and what
         * getPeripheralType(int) searches for.
         */
        SMART_CYCLE(R.string.sc_cycle, UUID.fromString(FP_SMART_CYCLE_SERVICE_UUID_128_BIT), 0);

        /** The name of peripheral type */
        private int obPeripheralNameId;

        /**The uuid for this peripheral type */
        private UUID obServiceUuid;

        /** The peripheral number, from 0 to last enumeration. The means of referencing each device from a universal standpoint. */
        private int obPeripheralNumber;

        CYCLE_PERIPHERAL_TYPE(int peripheralNameId, UUID uuid, int peripheralNumber){
            this.obPeripheralNameId = peripheralNameId;
            this.obServiceUuid = uuid;
            this.obPeripheralNumber = peripheralNumber;
        }

        public String toString(){
            // A zero resource id gives an empty name rather than a resource lookup.
            return (obPeripheralNameId > 0) ? FPApiApplication.instance().getString(obPeripheralNameId) : "";
        }

        public int getValue() {
            return obPeripheralNumber;
        }

        public UUID getServiceUuid(){
            return obServiceUuid;
        }

        @Override
        public PERIPHERAL_TYPE getBasePeripheralType() {
            // Each cycle type is its own base type.
            return this;
        }

    }

}

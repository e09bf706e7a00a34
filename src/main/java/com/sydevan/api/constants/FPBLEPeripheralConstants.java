/*
 * Defines the cycle sleep-timer choices, each pairing the byte code for the timer with a localized
 * title, and provides a reverse lookup from code to constant.
 */
package com.sydevan.api.constants;

import android.util.SparseArray;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;

public class FPBLEPeripheralConstants extends com.norbeza.api.constants.FPBLEPeripheralConstants{


    public static enum CYCLE_TIMER {
        /**
         * Titles are resolved from resources when the enum class is initialized, so
         * FPApiApplication.instance() must already exist before CYCLE_TIMER is first used.
         */
        ONE_MINUTE((byte)0x00,FPApiApplication.instance().getString(R.string.one_min)),
        TEN_MINUTES((byte) 0x01,FPApiApplication.instance().getString(R.string.ten_min)),
        TWENTY_MINUTES((byte) 0x02,FPApiApplication.instance().getString(R.string.twenty_min)),
        THIRTY_MINUTES((byte) 0x03,FPApiApplication.instance().getString(R.string.thirty_min)),
        ONE_HOUR((byte) 0x04,FPApiApplication.instance().getString(R.string.one_hour)),
        FIVE_HOURS((byte) 0x05, FPApiApplication.instance().getString(R.string.five_hours)),
        TWENTYFIVE_HOURS((byte) 0x06, FPApiApplication.instance().getString(R.string.twenty_five_hours)),
        DISABLED((byte) 0x07, FPApiApplication.instance().getString(R.string.timer_off));

        /**
         * Filled once by the static block, keyed on each constant's byte code. get(5) returns
         * FIVE_HOURS, and a code with no constant, such as 8, returns null.
         */
        private static final SparseArray<CYCLE_TIMER> obLookup = new SparseArray<CYCLE_TIMER>(values().length);

        static {
            for (CYCLE_TIMER t : CYCLE_TIMER.values())
                obLookup.append(t.getValue(), t);
        }

        /** Value of the enum*/
        private byte obValue;

        private String obTitle;

        private CYCLE_TIMER(byte value, String title){
            this.obValue = value;
            this.obTitle = title;
        }

        public byte getValue(){
            return this.obValue;
        }

        public static CYCLE_TIMER get(int i)
        {
            return obLookup.get(i);
        }

        public String getTitle() {
            return obTitle;
        }
    }
}

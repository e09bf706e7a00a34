/*
 * Declares the cycle's notification message, pairing a string resource with an icon drawable for
 * the shared ISMART_MESSAGE handling.
 */
package com.sydevan.api.constants;

import com.norbeza.api.R;

public class FPUIConstants extends com.norbeza.api.constants.FPUIConstants{

    public static enum ISMART_CYCLE_MESSAGE implements com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE {
        GOING_TO_SLEEP(R.string.notification_going_to_sleep, R.drawable.warningicon);

        private int obMessageResourceID;

        private int obImageResourceID;

        ISMART_CYCLE_MESSAGE(int messageResource, int imageResource){
            this.obMessageResourceID = messageResource;
            this.obImageResourceID = imageResource;
        }

        public int getStringResource(){
            return this.obMessageResourceID;
        }

        public int getImageResource() {
            return this.obImageResourceID;
        }

        @Override
        public String toString() {
           // Joins the icon id and then the message id with an underscore, so the string changes
           // whenever either resource differs.
           return String.format("%d_%d", obImageResourceID, obMessageResourceID);
        }
    }
}

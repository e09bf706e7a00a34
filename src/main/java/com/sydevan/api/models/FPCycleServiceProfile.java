/*
 * Concrete cycle profile that uses FPCycleBaseServiceProfile's behaviour unchanged.
 */
package com.sydevan.api.models;

public class FPCycleServiceProfile extends FPCycleBaseServiceProfile {

    public FPCycleServiceProfile(FPCycleModel model) {
        super(model);
    }

}

/*
 * Contract for a model fed by a service profile of type T. Implementations update themselves from
 * a profile clone and report success as a boolean, derive smart messages from it, handle
 * connection and defaults, and say whether they support power saving.
 */
package com.norbeza.api.models.interfaces;

import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPServiceProfile;

import java.util.HashMap;

public interface FPModelInterface<T extends FPServiceProfile> {
    public boolean updateModel(T _serviceProfileClone);
    public void determineSmartMessages(T _serviceProfileClone);
    public void onConnect();
    public void modelUpdated();
    public void setDefaults();
    public void checkForNotification(HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> conditionsMap);
    public boolean supportsPowerSaving();
}

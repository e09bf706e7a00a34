/*
 * Same contract as FPModelInterface without onConnect and supportsPowerSaving: a model updates
 * from a profile clone of type T, derives smart messages and checks a map of message conditions
 * for notifications.
 */
package com.norbeza.api.models.interfaces;

import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPServiceProfile;

import java.util.HashMap;

public interface FPSmartModelInterface<T extends FPServiceProfile> {
    public boolean updateModel(T _serviceProfileClone);
    public void determineSmartMessages(T _serviceProfileClone);
    public void modelUpdated();
    public void setDefaults();
    public void checkForNotification(HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> conditionsMap);
}

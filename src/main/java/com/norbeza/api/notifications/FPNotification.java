/*
 * Represents one alert about a model and builds its display text. The constructor samples the
 * app's foreground state once, and that choice decides between an in-app alert and a non-zero id
 * for a background one; messageDismissed later clears the in-app flag. getMessage looks the model
 * up through FPManager on every call.
 */
package com.norbeza.api.notifications;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPModel;

public class FPNotification {
    private int notificationId = 0;
    private boolean showInForeground;
    private FPUIConstants.ISMART_MESSAGE notifType;
    private String modelUUID;

    public FPNotification(String _modelUUID, FPUIConstants.ISMART_MESSAGE _notifType){
        modelUUID = _modelUUID;
        notifType = _notifType;
        if (FPApiApplication.instance().foreground()){
            showInForeground = true;
        }else{
            // Only background alerts get a non-zero id, the hash of the UUID string joined with
            // the enum's string form, so the same model and type always yield the same id.
            showInForeground = false;
            //notification won't be shown when app is in foreground so no need for notification id
            notificationId = (_modelUUID + _notifType).hashCode();
        }
    }

    public boolean getShowInForeground(){
        return showInForeground;
    }

    public void messageDismissed(){
        showInForeground = false;
    }

    public int getNotificationID(){
        return notificationId;
    }

    public FPUIConstants.ISMART_MESSAGE getNotifType(){
        return notifType;
    }

    public void setNotifTYpe(FPUIConstants.ISMART_MESSAGE _notifType){
        notifType = _notifType;
    }

    public String getModelUUID(){
        return modelUUID;
    }

    public String getMessage(){
        FPModel model = FPManager.instance().getModel(modelUUID);
        String peripheralName = model.getUserName();
        FPBLEConstants.PERIPHERAL_TYPE peripheralType = model.getPeripheralType();
        FPModelHelper modelHelper = FPManager.instance().getModelHelper();

        peripheralName = modelHelper.getPeripheralName(notifType, peripheralType, peripheralName);
        String unchangedPeripheralName = modelHelper.getPeripheralName(notifType, peripheralType, peripheralName);

        int peripheralSizeLimit = peripheralName.length();

        // When the helper's second pass changes the name, the length limit leaves out the type
        // name and one more character, so a 30-character result with a 6-character type name
        // counts as 23 and is not truncated.
        if(!peripheralName.equals(unchangedPeripheralName)){
            peripheralSizeLimit = peripheralSizeLimit - peripheralType.toString().length() - 1;
        }

        // Only the first 25 characters are kept: a 40-character name becomes 25 characters plus
        // "...", 28 in all.
        if(peripheralSizeLimit > 25){
            peripheralName = peripheralName.substring(0, 25) + "...";
        }

        return FPApiApplication.instance().getResources().getString(notifType.getStringResource(), peripheralName);
    }

    public int getImageResource(){
        if(notifType == null)return 0;
        return notifType.getImageResource();
    }
}

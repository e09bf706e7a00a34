/*
 * Holds the process-wide list of active alerts and announces each change with a broadcast intent:
 * FP_NOTIF_EXPIRING after an add, FP_NOTIF_EXIRED after each removal. instance() creates the
 * object on first use, and the constructor itself stores this as the shared instance.
 */
package com.norbeza.api.notifications;

import android.content.Intent;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel;

import java.util.ArrayList;

public class FPNotificationManager {
    private final static String logTag = FPNotificationManager.class.getSimpleName();

    private static FPNotificationManager instance;
    private ArrayList<FPNotification> alerts;

    protected FPNotificationManager(){
        instance = this;
        alerts = new ArrayList<>();
    }

    public static FPNotificationManager instance(){
        if (instance == null) {
            new FPNotificationManager();
        }
        return instance;
    }

    /**
     * Removes every notification held by each smart model one at a time, so each one fires its own
     * broadcast and loses its foreground flag. It then clears any remaining alerts from the field
     * list without broadcasting.
     */
    public void alertsDismissed(){
        ArrayList<FPModel> modelsArray = FPManager.instance().getModelsArray();
        for(FPModel model : modelsArray){
            if(model instanceof FPSmartModel){
                FPSmartModel smartModel = (FPSmartModel) model;
                ArrayList<FPNotification>alerts = (ArrayList<FPNotification>) smartModel.getNotifications();
                for(FPNotification alert : alerts){
                    removeAlert(alert);
                }
            }
        }

        alerts.clear();
    }

    public void addAlert(FPNotification _notification){
        alerts.add(_notification);
        FPApiApplication.instance().sendBroadcast(new Intent("FP_NOTIF_EXPIRING"));
    }

    public void removeAlert(FPNotification _notification){
        if (_notification.getShowInForeground()) {
            _notification.messageDismissed();
        }
        alerts.remove(_notification);
        FPApiApplication.instance().sendBroadcast(new Intent("FP_NOTIF_EXIRED"));
    }

    /**
     * Returns the live list, so callers see later adds and removals.
     */
    public ArrayList<FPNotification> getNotifications(){
        return alerts;
    }
}

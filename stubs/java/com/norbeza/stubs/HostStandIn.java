/*
 * Stands in for the Android host's part in starting the SDK (what the system does on a device): it grants the
 * Bluetooth/location permissions the user would grant, installs the AndroidKeyStore stand-in, and runs the
 * service that the app asked the system to start (FPBLECentralService) through its lifecycle.
 */
package com.norbeza.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public final class HostStandIn {
    private static final java.util.Map<String, ServiceController<? extends Service>> RUNNING = new java.util.HashMap<>();

    private HostStandIn() {
    }

    /** Keystore, permissions and Bluetooth (a BLE radio) switched on. */
    public static void prepare() {
        AndroidKeyStoreStandIn.install();
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        bringToForeground();
    }

    /** The user has the app open: its task is the top one (the screen is on by default). */
    public static void bringToForeground() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app.getPackageName(), app.getPackageName() + ".Main");
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /**
     * Ends the app's process: the SDK's singletons (static fields) and the local broadcast manager are
     * dropped, as a process restart drops them; stored preferences stay.
     */
    public static void endProcess() throws ReflectiveOperationException {
        // what is already on its way (the device's write answers) arrives first
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (ServiceController<? extends Service> controller : RUNNING.values()) {
            controller.destroy();
        }
        RUNNING.clear();
        clear("com.norbeza.api.ble.FPManager", "sharedInstance");
        clear("com.norbeza.api.ble.FPBLECentralService", "instance");
        clear("com.norbeza.api.notifications.FPNotificationManager", "instance");
        clear("com.norbeza.api.fw.FPFirmwareManager", "instance");
        clear("com.norbeza.api.ble.peripheral.FPBasePeripheral", "mobjBLEDeviceManager");
        // the process's in-process broadcasts and their receivers (the screens' ones too) go with it
        clear("android.support.v4.content.LocalBroadcastManager", "mInstance");
    }

    private static void clear(String className, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Creates each service the app has asked to start and delivers its start commands; a service already
     * running only gets the command, as on a device. Returns the last one started.
     */
    @SuppressWarnings("unchecked")
    public static Service runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Service last = null;
        Intent intent;
        int startId = 0;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = RUNNING.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                RUNNING.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            last = controller.get();
        }
        return last;
    }
}

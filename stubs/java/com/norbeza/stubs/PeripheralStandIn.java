/*
 * Stands in for one of the Bluetooth LE baby-product peripherals, on Robolectric's Bluetooth shadows
 * (adapter, LE scanner scan results, device, GATT connection and its callbacks). It advertises as a chosen
 * product type: a scan record with that type's FFF0 service UUID and its manufacturer data (the state bytes
 * the scanners and profiles read). When the SDK connects, it answers service discovery with the FFF0
 * service and its characteristics FFF1..FFF9, serves the infrastructure record (firmware version, bank,
 * API level) and the encrypted state, takes writes (kept, decrypted where the link encrypts them, so tests
 * can read them back; file-transfer packets on FFF6 are kept as received) and notifies state bytes.
 * Encryption is that of NativeCryptoStandIn with the legacy session key (firmware below the new scheme):
 * key block 16, or the block a test picks with useKeyBlock for profiles with other crypto sizes. A device on
 * the new scheme (useUniqueKeyScheme) starts with its type's pairing key, answers the SDK's key request on
 * FFF4 with its unique key (a notification on FFF4, encrypted with the type's key-request key and the iv
 * the request carries) and then encrypts its state and decrypts writes with the key made from it.
 * File transfer (infrastructure requests on FFF4): 5 enters file-transfer mode (the state's file-transfer
 * bit, see fileTransferBit), 0x0B in that mode drops the link to take the new connection interval and
 * advertises until the SDK is back, 6 starts a file of the given size and CRC (what FFF6 received is
 * cleared), 7 cancels, 8 verifies size and CRC (a mismatch answers the write with GATT_FAILURE), 9 switches
 * to the other bank (infrastructure record) without answering the write and restarts into it (the link
 * drops) REBOOT_MILLIS later.
 */
package com.norbeza.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norbeza.api.constants.FPBLEConstants;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

public class PeripheralStandIn {
    private static final byte[] ZERO_IV = new byte[16];
    private static final UUID NOTIFY_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Key block of the legacy session (SessionCrypto: 16 with an 8-byte crypto size, else 17). */
    private byte[] KEY = NativeCryptoStandIn.getKeyBlock(16);

    private final String address;
    private final FPBLEConstants.PERIPHERAL_TYPE type;
    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final List<byte[]> writes = new ArrayList<>();
    private final List<String> writeChars = new ArrayList<>();
    private final ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
    private byte[] state = new byte[16];
    private byte[] auxState = new byte[16];
    private BluetoothGatt gatt;
    private BluetoothGattCallback sdkCallback;
    /** The device's own key on the new scheme (null on the legacy scheme). */
    private byte[] uniqueKey;
    private int ftByte = -1;
    private int ftBit;
    private int fileSize = -1;
    private int fileCrc = -1;
    /** From the reboot request until the link drops: writes go unanswered. */
    private boolean rebooting;
    /** A flash fault: the received file's byte at this offset is stored changed (-1: none). */
    private int flashFaultAt = -1;
    /** Out of range: the device takes no connection. */
    private boolean outOfRange;
    /** How long the device takes from the reboot request to its restart (longer than the SDK's write timeout). */
    private static final long REBOOT_MILLIS = 6000;

    /**
     * @param firmwareVersion reported in the infrastructure record; keep it below the type's minimum for
     *                        the new encryption scheme, or put the device on it with useUniqueKeyScheme
     * @param apiLevel        reported in the infrastructure record
     */
    public PeripheralStandIn(String address, FPBLEConstants.PERIPHERAL_TYPE type, int firmwareVersion, int apiLevel) {
        this.address = address;
        this.type = type;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        service = new BluetoothGattService(type.getServiceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        String base = type.getServiceUuid().toString();
        for (int i = 1; i <= 9; i++) {
            UUID uuid = UUID.fromString(base.substring(0, 4) + "fff" + i + base.substring(8));
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(NOTIFY_DESCRIPTOR, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
        }
        // infrastructure record: error code, firmware version (LE), bank, reserved, API level
        characteristic(5).setValue(new byte[] {0, (byte) firmwareVersion, (byte) (firmwareVersion >> 8), 0, 0, (byte) apiLevel, 0, 0});
        characteristic(9).setValue(new byte[16]);
        setState(state);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Uses the session key of that key block (the type's profile picks it from its crypto size). */
    public PeripheralStandIn useKeyBlock(int keyBlockId) {
        KEY = NativeCryptoStandIn.getKeyBlock(keyBlockId);
        setState(state);
        return this;
    }

    /** Puts the device on the new scheme: pairing key until the key exchange, then its unique key. */
    public PeripheralStandIn useUniqueKeyScheme() {
        uniqueKey = new byte[16];
        new SecureRandom().nextBytes(uniqueKey);
        KEY = NativeCryptoStandIn.getAuthKey(type.getValue());
        setState(state);
        return this;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Characteristic FFFn of the FFF0 service. */
    public BluetoothGattCharacteristic characteristic(int n) {
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            if (c.getUuid().toString().startsWith("fff" + n, 4)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Sets the 16 state bytes that reads of FFF1 return (encrypted) and the advertisement carries; reads of
     * FFF8 return the aux state (encrypted with the same key).
     */
    public void setState(byte[] plainState) {
        state = Arrays.copyOf(plainState, 16);
        characteristic(1).setValue(NativeCryptoStandIn.aes(Cipher.ENCRYPT_MODE, KEY, ZERO_IV, state));
        characteristic(8).setValue(NativeCryptoStandIn.aes(Cipher.ENCRYPT_MODE, KEY, ZERO_IV, auxState));
    }

    /** Advertises once: every scan running now gets the record (a later scan does not see it). */
    public void advertise(int rssi) {
        ByteBuffer record = ByteBuffer.allocate(62).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) 17).put((byte) 0x06)
                .putLong(type.getServiceUuid().getLeastSignificantBits())
                .putLong(type.getServiceUuid().getMostSignificantBits());
        // manufacturer data: one company byte, then the state bytes
        record.put((byte) (state.length + 2)).put((byte) 0xFF).put((byte) 0x00).put(state);
        byte[] bytes = record.array();
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(bytes), rssi, System.nanoTime());
        var scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Sends state bytes as an FFF1 notification to the connected SDK. */
    public void notifyState(byte[] plainState) {
        setState(plainState);
        notify(characteristic(1));
    }

    /** Sends aux state bytes as an FFF8 notification. */
    public void notifyAuxState(byte[] plainAux) {
        auxState = Arrays.copyOf(plainAux, 16);
        setState(state);
        notify(characteristic(8));
    }

    private void notify(BluetoothGattCharacteristic c) {
        if (gatt != null && sdkCallback != null) {
            sdkCallback.onCharacteristicChanged(gatt, c);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Writes taken so far (plain bytes; FFF2/FFF4 writes decrypted). */
    public List<byte[]> getWrites() {
        return writes;
    }

    /** The characteristic (e.g. "fff2") each write went to, in the order of getWrites(). */
    public List<String> getWriteCharacteristics() {
        return writeChars;
    }

    /** The last write that went to FFFn, or null. */
    public byte[] lastWriteTo(int n) {
        for (int i = writes.size() - 1; i >= 0; i--) {
            if (writeChars.get(i).equals("fff" + n)) {
                return writes.get(i);
            }
        }
        return null;
    }

    /** The state bit (byte index, bit index) that the type's profile reads as "file transfer pending". */
    public void fileTransferBit(int byteIndex, int bit) {
        ftByte = byteIndex;
        ftBit = bit;
    }

    /** Whether the device is in file-transfer mode (between requests 5 and 7 or 9). */
    public boolean inFileTransfer() {
        return ftByte >= 0 && (state[ftByte] & (1 << ftBit)) != 0;
    }

    private void setFileTransfer(boolean on) {
        if (ftByte >= 0) {
            byte[] next = state.clone();
            next[ftByte] = (byte) (on ? next[ftByte] | (1 << ftBit) : next[ftByte] & ~(1 << ftBit));
            setState(next);
        }
    }

    /** The link drops (the device restarts it); the device advertises until the SDK connects again. */
    private void dropLink(long delayMillis) {
        Handler main = new Handler(Looper.getMainLooper());
        BluetoothGatt dropped = gatt;
        main.postDelayed(() -> shadowOf(dropped).notifyDisconnection(address), delayMillis);
        Runnable readvertise = new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    advertise(-40);
                    main.postDelayed(this, 1000);
                }
            }
        };
        main.postDelayed(readvertise, delayMillis + 1000);
    }

    /** The byte at this offset of a received file is stored changed, so the device's check of it fails. */
    public void flashFaultAt(int offset) {
        flashFaultAt = offset;
    }

    /** The device goes out of range: the link drops, and it takes no connection from then on. */
    public void goOutOfRange() {
        outOfRange = true;
        shadowOf(gatt).notifyDisconnection(address);
    }

    /** File-transfer packets received on FFF6, joined. */
    public byte[] getReceivedFileBytes() {
        return fileBytes.toByteArray();
    }

    private void accept(BluetoothGatt newGatt) {
        if (outOfRange) {
            return;
        }
        gatt = newGatt;
        rebooting = false;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        shadow.addDiscoverableService(service);
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            shadow.allowCharacteristicNotification(c);
        }
        sdkCallback = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                showLinkToManager(newState == BluetoothProfile.STATE_CONNECTED);
                sdkCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                answerLater(g, () -> sdkCallback.onServicesDiscovered(g, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                answerLater(g, () -> sdkCallback.onCharacteristicRead(g, c, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                int result = take(c) ? status : BluetoothGatt.GATT_FAILURE;
                if (!rebooting) {
                    answerLater(g, () -> sdkCallback.onCharacteristicWrite(g, c, result));
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                sdkCallback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
                sdkCallback.onReadRemoteRssi(g, rssi, status);
            }
        });
        // the device accepts the connection on the next turn of the main looper
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(address));
    }

    /**
     * The phone's Bluetooth manager lists this device's GATT link while it is up, as Android does (the SDK
     * compares its own link state with the manager's before it connects).
     */
    private void showLinkToManager(boolean up) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        try {
            java.lang.reflect.Field listed = ShadowBluetoothManager.class.getDeclaredField("bleDevices");
            listed.setAccessible(true);
            java.lang.reflect.Method listedDevice = Class.forName(ShadowBluetoothManager.class.getName() + "$BleDevice").getDeclaredMethod("device");
            listedDevice.setAccessible(true);
            ((List<?>) listed.get(null)).removeIf(entry -> {
                try {
                    return device.equals(listedDevice.invoke(entry));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (up) {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        }
    }

    /** Answers a request after the SDK's call has returned, as over the air, if the link is still up then. */
    private void answerLater(BluetoothGatt g, Runnable answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (g == gatt && isConnected()) {
                answer.run();
            }
        });
    }

    /** Keeps the write and acts on file-transfer requests; false if the device refuses it. */
    private boolean take(BluetoothGattCharacteristic c) {
        String name = c.getUuid().toString().substring(4, 8);
        byte[] value = c.getValue();
        if (name.equals("fff6")) {
            fileBytes.write(value, 0, value.length);
        }
        if (name.equals("fff4") && isKeyRequest(value)) {
            answerKeyRequest(Arrays.copyOfRange(value, 2, 18));
        } else if (name.equals("fff2") || name.equals("fff4")) {
            value = NativeCryptoStandIn.aes(Cipher.DECRYPT_MODE, KEY, ZERO_IV, value);
        }
        writes.add(value);
        writeChars.add(name);
        return !name.equals("fff4") || fileTransferRequest(value);
    }

    private boolean fileTransferRequest(byte[] request) {
        switch (request[0]) {
            case 5:
                setFileTransfer(true);
                break;
            case 0x0B:
                if (inFileTransfer()) {
                    dropLink(0);
                }
                break;
            case 6:
                fileSize = ByteBuffer.wrap(request, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                fileCrc = (request[5] & 0xFF) | (request[6] & 0xFF) << 8;
                fileBytes.reset();
                break;
            case 7:
                setFileTransfer(false);
                fileBytes.reset();
                break;
            case 8:
                byte[] file = fileBytes.toByteArray();
                if (flashFaultAt >= 0 && flashFaultAt < file.length) {
                    file[flashFaultAt] ^= 1;
                }
                return file.length == fileSize && crc16(file) == fileCrc;
            case 9:
                byte[] infrastructure = characteristic(5).getValue();
                infrastructure[3] = (byte) (infrastructure[3] == 0 ? 1 : 0);
                setFileTransfer(false);
                rebooting = true;
                dropLink(REBOOT_MILLIS);
                break;
            default:
                break;
        }
        return true;
    }

    /** CRC-16 (polynomial 0x8005, start 0, msb first) of the file after its first four bytes. */
    private static int crc16(byte[] file) {
        int crc = 0;
        for (int i = 4; i < file.length; i++) {
            for (int mask = 0x80; mask != 0; mask >>= 1) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x8005 : crc << 1;
                if ((file[i] & mask) != 0) {
                    crc ^= 0x8005;
                }
            }
        }
        return crc & 0xFFFF;
    }

    /** A plain key request of this device's type (an encrypted write is whole 16-byte blocks). */
    private boolean isKeyRequest(byte[] value) {
        return uniqueKey != null && value.length == 18 && value[0] == NativeCryptoStandIn.KEY_REQUEST
                && value[1] == (byte) type.getValue();
    }

    /** Notifies the unique key on FFF4 (after the write completes) and switches to the key made from it. */
    private void answerKeyRequest(byte[] iv) {
        byte[] answer = new byte[17];
        answer[0] = NativeCryptoStandIn.KEY_REQUEST;
        System.arraycopy(NativeCryptoStandIn.aes(Cipher.ENCRYPT_MODE,
                NativeCryptoStandIn.getSessionKey(type.getValue()), iv, uniqueKey), 0, answer, 1, 16);
        KEY = NativeCryptoStandIn.prepareUniqueKey(uniqueKey);
        setState(state);
        new Handler(Looper.getMainLooper()).post(() -> {
            characteristic(4).setValue(answer);
            notify(characteristic(4));
        });
    }
}

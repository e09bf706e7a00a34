package com.norbeza.api.utilities;

import android.content.Context;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Peripheral Storage object.
 */

@SuppressWarnings("WeakerAccess")
public class PeripheralStorage {
    /** TAG for debugging. */
    private static final String TAG = "a";
    /** The context of the application. */
    private Context context = null;

    /**
     * Constructor for the peripheral storage object.
     * @param context - the context to use for the peripheral storage object.
     */
    @SuppressWarnings("unused")
    public PeripheralStorage(Context context) {
        this.context = context;
    }

    /**
     * Load the saved peripherals from the save file.
     * @return - a map of all of the instantiated, saved peripherals as FPModel objects.
     */
    public static LinkedHashMap<String, FPModel> loadPeripherals() {
        // Insertion order follows the stored array. A repeated UUID replaces the earlier model but
        // keeps its original position.
        LinkedHashMap<String, FPModel> loadedPeripheralsMap = new LinkedHashMap<>();

        //If the state of keeping list of paired peripheral in the memory is disabled we do not load the list
        if (!FPManager.instance().getAppConfig().shouldSavePairedPeripherals()) {
            return loadedPeripheralsMap;
        }

        BufferedReader in = null;
        StringBuilder builder = new StringBuilder();

        try {
            // Open the input stream.
            InputStream inputStream = new ByteArrayInputStream(FPUtilities
                    .getSecureString("SAVED_SWINGS_FILE").getBytes());
            in = new BufferedReader(new InputStreamReader(inputStream));

            // Read in all of the data from the stream and append it to a String.
            String line;
            // Lines are joined without separators. The stored text is a single JSON array, so the
            // join does not change what gets parsed.
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }

            // Nothing stored under the key gives an empty map.
            if (builder.toString().isEmpty()) {
                return loadedPeripheralsMap;
            }

            // Once we have a String with all of the data, we convert it into a JSON array, which
            // hopefully has FPModels in it.
            JSONArray jsonArray = (JSONArray) new JSONTokener(builder.toString()).nextValue();
            FPModelHelper modelHelper = FPManager.instance().getModelHelper();
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    // Attempt to convert the JSON string in the array into an FPModel.
                    FPModel fpModel = modelHelper.deserializeModel(jsonArray.getJSONObject(i));
                    // Peripherals are keyed by UUID.
                    loadedPeripheralsMap.put(fpModel.getUUID(), fpModel);
                } catch (Exception entryException) {
                    FPLogger.e(TAG, "JSON ERROR: " + entryException.getMessage());
                }
            }
        } catch (Exception je) {
            FPLogger.e(TAG, "JSON ERROR: " + je.getMessage());
        } finally {
            try {
                // Close the reader
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
                FPLogger.e(TAG, ioe.getMessage());
            }
        }

        return loadedPeripheralsMap;
    }

    /**
     * Save the peripherals. If the peripheral is not in a paired state, it will not be persisted.
     * @param nonNullPeripheralsMap - The Map of peripherals to save. Generally this will be all
     *                              of the peripherals that have been persisted by the app.
     */
    public static void savePeripherals(LinkedHashMap<String, FPModel> nonNullPeripheralsMap) {

        //If the state of keeping list of paired peripheral in the memory is disabled we do not save the list
        if (!FPManager.instance().getAppConfig().shouldSavePairedPeripherals()) {
            return;
        }

        JSONArray peripheralArray = new JSONArray();

        // An empty map clears whatever was stored before.
        if (nonNullPeripheralsMap.isEmpty()) {
            clearPeripherals();
            return;
        }

        try {
            for (FPModel fpPeripheral : nonNullPeripheralsMap.values()) {
                // Only peripherals whose pairing succeeded are kept. If none qualify, "[]" is
                // written, which replaces the previously stored list.
                if (fpPeripheral.getPairingStatus() != FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED) {
                    continue;
                }

                new StringBuilder("[PAIRING_PROCESS] Saving model with name ")
                        .append(fpPeripheral.getUserName())
                        .append(" and UUID ").append(fpPeripheral.getUUID());

                peripheralArray.put(fpPeripheral.toJSON());
            }

            byte[] data = peripheralArray.toString().getBytes();
            FPUtilities.saveSecureString("SAVED_SWINGS_FILE", data);

            // Overwrites this plaintext byte copy once it has been handed to the cipher and
            // stored.
            Arrays.fill(data, (byte) 0);

        } catch (JSONException jse) {
            FPLogger.e(TAG, jse.getMessage());
        }
    }

    /**
     * Clear the peripheral storage.
     */
    @SuppressWarnings("unused")
    public static void clearPeripherals() {
        // Note - we are saving no bytes in order to clear.
        FPUtilities.saveSecureString("SAVED_SWINGS_FILE", new byte[0]);
    }
}

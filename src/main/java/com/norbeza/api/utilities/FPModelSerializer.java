/*
 * Saves and restores a map of models, keyed by UUID, as one JSON array kept in secure storage
 * under a fixed key. Both methods do anything only when the app config says paired peripherals
 * should be saved, and both reach the config and model helper through FPManager.instance(), so the
 * manager must be ready before either is called. saveModels writes only models whose pairing
 * succeeded, and loadModels rebuilds them in stored order through the model helper.
 */
package com.norbeza.api.utilities;

import android.content.Context;
import android.util.Log;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class FPModelSerializer {

    private final static String FILE_NAME = "SAVED_SWINGS_FILE";
    private static final String TAG = FPModelSerializer.class.getSimpleName();

    /**
     * Returns an empty map when saving is disabled, when the stored text is empty, or when the
     * text as a whole does not parse as a JSON array.
     */
    public static LinkedHashMap<String, FPModel> loadModels(Context context) {
        LinkedHashMap<String, FPModel> models = new LinkedHashMap<String, FPModel>();

        if (FPManager.instance().getAppConfig().shouldSavePairedPeripherals()) {
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader reader = null;
            try {
                ByteArrayInputStream inStream = new ByteArrayInputStream(FPUtilities.getSecureString(FILE_NAME).getBytes());
                reader = new BufferedReader(new InputStreamReader(inStream));
                String line;
                // Lines are joined without their line breaks; this only drops whitespace, because
                // JSONArray.toString escapes any line breaks inside strings.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                if (stringBuilder.toString().isEmpty())
                    return models;

                // A parse error or a non-array value is caught below. A failing model is logged and
                // skipped; the models after it are still read.
                JSONArray array = (JSONArray) new JSONTokener(stringBuilder.toString())
                        .nextValue();

                FPModelHelper modelHelper = FPManager.instance().getModelHelper();

                FPModel model;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        model = modelHelper.deserializeModel(array.getJSONObject(i));
                        // A repeated UUID replaces the earlier model but keeps that model's first
                        // position in the map's order.
                        models.put(model.getUUID(), model);
                    } catch (Exception entryException) {
                        Log.e(TAG, "JSON ERROR: " + entryException.getMessage());
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "JSON ERROR: " + e.getMessage());
            } finally {
                // The reader is closed on every path, including the early return when the stored
                // text is empty.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

        }

        return models;
    }

    public static void saveModels(LinkedHashMap<String, FPModel> models, Context context) {

        if (FPManager.instance().getAppConfig().shouldSavePairedPeripherals()) {
            JSONArray array = new JSONArray();

            // An empty map, or one with no paired model, clears whatever was saved before.
            if (models.size() != 0) {
                try {

                    Iterator<FPModel> iterator = models.values().iterator();
                    FPModel currentModel;

                    while (iterator.hasNext()) {
                        currentModel = iterator.next();
                        // Only successfully paired models are kept: of three models where one
                        // succeeded, the saved array holds that one.
                        if (currentModel.getPairingStatus() == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED) {
                            FPLogFilter.d(TAG, "Saving model with name " +
                                    currentModel.getUserName() + " and UUID " + currentModel.getUUID());
                            array.put(currentModel.toJSON());
                        }
                    }

                    if (array.length() == 0) {
                        FPLogFilter.d(TAG, "Tried to save empty string");
                        FPUtilities.saveSecureString(FILE_NAME, new byte[0]);
                        return;
                    }

                    byte[] stringValue = array.toString().getBytes();
                    FPUtilities.saveSecureString(FILE_NAME, stringValue);
                    // The byte copy is zeroed after it is stored so the serialized text does not
                    // stay in this array; the String from toString is not affected.
                    Arrays.fill(stringValue, (byte)0);

                } catch (JSONException e) {
                    // A JSONException from toJSON stops the loop, and nothing is written in this
                    // call.
                    Log.e(TAG, e.getMessage());
                }
            } else {
                FPUtilities.saveSecureString(FILE_NAME, new byte[0]);
            }
        }
    }
}

/*
 * Converts an XML string to a JSON object, either directly through convert or on a background
 * thread that hands the result to a completion handler.
 */
package com.dalvilor.model;

import android.os.AsyncTask;

import com.dalvilor.json.JSONObject;
import com.dalvilor.json.XML;

public class XMLToJSONTask extends AsyncTask<String, Void, JSONObject>
{
    private XMLToJSONTaskCompletionHandler mHandler;

    public static JSONObject convert(String xmlString)
    {
        // The object stays null if parsing throws, so callers and the handler receive null on bad
        // input.
        JSONObject jsonObject = null;

        try
        {
            jsonObject = XML.toJSONObject(xmlString);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return jsonObject;
    }

    public XMLToJSONTask(XMLToJSONTaskCompletionHandler taskCompletionHandler)
    {
        mHandler = taskCompletionHandler;
    }

    @Override
    protected JSONObject doInBackground(String... params)
    {
        // Only the first argument passed to execute is converted.
        return convert(params[0]);
    }

    @Override
    protected void onPostExecute(JSONObject result)
    {
        // Runs on the main thread after the conversion, and the handler is called even when the
        // result is null.
        mHandler.onCompletion(result);
    }

    public interface XMLToJSONTaskCompletionHandler
    {
        public void onCompletion(JSONObject jsonObject);
    }
}

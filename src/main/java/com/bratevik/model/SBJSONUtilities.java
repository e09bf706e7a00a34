/*
 * Converts org.json trees to plain Java collections and back, recursing so that each nested
 * JSONObject becomes a Map and each JSONArray a List, and the reverse. Other values, such as
 * numbers, strings and JSONObject.NULL, are copied unchanged.
 */
package com.bratevik.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to convert to and from Json, Maps and Lists.
 */
public class SBJSONUtilities
{
   public static Map JSONToMap(JSONObject json) throws JSONException
   {
      Map map = new HashMap();
      // Compared by reference with the JSONObject.NULL sentinel, which yields an empty map instead
      // of being converted.
      if (json != JSONObject.NULL)
      {
         map = sToMap(json);
      }
      return map;
   }

   public static JSONObject mapToJSON(Map map) throws JSONException
   {
      return toJSONObject(map);
   }

   /**
    * {"a":[1,{"b":2}]} becomes a Map whose "a" entry is a List holding 1 and a Map from b to 2.
    */
   public static Map sToMap(JSONObject object) throws JSONException
   {
      Map map = new HashMap();
      Iterator keys = object.keys();

      while (keys.hasNext())
      {
         String key = (String) keys.next();
         Object value = object.get(key);

         if (value instanceof JSONArray)
         {
            value = sToList((JSONArray) value);
         }
         else if (value instanceof JSONObject)
         {
            value = sToMap((JSONObject) value);
         }
         map.put(key, value);
      }

      return map;
   }

   public static List sToList(JSONArray array) throws JSONException
   {
      List list = new ArrayList();
      for (int i = 0; i < array.length(); i++)
      {
         Object value = array.get(i);
         if (value instanceof JSONArray)
         {
            value = sToList((JSONArray) value);
         }
         else if (value instanceof JSONObject)
         {
            value = sToMap((JSONObject) value);
         }
         list.add(value);
      }

      return list;
   }

   /**
    * Keys must be Strings, since each one is cast and any other key type throws
    * ClassCastException.
    */
   public static JSONObject toJSONObject(Map map) throws JSONException
   {
      JSONObject object = new JSONObject();
      Iterator keys = map.keySet().iterator();
      while (keys.hasNext())
      {
         String key = (String) keys.next();
         Object value = map.get(key);
         if (value instanceof List)
         {
            value = toJSONArray((List) value);
         }
         else if (value instanceof Map)
         {
            value = toJSONObject((Map) value);
         }
         object.put(key, value);
      }

      return object;
   }

   /**
    * Elements keep their list order, and nested Lists and Maps are converted through the same pair
    * of methods.
    */
   public static JSONArray toJSONArray(List list) throws JSONException
   {

      JSONArray array = new JSONArray();

      for (int i = 0; i < list.size(); i++)
      {
         Object value = list.get(i);
         if (value instanceof List)
         {
            value = toJSONArray((List) value);
         }
         else if (value instanceof Map)
         {
            value = toJSONObject((Map) value);
         }
         array.put(value);
      }

      return array;
   }
}

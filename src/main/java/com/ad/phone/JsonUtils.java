/*
 * Static JSON helpers built on org.json for building objects from parallel arrays and reading
 * string arrays.
 */
package com.ad.phone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json处理工具类
 */
public final class JsonUtils {
  /**
   * Keys and values are paired by index, so {"a"} with {1} gives {"a":1}. A values array shorter
   * than keys throws inside the try, and the method returns null.
   */
  public static String buildJson(String[] keys, Object[] values)
  {
    String ret = null;
    try {
    	JSONObject json = new JSONObject();
        for (int i = 0; i < keys.length; i++)
          json.put(keys[i], values[i]);
        ret = json.toString();
    } catch (Exception e) {}
    
    return ret;
  }
  
  /**
   * Each element is cast to String. For ["x",2,"y"], the cast fails at 2 and the list holds only
   * "x". Unparseable input returns an empty list.
   */
  public static List toStringList(String json)
  {
	List strings = new ArrayList();
    try
    {
      JSONArray array = new JSONArray(json);
      for (int j = 0; j < array.length(); j++)
        strings.add((String) array.get(j));
        return strings;
    } catch (Exception e) {}
    
    return strings;
  }
  
  /**
   * Same pairing as buildJson, but it returns the JSONObject itself, or null on any failure.
   */
  public static JSONObject toJsonObject(String[] keys, String[] values)
  {
    try
    {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keys.length; i++)
          json.put(keys[i], values[i]);
            return json;
    } catch (Exception e) {
        return null;
    }
  }
}

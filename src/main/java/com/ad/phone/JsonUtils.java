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
   * Keys and values are paired by index, so values needs at least as many entries as keys. Any
   * failure gives null rather than throwing.
   */
  public static String buildJson(String[] paramArrayOfString, Object[] paramArrayOfObject)
  {
    JSONObject localJSONObject = null;
    String ret = null;
    try {
    	localJSONObject = new JSONObject();
        for (int i = 0; i < paramArrayOfString.length; i++)
          localJSONObject.put(paramArrayOfString[i], paramArrayOfObject[i]);
        ret = localJSONObject.toString();
    } catch (Exception localException) {}
    
    return ret;
  }
  
  /**
   * Invalid JSON gives an empty list. A non-string element stops the loop, and the elements read
   * before it are kept.
   */
  public static List toStringList(String paramString)
  {
	List getValue = new ArrayList();
    try
    {
      JSONArray localJSONArray = new JSONArray(paramString);
      for (int j = 0; j < localJSONArray.length(); j++)
        getValue.add((String) localJSONArray.get(j));
        return getValue;
    } catch (Exception localException) {}
    
    return getValue;
  }
  
  /**
   * A value array shorter than the key array, or a null key, makes this return null.
   */
  public static JSONObject toJsonObject(String[] paramArrayOfString1, String[] paramArrayOfString2)
  {
	JSONObject localJSONObject = null;
    try
    {
        localJSONObject = new JSONObject();
        for (int i = 0; i < paramArrayOfString1.length; i++)
          localJSONObject.put(paramArrayOfString1[i], paramArrayOfString2[i]);
            return localJSONObject;
    } catch (Exception localException) {
        localJSONObject = null;
    }
    
    return localJSONObject;
  }
}

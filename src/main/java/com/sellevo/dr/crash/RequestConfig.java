/*
 * Holds settings for a named request: name, timeout in milliseconds, enabled flag, item list and
 * label, with most constructors chaining to the one that takes only a name. It also reads Android
 * system properties by calling SystemProperties.get through MethodInvoker, loading that class once
 * into a static field; CrashHandler uses this for the device details in crash reports.
 */
package com.sellevo.dr.crash;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 请求配置参数，另提供系统属性读取.
 */
public final class RequestConfig {
    // 请求名称
    public String name;
    // 请求超时时间 缺省20s
    public int timeout;
    // 启用标志
    public boolean enabled;
    // 请求内容列表
    public List items;
    // 请求标签
    public String label;
    
    // 缓存的 android.os.SystemProperties 类
    private static Class systemPropertiesClass;

    /**
     * Leaves every field at its Java default, so timeout is 0 here rather than the 20000 ms the
     * named constructors set.
     */
    public RequestConfig() {
    }
    
    /**
     * 构造函数
     * @param reqName 请求名称
     */
    public RequestConfig(String reqName) {
        // The empty name is overwritten at the end; the net result is name = reqName, timeout
        // 20000 ms, disabled, no items, no label.
        name = "";
        timeout = 20 * 1000;
        enabled = false;
        items = null;
        label = null;
        name = reqName;
    }

    /**
     * 构造函数，启用标志置为 true
     * @param reqName 请求名称
     * @param isEnabled 未使用
     */
    public RequestConfig(String reqName, byte isEnabled) {
        this(reqName);
        enabled = true;
    }
    
    /**
     * 构造函数
     * @param reqName 请求名称
     * @param timeout 超时时间
     */
    public RequestConfig(String reqName, int timeout) {
        this(reqName);
        this.timeout = timeout;
    }
    
    /**
     * 构造函数
     * @param reqName 请求名称
     * @param label
     */
    private RequestConfig(String reqName, String label) {
        this(reqName);
        this.label = label;
    }
    
    /**
     * 构造函数
     * @param reqName 请求名称
     * @param label
     * @param isEnabled 未使用
     */
    public RequestConfig(String reqName, String label, byte isEnabled) {
        // Same 20000 ms default as the single-name constructor, so the result is that one plus the
        // label; enabled stays false.
        this(reqName, 20*1000);
        this.label = label;
    }
    
    /**
     * 构造函数
     * @param reqName 请求名称
     * @param list
     */
    private RequestConfig(String reqName, List list) {
        this(reqName);
        this.items = list;
    }

    /**
     * 构造函数
     * @param reqName 请求名称
     * @param list
     * @param timeout 超时时间
     */
    private RequestConfig(String reqName, List list, int timeout) {
        this(reqName, timeout);
        this.items = list;
    }
    
    /**
     * 构造函数
     * @param name 请求名称
     * @param isEnabled 是否有效
     * @param timeout 超时时间
     */
    private RequestConfig(String name, boolean isEnabled, int timeout) {
        this(name, timeout);
        this.enabled = isEnabled;
    }
    
    /**
     * Looks the key up via SystemProperties.get; the two String arguments let MethodInvoker match
     * get(String, String) exactly. Any exception, including ClassNotFoundException or a non-String
     * result, is printed and defaultValue is returned.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String result = "";
        try {
            Class clazz = getSystemPropertiesClass();
            result = (String)MethodInvoker.invoke(clazz, "get", key, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = defaultValue;
        } 
        
        return result;
    }

    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final String getLabel() {
        return label;
    }
    
    private void setName(String name) {
        this.name = name;
    }

    //获取名称
    public final String getName() {
        return name;
    }

    private void setItems(List list) {
        this.items = list;
    }

    //获取超时
    public final int getTimeout() {
        return timeout;
    }

    private void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    //获取启动状态
    public final boolean isEnabled() {
        return enabled;
    }
    
    private static String readSystemProperty(String key, String defaultValue) 
            throws ClassNotFoundException, IllegalAccessException, 
            NoSuchMethodException, InvocationTargetException {
        Class systemPropertiesClassTmp = getSystemPropertiesClass();
        String result = (String)MethodInvoker.invoke(systemPropertiesClassTmp, 
                "get", key, defaultValue);
        return result;
    }
    
    /**
     * Loads the class on first use and caches it. A failed load is rethrown and nothing is stored,
     * so the next call tries again; concurrent first calls may each run forName and store the same
     * Class.
     */
    private static Class getSystemPropertiesClass() throws ClassNotFoundException {
        if (systemPropertiesClass == null) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
            } catch (ClassNotFoundException e) {
                throw e;
            }
        }
        
        return systemPropertiesClass;
    }
    
    private List getItems() {
        return items;
    }
}

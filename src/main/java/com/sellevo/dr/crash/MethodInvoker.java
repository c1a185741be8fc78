/*
 * Finds and calls static methods by name through reflection, taking the wanted parameter types
 * from the runtime classes of the arguments. findMethod first asks for an exact public match and
 * otherwise scans the class's public methods, keeping the applicable one that TypeMatcher scores
 * as closest. Each lookup result is stored in a shared map under a string key of class, name and
 * parameter types. During the scan, a method whose declaring class is not public is replaced by
 * the same signature from a public interface or superclass.
 */
package com.sellevo.dr.crash;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过反射查找并调用静态方法的工具.
 */
public final class MethodInvoker {
    /** Map<String, Method>   以方法签名为键的缓存 */
    private static Map methodCache = new HashMap();
    
    /**
     * Since types come from the arguments, boxed values arrive as wrapper classes; when no exact
     * match exists, the scan can still pick a primitive overload, e.g. get(int) for an Integer
     * argument. The call uses a null target, so only static methods can succeed.
     */
    public static Object invoke(Class clazz, String methodName, 
            Object... args) throws IllegalAccessException, 
            NoSuchMethodException, InvocationTargetException {
        args = ArgUtils.normalizeArgs(args);
        Class[] parameterTypes = ArgUtils.typesOf(args);
        parameterTypes = ArgUtils.normalizeTypes(parameterTypes);
        args = ArgUtils.normalizeArgs(args);
        
        Method m = findMethod(clazz, methodName, parameterTypes);
        if (m == null) {
            throw new NoSuchMethodException("No such accessible method: " + 
                    methodName + "() on object: " + clazz.getName());
        }
        return m.invoke(null, args);
    }
    
    private static Object invokeWithTypes(Class clazz, String methodName, 
            Object[] args, Class[] parameterTypes) throws IllegalAccessException, 
            NoSuchMethodException, InvocationTargetException {
        parameterTypes = ArgUtils.normalizeTypes(parameterTypes);
        args = ArgUtils.normalizeArgs(args);

        Method m = findMethod(clazz, methodName, parameterTypes);
        if (m == null) {
            throw new NoSuchMethodException("No such accessible method: " + 
                    methodName + "() on object: " + clazz.getName());
        }
        return m.invoke(null, args);
    }
    
    /**
     * Builds the class's toString, '#', the name, then each type followed by '#', or Void's class
     * string when there are none; e.g. class X#getclass java.lang.String#class java.lang.String#.
     * Null and empty type arrays give the same key.
     */
    private static String signatureKey(Class clazz, String methodName, 
            Class ... parameterTypes) {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(clazz.toString()).append("#").append(methodName);
        if (parameterTypes != null && parameterTypes.length > 0) {
            for (Class p : parameterTypes) {
                keyBuilder.append(p.toString()).append("#");
            }
        } else {
            keyBuilder.append(Void.class.toString());
        }
        
        return keyBuilder.toString();
    }
    
    /**
     * Null for non-public or synthetic methods. A public method on a public class is returned as
     * is; otherwise the same signature is sought on public interfaces first, then on the nearest
     * public superclass, and null results if neither has it.
     */
    private static Method toAccessible(Method method) {
        if (!TypeMatcher.isPublicMember(method)) return null;
        
        Class clazz = method.getDeclaringClass();
        
        final int modifiers = clazz.getModifiers();
        if (Modifier.isPublic(modifiers)) {
            return method;
        }
        
        final String methodName = method.getName();
        final Class[] parameterTypes = method.getParameterTypes();
        method = findInterfaceMethod(clazz, methodName, parameterTypes);
        if (method == null) {
            method = findPublicSuperMethod(clazz, methodName, parameterTypes);
        }
        
        return method;        
    }
    
    /**
     * Only the first public ancestor is asked, through getMethod, which also sees the public
     * methods it inherits; null when that lookup fails or no public ancestor exists.
     */
    private static Method findPublicSuperMethod(Class clazz, String methodName, 
            Class... parameterTypes) {
        Class superClass = clazz.getSuperclass();
        Method superClassMethod = null;
        
        while (superClass != null) {
            if (!Modifier.isPublic(superClass.getModifiers())) {
                superClass = superClass.getSuperclass();
            } else {
                try {
                    superClassMethod = superClass.getMethod(methodName, parameterTypes);
                } catch (NoSuchMethodException n) {
                    // 最近的公共父类中没有该方法
                }
                break;
            }
        }
        return superClassMethod;
    }
    
    /**
     * Walks clazz and its superclasses; each public interface is checked for a declared method,
     * then searched recursively through its own superinterfaces, and the first match in
     * declaration order wins. Non-public interfaces are skipped along with their superinterfaces.
     */
    private static Method findInterfaceMethod(Class clazz, String methodName, 
            Class... parameterTypes) {
        Method method = null;
        
        while (clazz != null) {
            final Class interfaces[] = clazz.getInterfaces();
            for (Class i : interfaces) {
                if (!Modifier.isPublic(i.getModifiers())) {
                    continue;
                }
                
                try {
                    method = i.getDeclaredMethod(methodName, parameterTypes);
                } catch (final NoSuchMethodException e) {
                    method = findInterfaceMethod(i, methodName, parameterTypes);
                }
                
                if (method != null) {
                    return method;
                }
            }
            clazz = clazz.getSuperclass();
        }
        
        return method;
    }
    
    private static Method findMethod(Class clazz, String methodName, 
            Class... parameterTypes) {
        String key = signatureKey(clazz, methodName, parameterTypes);
        Method method = null;
        synchronized(MethodInvoker.methodCache) {
            method = (Method)MethodInvoker.methodCache.get(key);
        }
        // A stored null and a missing key both read as null, so a failed lookup runs the full
        // search again on every call.
        if (method != null) {
            // Cached hits get setAccessible(true) without the checks makeAccessible applies on
            // first lookup.
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return method;
        }
        
        try {
            // Exact match: succeeds only when each argument-derived type equals the declared
            // parameter type.
            method = clazz.getMethod(methodName, parameterTypes);
            TypeMatcher.makeAccessible(method);
            
            synchronized (MethodInvoker.methodCache) {
                MethodInvoker.methodCache.put(key, method);
            }
        } catch (NoSuchMethodException noSuchMethodException) {
            // getMethods lists public methods including inherited ones; among those with this name
            // and applicable parameters, the lowest compareMatch distance wins and ties keep the
            // earlier method.
            Method[] methods = clazz.getMethods();
            method = null;
            for (Method m : methods) {
                if (m.getName().equals(methodName) && 
                    TypeMatcher.isApplicable(parameterTypes, m.getParameterTypes())) {
                    m = toAccessible(m);
                    if (m != null && (
                        method == null || 
                        TypeMatcher.compareMatch(m.getParameterTypes(), 
                                method.getParameterTypes(), 
                                parameterTypes) < 0)) {
                        method = m;
                    }
                }
            }
            if (method != null) {
                TypeMatcher.makeAccessible(method);
            }
            synchronized (MethodInvoker.methodCache) {
                MethodInvoker.methodCache.put(key, method);
            }
        }
        
        return method;
    }
}

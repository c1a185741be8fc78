/*
 * Decides whether argument types fit a method's parameter types and scores how close the fit is,
 * for MethodInvoker's overload search. canAssignTo follows Java assignment rules with boxing,
 * unboxing and primitive widening, and lets a null argument type fit any reference parameter.
 * matchDistance sums per-parameter costs: one per superclass step, a quarter when an interface
 * accepts the type, 1.5 when the superclass chain runs out, and tenths for unboxing and widening
 * steps. Two maps linking primitive and wrapper classes are filled by the static initializer
 * before any method runs.
 */
package com.sellevo.dr.crash;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 参数类型匹配与反射访问权限工具.
 */
final class TypeMatcher {

    private static final int PRIMITIVE_COUNT = 7;
    /**
     * Order the distance loops walk, each step to the next entry costing 0.1; boolean is absent,
     * and char sits between short and int.
     */
    private static final Class[] PRIMITIVE_TYPES = { byte.class, short.class,
            char.class, int.class, long.class, float.class, double.class };

    private static final Map PRIMITIVE_TO_WRAPPER;
    private static final Map WRAPPER_TO_PRIMITIVE;
  
    static {
        PRIMITIVE_TO_WRAPPER = new HashMap();
        PRIMITIVE_TO_WRAPPER.put(Boolean.TYPE, Boolean.class);
        PRIMITIVE_TO_WRAPPER.put(Byte.TYPE, Byte.class);
        PRIMITIVE_TO_WRAPPER.put(Character.TYPE, Character.class);
        PRIMITIVE_TO_WRAPPER.put(Short.TYPE, Short.class);
        PRIMITIVE_TO_WRAPPER.put(Integer.TYPE, Integer.class);
        PRIMITIVE_TO_WRAPPER.put(Long.TYPE, Long.class);
        PRIMITIVE_TO_WRAPPER.put(Double.TYPE, Double.class);
        PRIMITIVE_TO_WRAPPER.put(Float.TYPE, Float.class);
        // void maps to itself rather than to Void.class, and the equality check below keeps it out
        // of the reverse map.
        PRIMITIVE_TO_WRAPPER.put(Void.TYPE, Void.TYPE);
        WRAPPER_TO_PRIMITIVE = new HashMap();
        // Reverse map from each of the eight wrapper classes to its primitive, e.g. Integer.class
        // to int.
        Iterator iterator = PRIMITIVE_TO_WRAPPER.keySet().iterator();
        while (iterator.hasNext()) {
            Class primitiveType = (Class) iterator.next();
            Class wrapperType = toWrapper(primitiveType);
            if (!primitiveType.equals(wrapperType)) {
                WRAPPER_TO_PRIMITIVE.put(wrapperType, primitiveType);
            }
        }
    }
  
    /**
     * -1 when firstTypes is closer to argTypes, 1 when secondTypes is, 0 on a tie.
     */
    static int compareMatch(Class[] firstTypes, Class[] secondTypes, Class[] argTypes) {
        float firstDistance = matchDistance(argTypes, firstTypes);
        float secondDistance = matchDistance(argTypes, secondTypes);
      
        return (firstDistance < secondDistance) ? -1 : ((secondDistance < firstDistance) ? 1 : 0);
    }
  
    private static Class toWrapper(Class clazz) {
        if (clazz == null || !clazz.isPrimitive()) return clazz;
      
        return (Class)PRIMITIVE_TO_WRAPPER.get(clazz);
    }
  
    /**
     * True only when the PUBLIC, PRIVATE and PROTECTED bits (1, 2, 4) are all clear, as with
     * package-private access.
     */
    private static boolean isPublicModifier(int modifiers) {
        return ((modifiers & 0x7) == 0);
    }
  
    private static boolean isAssignable(Class fromClass, Class clazz) {
        return canAssignTo(fromClass, clazz);
    }
  
    /**
     * False for null or already accessible objects. Otherwise calls setAccessible(true) only for a
     * public member whose declaring class passes isPublicModifier, and reports a SecurityException
     * as false.
     */
    static boolean makeAccessible(AccessibleObject accessibleObject) {
        if (accessibleObject == null || accessibleObject.isAccessible()) {
            return false;
        }
        Member member = (Member)accessibleObject;
        if (!accessibleObject.isAccessible() && Modifier.isPublic(member.getModifiers()) && 
            isPublicModifier(member.getDeclaringClass().getModifiers())) {
            try {
                accessibleObject.setAccessible(true);
                return true;
            } catch (SecurityException e) {
                // ignore
            }
          }
        return false;
    }

    static boolean isPublicMember(Member member) {
        return (member != null && Modifier.isPublic(member.getModifiers()) &&
            !member.isSynthetic());
    }
  
    /**
     * Lengths must fit per areCompatible, after which null arrays count as empty and each argument
     * must pass canAssignTo at its position; e.g. {Integer, null} fits (long, String) but not
     * (long, int).
     */
    static boolean isApplicable(Class[] argTypes, Class[] paramTypes) {
        if (!ArgUtils.areCompatible(argTypes, paramTypes)) {
            return false;
        }
        if (argTypes == null) {
            argTypes = ArgUtils.EMPTY_TYPES;
        }
        if (paramTypes == null) {
            paramTypes = ArgUtils.EMPTY_TYPES;
        }
        for (int i = 0; i < argTypes.length; i++) {
            if (!isAssignable(argTypes[i], paramTypes[i])) {
                return false;
            }
        }
        return true;
    }
  
    /**
     * Indexes both arrays by parameters.length, so callers pass lists already checked by
     * isApplicable. Worked case: arguments (Integer, String) against (long, Object) cost 0.1 to
     * unbox Integer plus 0.1 to widen int to long, and 1 for String's one superclass step to
     * Object, totalling 1.2.
     */
    private static float matchDistance(Class[] parameters, Class[] targetTypes) {
        float f = 0.0F;
        for (int i = 0; i < parameters.length; i++) {
            Class clazz = parameters[i];
            Class class2 = targetTypes[i];
            if (!class2.isPrimitive()) {
                float f1 = 0.0F;
                while (clazz != null && !class2.equals(clazz)) {
                    // An interface target that accepts the current class ends the walk with 0.25
                    // added to the steps so far.
                    if (class2.isInterface() && isAssignable(clazz, class2)) {
                        f1 += 0.25F;
                        break;
                    }
                    f1++;
                    clazz = clazz.getSuperclass();
                }
                // Climbing past Object without meeting the target adds 1.5; a null argument type
                // skips the loop and costs exactly 1.5.
                if (clazz == null) {
                    f1 += 1.5F;
                }
                f += f1;
            } else {
                float f2 = 0.0F;
                // A boxed argument is unboxed first at a cost of 0.1.
                if (!clazz.isPrimitive()) {
                    clazz = toPrimitive(clazz);
                    f2 += 0.1F;
                }
                // Each hit moves one entry up the order for 0.1 until the target is met; the index
                // only rises, so at most seven checks run, e.g. byte to int costs 0.3.
                for (int j = 0; clazz != class2 && j < 7; j++) {
                    if (clazz == PRIMITIVE_TYPES[j]) {
                        f2 += 0.1F;
                        if (j < 6) {
                            clazz = PRIMITIVE_TYPES[j + 1];
                        }
                    }
                }
                f += f2;
            }
        }
        return f;
    }
  
    /**
     * Null for anything other than the eight wrapper classes.
     */
    private static Class toPrimitive(Class wrapperClass) {
        return (Class)WRAPPER_TO_PRIMITIVE.get(wrapperClass);
    }    
  
    /**
     * A null target always fails; a null argument fits any reference target.
     */
    private static boolean canAssignTo(Class parameters, Class clazz) {
        boolean success = true;
        
        if (clazz == null) {
            success = false;
            return success;
        } else if (parameters == null) {
            success = !clazz.isPrimitive();
            return success;
        }
        // Boxing: a primitive argument for a reference target is wrapped first, so int fits Object
        // or Number through Integer.
        if (parameters.isPrimitive() && !clazz.isPrimitive()) {
            parameters = toWrapper(parameters);
            if (parameters == null) {
                success = false;
                return success;
            }
        }
        // Unboxing: a reference argument for a primitive target must be a wrapper, else it fails
        // here.
        if (clazz.isPrimitive() && !parameters.isPrimitive()) {
            parameters = toPrimitive(parameters);
            if (parameters == null) {
                success = false;
                return success;
            }
        }
        if (parameters.equals(clazz)) {
            return success;
        }
        // After the conversions above, a reference argument implies a reference target, so plain
        // subtype rules apply.
        if (!parameters.isPrimitive()) {
            success = clazz.isAssignableFrom(parameters);
            return success;
        }
        if (!clazz.isPrimitive()) {
            success = false;
            return success;
        }
        // Remaining primitive pairs follow widening: int to long, float or double; boolean and
        // double widen to nothing; anything unlisted fails.
        if (Integer.TYPE.equals(parameters)) {
            success = Long.TYPE.equals(clazz) || Float.TYPE.equals(clazz) || Double.TYPE.equals(clazz);
            return success;
        }
        if (Long.TYPE.equals(parameters)) {
            success = (Float.TYPE.equals(clazz) || Double.TYPE.equals(clazz));
            return success;
        }
        if (Boolean.TYPE.equals(parameters)) {
            success = false; 
            return success;
        }
        if (Double.TYPE.equals(parameters)) {
            success = false;
            return success;
        }
        if (Float.TYPE.equals(parameters)) {
            success = Double.TYPE.equals(clazz);
            return success;
        }
        if (Character.TYPE.equals(parameters)) {
            success = (Integer.TYPE.equals(clazz) || Long.TYPE.equals(clazz) || Float.TYPE.equals(clazz) || Double.TYPE.equals(clazz));
            return success;
        }
        if (Short.TYPE.equals(parameters)) {
            success = (Integer.TYPE.equals(clazz) || Long.TYPE.equals(clazz) || Float.TYPE.equals(clazz) || Double.TYPE.equals(clazz));
            return success;
        }
        
        if (Byte.TYPE.equals(parameters)) {
            success = (Short.TYPE.equals(clazz) || Integer.TYPE.equals(clazz) || Long.TYPE.equals(clazz) || Float.TYPE.equals(clazz) || Double.TYPE.equals(clazz));
            return success;
        }
        success = false;
        return success;
    }
  
    private static float hierarchyDistance(Class parameters, Class clazz) {
        float f = 0.0F;
        if (!clazz.isPrimitive()) {
            while (parameters != null && !clazz.equals(parameters)) {
                if (clazz.isInterface() && canAssignTo(parameters, clazz)) {
                    return f + 0.25F;
                }
                f++;
                parameters = parameters.getSuperclass();
            }
            if (parameters == null) {
                f += 1.5F;
            }
            return f;
        }
        float f2 = 0.0F;
        if (!parameters.isPrimitive()) {
            parameters = toPrimitive(parameters);
            f2 += 0.1F;
        }
        Class clazz2 = parameters;
        for (int i = 0; clazz2 != clazz && i < 7; i++) {
            if (clazz2 == PRIMITIVE_TYPES[i]) {
                f2 += 0.1F;
                if (i < 6) {
                    clazz2 = PRIMITIVE_TYPES[i + 1];
                }
            } 
        }
        return f + f2;
    }
  
    private static float primitiveDistance(Class fromClass, Class toClass) {
        float f = 0.0F;
        Class clazz = fromClass;
        if (!clazz.isPrimitive()) {
            clazz = toPrimitive(clazz);
            f += 0.1F;
        }
        Class clazz2 = clazz;
        for (int i = 0; clazz2 != toClass && i < 7; i++) {
            if (clazz2 == PRIMITIVE_TYPES[i]) {
                f += 0.1F;
                if (i < 6) {
                    clazz2 = PRIMITIVE_TYPES[i + 1];
                }
            } 
        }
        return f;
    }
}

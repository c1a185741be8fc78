/*
 * Turns null or empty argument and type arrays into shared empty arrays and derives runtime
 * classes from arguments, so the reflective lookup code can compare and pass them without null
 * checks.
 */
package com.sellevo.dr.crash;

final class ArgUtils {

    static final Class[] EMPTY_TYPES = new Class[0];
    private static Object[] EMPTY_ARGS = new Object[0];
    
    /**
     * Lengths must match, but null also matches an empty array: null vs {} is true, null vs {x} is
     * false.
     */
    static boolean areCompatible(Object[] first, Object[] second) {
        if ((first == null && second != null && second.length > 0) 
                || (first != null && first.length > 0 && second == null)) {
            return false;
        }
        return (first == null || second == null || first.length == second.length);
    }
    
    static Class[] normalizeTypes(Class[] types) {
        return (types == null || types.length == 0) ? EMPTY_TYPES : types;
    }
    
    static Class[] typesOf(Object... args) {
        if (args == null) 
            return null;
        if (args.length == 0) {
            return EMPTY_TYPES;
        }
        
        Class[] ret = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            ret[i] = args[i] == null ? null : args[i].getClass();
        }
        
        return ret;
    }
    static Object[] normalizeArgs(Object[] args) {
        return (args == null || args.length == 0) ? EMPTY_ARGS : args;
    }
}

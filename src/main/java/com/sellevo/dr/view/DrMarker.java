/*
 * Declares an empty interface with no methods to implement.
 */
package com.sellevo.dr.view;

public interface DrMarker {}

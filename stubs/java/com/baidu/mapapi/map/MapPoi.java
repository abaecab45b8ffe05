/*
 * Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map): a place marked on the base map,
 * passed to a map click listener.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}

/*
 * Stand-in for the Baidu search SDK's place (com.baidu.mapapi.search.core.PoiInfo), not the SDK
 * itself: its name.
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {

    public String name;
}

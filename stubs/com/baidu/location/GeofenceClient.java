/*
 * Stand-in for the Baidu location SDK's geofence client (com.baidu.location.GeofenceClient), not
 * the SDK itself: only the type (App holds an unused field of it).
 */
package com.baidu.location;

public class GeofenceClient {
}

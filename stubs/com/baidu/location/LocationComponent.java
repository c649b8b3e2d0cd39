/*
 * Stand-in for the Baidu location SDK's internal type com.baidu.location.LocationComponent, not the SDK itself:
 * marks a part of the location engine (LocationValidator).
 */
package com.baidu.location;

interface LocationComponent {
}

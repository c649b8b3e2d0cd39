/*
 * Stand-in for the Baidu location SDK's internal type com.baidu.location.LocationFilter, not the SDK itself:
 * marks a part of the location engine that judges fixes (MotionDetector, ServerTimeSync).
 */
package com.baidu.location;

interface LocationFilter {
}

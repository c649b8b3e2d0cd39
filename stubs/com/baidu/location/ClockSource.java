/*
 * Stand-in for the Baidu location SDK's internal type com.baidu.location.ClockSource, not the SDK itself:
 * marks a part of the location engine that keeps time (MotionDetector, ServerTimeSync).
 */
package com.baidu.location;

interface ClockSource {
}

/*
 * Stand-in for the Baidu location SDK's internal type com.baidu.location.Suspendable, not the SDK
 * itself: a part of the location engine that pauses and resumes with it (NetworkStateMonitor).
 */
package com.baidu.location;

interface Suspendable {

    void pause();

    void resume();
}

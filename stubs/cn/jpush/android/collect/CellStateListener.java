/*
 * Stand-in for the JPush SDK's cell listener (cn.jpush.android.collect.CellStateListener), not the
 * SDK itself: a PhoneStateListener that keeps nothing; CellInfoCollector reads the cell itself.
 */
package cn.jpush.android.collect;

import android.telephony.PhoneStateListener;

public class CellStateListener extends PhoneStateListener {

    public CellStateListener(CellInfoCollector collector) {
    }
}

// Stand-in for the AMap map SDK (com.amap.api.maps): where the map's own position layer gets positions.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}

// Stand-in for the AMap search SDK (com.amap.api.services.geocoder): an address, its parts empty
// text when unknown.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    String formatAddress = "";
    String city = "";
    String district = "";
    String township = "";
    String neighborhood = "";
    String building = "";

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }
}

package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

/**
 * Stand-in for the host app's picked-location entity (outside this plug-in): province, city and
 * county ids with a display name. Its id is the one given (a market's), else the deepest id set;
 * two entities are equal by that id.
 */
public class LocationEntity implements Serializable {

    private int id;
    private int province_id;
    private int city_id;
    private int county_id;
    private String displayName;

    public LocationEntity(int province_id, int city_id, int county_id) {
        this.province_id = province_id;
        this.city_id = city_id;
        this.county_id = county_id;
    }

    public LocationEntity(int id, int province_id) {
        this.id = id;
        this.province_id = province_id;
    }

    public int getId() {
        return id != 0 ? id : county_id != 0 ? county_id : city_id != 0 ? city_id : province_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setCounty_id(int county_id) {
        this.county_id = county_id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocationEntity && ((LocationEntity) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }
}

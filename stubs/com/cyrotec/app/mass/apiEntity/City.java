package com.cyrotec.app.mass.apiEntity;

/**
 * Stand-in for the host app's location entity (outside this plug-in): the database location row
 * as the DAOs hand it out; toString gives the name, which a SimpleAdapter shows.
 */
public class City extends com.cyrotec.app.mass.database.entity.City {

    public City() {
    }

    public City(int id, int upid, String name, int level) {
        super(id, upid, name, level);
    }

    @Override
    public String toString() {
        return getName();
    }
}

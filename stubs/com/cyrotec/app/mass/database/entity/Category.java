package com.cyrotec.app.mass.database.entity;

import java.io.Serializable;

/**
 * Stand-in for the host app's category row (outside this plug-in). Equal by id, so a list can
 * drop a category by a new instance with the same id.
 */
public class Category implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}

package com.cyrotec.app.mass.database.entity;

import java.io.Serializable;

/**
 * Stand-in for the host app's location row (outside this plug-in): a province, city or county
 * (level 1, 2, 3) under its parent upid.
 */
public class City implements Serializable {

    private int id;
    private int upid;
    private String name;
    private int level;

    public City() {
    }

    public City(int id, int upid, String name, int level) {
        this.id = id;
        this.upid = upid;
        this.name = name;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUpid() {
        return upid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }
}

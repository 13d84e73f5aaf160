package com.cyrotec.app.mass.database.entity;

import java.io.Serializable;

/**
 * Stand-in for the host app's product row (outside this plug-in): a third-level product or a
 * fourth-level breed; upid is its parent. The field names are the JSON names (Gson).
 */
public class Product implements Serializable {

    private long id;
    private long upid;
    private String name;
    private boolean isHot;

    public Product() {
    }

    public Product(long id, long upid, String name, boolean isHot) {
        this.id = id;
        this.upid = upid;
        this.name = name;
        this.isHot = isHot;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUpid() {
        return upid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHot() {
        return isHot;
    }
}

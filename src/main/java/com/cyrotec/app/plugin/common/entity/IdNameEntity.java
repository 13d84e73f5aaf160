package com.cyrotec.app.plugin.common.entity;

/**
 * An id and its name, e.g. a unit from the publish config: {"id":0,"name":"公斤"}.
 */
public class IdNameEntity {
    public int id;
    public String name;
}

package com.cyrotec.app.mass.apiEntity;

/**
 * Stand-in for the host app's user tag entity (outside this plug-in): a tag's short and full
 * names, description and colours (#RRGGBB text and background), as the tag config gives them.
 */
public class YmtTagEntity {

    public String name_short;
    public String name_full;
    public String desc;
    public String color;
    public String bg;

    public String getNameFull() {
        return name_full;
    }
}

package com.cyrotec.app.plugin.common.entity;

import java.util.ArrayList;

/**
 * A user identity category and its sub-types, as the host keeps them under user_id_categories:
 * {"name":"...","show_type":1,"sub_types":[{"type_id":1,"name":"..."}]}.
 */
public class UserIdentityCategoryEntity {
    public String name;
    /**
     * 0 hides the category from identity filters.
     */
    public int show_type;
    public ArrayList<UserIdentityCategorySubTypeEntity> sub_types = new ArrayList<>();

    public static class UserIdentityCategorySubTypeEntity {
        public int type_id;
        public String name;
    }
}

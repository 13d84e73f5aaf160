/*
 * One selectable option, made of an id and a name.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

public class SupplyPurchaseOptionEntity implements Serializable {
    // 选项id
    public int option_id;

    // 选项名称
    public String option_name;

    /**
     * Equal only to an object of the same class with the same option_id, whatever the name;
     * hashCode returns option_id to match.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || o != null && getClass() == o.getClass()
                && option_id == ((SupplyPurchaseOptionEntity)o).option_id;
    }

    @Override
    public int hashCode() {
        return option_id;
    }
}

/*
 * Describes one extra form field: a display name, an input type code and the options that can be
 * chosen.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;

public class ExtraEntity {

    /**
     * display_name : 运输方式
     * input_type : 2
     * options : [{"option_id":1,"option_name":"货到付款"},{"option_id":2,"option_name":"卖家包邮"},{"option_id":3,"option_name":"买家自提"},{"option_id":4,"option_name":"其它"},{"option_id":5,"option_name":"到货付款"}]
     */

    private String display_name;
    private int input_type;
    /**
     * Options compare equal by option_id alone, so contains or indexOf on this list match an
     * option by its id, whatever its name.
     */
    private List<SupplyPurchaseOptionEntity> options;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public int getInput_type() {
        return input_type;
    }

    public void setInput_type(int input_type) {
        this.input_type = input_type;
    }

    public List<SupplyPurchaseOptionEntity> getOptions() {
        return options;
    }

    public void setOptions(List<SupplyPurchaseOptionEntity> options) {
        this.options = options;
    }


}

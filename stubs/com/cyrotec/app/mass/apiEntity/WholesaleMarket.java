package com.cyrotec.app.mass.apiEntity;

/**
 * Stand-in for the host app's wholesale market entity (outside this plug-in): a market listed in
 * its province (upid) beside the cities, with a short name.
 */
public class WholesaleMarket extends City {

    private String shortName;

    public WholesaleMarket(int id, int provinceId, String name, String shortName) {
        super(id, provinceId, name, 2);
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }
}

package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntity.WholesaleMarket;

import java.util.List;

/** Stand-in for the host app's wholesale market DAO (outside this plug-in): a province's markets. */
public interface IWholesaleMarketDao {

    List<WholesaleMarket> queryMarkets(int provinceId);

    List<WholesaleMarket> getMarkets(int provinceId);
}

package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntity.City;

import java.util.List;

/**
 * Stand-in for the host app's location DAO (outside this plug-in). The lists are ArrayLists; the
 * query* and get* forms give the same rows.
 */
public interface ICityDao {

    List<City> queryProvinces();

    List<City> queryCities(int provinceId);

    List<City> queryCounties(int cityId);

    List<City> getProvinces();

    List<City> getCities(int provinceId);

    List<City> getCounties(int cityId);

    /** The location's name, null for an unknown id. */
    String getLocationName(int id);

    /** The location, null for an unknown id. */
    City getLocationById(int id);
}

package com.cyrotec.app.mass.database.dao;

import com.cyrotec.app.mass.apiEntity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.database.LocalData;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.ICommenAddressDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's DAO implementations (outside this plug-in): every DAO interface,
 * answered from the sections of LocalData (categories, products, locations, markets, addresses).
 */
public class LocalDao implements ICategoryDao, IProductDao, ICityDao, IWholesaleMarketDao, ICommenAddressDao {

    /** The rows of a section whose field equals value, or all of them when field is null. */
    private static List<JSONObject> rows(String section, String field, long value) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray array = LocalData.json().optJSONArray(section);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject row = array.optJSONObject(i);
            if (field == null || row.optLong(field) == value) {
                result.add(row);
            }
        }
        return result;
    }

    private static String name(String section, long id) {
        List<JSONObject> found = rows(section, "id", id);
        return found.isEmpty() ? null : found.get(0).optString("name");
    }

    @Override
    public List<Category> queryAllFirstLevelCategories() {
        List<Category> categories = new ArrayList<>();
        for (JSONObject row : rows("categories", "level", 1)) {
            Category category = new Category();
            category.setId(row.optLong("id"));
            category.setName(row.optString("name"));
            categories.add(category);
        }
        return categories;
    }

    @Override
    public Map<String, List<Product>> queryThreeProductWithSecondName(String upid) {
        Map<String, List<Product>> groups = new LinkedHashMap<>();
        for (JSONObject row : rows("categories", "upid", Long.parseLong(upid))) {
            groups.put(row.optString("name"), query4LevelProductsByUpid(row.optLong("id")));
        }
        return groups;
    }

    @Override
    public String queryCategoryNameById(long id) {
        return name("categories", id);
    }

    /** The products (or breeds) whose parent is upid. */
    @Override
    public List<Product> query4LevelProductsByUpid(long upid) {
        List<Product> products = new ArrayList<>();
        for (JSONObject row : rows("products", "upid", upid)) {
            products.add(new Product(row.optLong("id"), upid, row.optString("name"), row.optBoolean("hot")));
        }
        return products;
    }

    private static List<City> cities(String field, long value) {
        List<City> cities = new ArrayList<>();
        for (JSONObject row : rows("locations", field, value)) {
            cities.add(new City(row.optInt("id"), row.optInt("upid"), row.optString("name"), row.optInt("level")));
        }
        return cities;
    }

    @Override
    public List<City> queryProvinces() {
        return cities("level", 1);
    }

    @Override
    public List<City> queryCities(int provinceId) {
        return cities("upid", provinceId);
    }

    @Override
    public List<City> queryCounties(int cityId) {
        return cities("upid", cityId);
    }

    @Override
    public List<City> getProvinces() {
        return queryProvinces();
    }

    @Override
    public List<City> getCities(int provinceId) {
        return queryCities(provinceId);
    }

    @Override
    public List<City> getCounties(int cityId) {
        return queryCounties(cityId);
    }

    @Override
    public String getLocationName(int id) {
        return name("locations", id);
    }

    @Override
    public City getLocationById(int id) {
        List<City> found = cities("id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public List<WholesaleMarket> queryMarkets(int provinceId) {
        List<WholesaleMarket> markets = new ArrayList<>();
        for (JSONObject row : rows("markets", "province_id", provinceId)) {
            markets.add(new WholesaleMarket(row.optInt("id"), provinceId, row.optString("name"), row.optString("short_name")));
        }
        return markets;
    }

    @Override
    public List<WholesaleMarket> getMarkets(int provinceId) {
        return queryMarkets(provinceId);
    }

    @Override
    public ArrayList<LocationEntity> queryAddresses() {
        ArrayList<LocationEntity> addresses = new ArrayList<>();
        for (JSONObject row : rows("addresses", null, 0)) {
            LocationEntity address = new LocationEntity(row.optInt("province_id"), row.optInt("city_id"), row.optInt("county_id"));
            address.setDisplayName(row.optString("name"));
            addresses.add(address);
        }
        return addresses;
    }
}

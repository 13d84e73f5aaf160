/*
 * Provides a drill-down picker that lists provinces, then the cities of the chosen province, then
 * that city's counties, with an optional switch to the wholesale markets of the chosen province.
 * The current level decides how updateList refills the shared listData rows and how a tapped row
 * is handled. A tap either calls the registered listener or loads the next level and redraws.
 * Province and city lists come straight from the city DAO, while counties and markets are fetched
 * through RxDao and applied on the main thread. One selectedLocation object carries the chosen ids
 * from tap to tap and is handed to the listener.
 */
package com.cyrotec.app.mass.common_library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrotec.app.mass.apiEntity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.util.RxDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 选择地点UI组件
 *
 */
public class ChooseLocationView extends LinearLayout implements View.OnClickListener {

    private ListView listView;
    private SimpleAdapter adapter;

    /**
     * Holds the province, city and county ids picked so far. Picking a province resets city and
     * county to 0, and picking a city resets county to 0. This same instance goes to every
     * listener call except market picks, which get a fresh LocationEntity.
     */
    LocationEntity selectedLocation = new LocationEntity(0, 0, 0);
    private View selectedLocationLayout;
    /**
     * provinceView and cityView act as breadcrumbs: they show the chosen names, a click on them
     * goes back a level, and their text is joined into the display names passed to the listener.
     */
    TextView provinceView;//省份
    /**
     * Toggles the list between the chosen province's cities and its markets; its label and
     * visibility are managed by setSwitchMode and by the province and city taps.
     */
    TextView switchView;
    TextView cityView;

    ArrayList<City> provinces = new ArrayList<City>();//省份
    ArrayList<City> cities = new ArrayList<City>();//城市
    ArrayList<City> counties = new ArrayList<City>();//区县
    /**
     * Cache of market lists keyed by province id, filled by the asynchronous load started from a
     * province tap. A missing key means the load has not finished, so updateList shows an empty
     * market list.
     */
    SparseArray<ArrayList<WholesaleMarket>> marketsByProvince = new SparseArray<ArrayList<WholesaleMarket>>();

    /**
     * Backing rows for the SimpleAdapter, each mapping the single key "name" to a City; market
     * rows are WholesaleMarket objects stored as City. The list is cleared and refilled in place,
     * so the adapter keeps pointing at it.
     */
    ArrayList<HashMap<String, City>> listData = new ArrayList<HashMap<String, City>>();

    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_COUNTY = 3;//区县

    /**
     * Kept apart from the 1 to 3 chain because markets are not a step after county; they are
     * reached only through the switch.
     */
    private static final int LEVEL_MARKET = 100;//交易市场
    /**
     * level is the list currently shown, while selectLevel is the deepest level a tap must reach
     * before the listener fires instead of drilling down. For example, with selectLevel
     * LEVEL_CITY, tapping a province loads its cities and tapping a city calls the listener.
     */
    int level = LEVEL_PROVINCE;
    int selectLevel = LEVEL_COUNTY; // 默认是区县级别，选到哪一级

    onLocationSecetedListener listener;

    ICityDao cityDao;
    private boolean showCities; //showCities为true时显示城市选择；为false显示市场选择

    /**
     * Set through setCanShowMarkets; when false, the market load, the switch labelling and the
     * switch hiding are all skipped.
     */
    boolean canShowMarkets;

    public void setCanShowMarkets(boolean showMarkets) {//canShowMarkets为true 时启用市场的选择
        this.canShowMarkets = showMarkets;
    }

    /**
     * Each constructor ends in initViews, so the layout, header listeners and province list are
     * ready however the view is created.
     */
    public ChooseLocationView(Context context) {
        super(context);
        initViews();
    }

    public ChooseLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public ChooseLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view and wires the three header TextViews to onClick. It loads
     * the provinces synchronously before the first updateList, which also creates the adapter.
     */
    private void initViews() {
        this.cityDao = ImplFactory.getImpl(ICityDao.class);

        LayoutInflater.from(getContext()).inflate(R.layout.view_choose_location_listview, this);
        listView = (ListView) findViewById(R.id.lv_choose_location);
        provinceView = (TextView) this.findViewById(R.id.tv_province);
        provinceView.setOnClickListener(this);
        switchView = (TextView) findViewById(R.id.tv_switch_city_and_market);
        switchView.setOnClickListener(this);
        cityView = (TextView) this.findViewById(R.id.tv_city);
        cityView.setOnClickListener(this);
        selectedLocationLayout = findViewById(R.id.ll_seleced_location);
        // The cast needs the DAO to return an ArrayList; any other List type throws
        // ClassCastException here.
        provinces = (ArrayList<City>) cityDao.getProvinces();
        updateList();
    }

    /**
     * Rebuilds listData for the current level and sets the header visibility. Province level hides
     * the breadcrumbs, city level shows the province, county level shows both, and market level
     * shows only the province. The first three levels put a synthetic City with id -1 at row 0, so
     * a click on row n maps to index n - 1 of provinces, cities or counties. The market list has
     * no such row, so its rows map one to one.
     */
    final void updateList() {
        if (level == LEVEL_PROVINCE) {
            selectedLocationLayout.setVisibility(View.GONE);
            provinceView.setVisibility(View.GONE);
            cityView.setVisibility(View.GONE);
            listData.clear();
            City city = new City();
            city.setId(-1);
            city.setName(getResources().getString(R.string.all_Province));
            HashMap<String, City> item = new HashMap<String, City>();
            item.put("name", city);
            listData.add(item);

            for (City c : provinces) {
                HashMap<String, City> item2 = new HashMap<String, City>();
                item2.put("name", c);
                listData.add(item2);
            }
        } else if (level == LEVEL_CITY) {
            selectedLocationLayout.setVisibility(View.VISIBLE);
            provinceView.setVisibility(View.VISIBLE);
            cityView.setVisibility(View.GONE);
            listData.clear();
            City city = new City();
            city.setId(-1);
            city.setName(getResources().getString(R.string.all_location));
            HashMap<String, City> item = new HashMap<String, City>();
            item.put("name", city);
            listData.add(item);

            for (City c : cities) {
                HashMap<String, City> item2 = new HashMap<String, City>();
                item2.put("name", c);
                listData.add(item2);
            }
        } else if (level == LEVEL_COUNTY) {
            provinceView.setVisibility(View.VISIBLE);
            cityView.setVisibility(View.VISIBLE);
            listData.clear();
            City city = new City();
            city.setId(-1);
            city.setName(getResources().getString(R.string.all_location));
            HashMap<String, City> item = new HashMap<String, City>();
            item.put("name", city);
            listData.add(item);

            for (City c : counties) {
                HashMap<String, City> item2 = new HashMap<String, City>();
                item2.put("name", c);
                listData.add(item2);
            }
        } else if (level == LEVEL_MARKET) {//添加市场
            provinceView.setVisibility(View.VISIBLE);
            cityView.setVisibility(View.GONE);
            listData.clear();
            // A province whose markets have not arrived yet gives an empty list rather than an
            // error.
            if (marketsByProvince.get(selectedLocation.getProvince_id()) != null) {
                for (City city : marketsByProvince.get(selectedLocation.getProvince_id())) {
                    HashMap<String, City> item2 = new HashMap<String, City>();
                    item2.put("name", city);
                    listData.add(item2);
                }
            }
        }

        // The adapter and item listener are created only on the first call; later calls have
        // already refilled the same listData, so a notify is enough. The listener reads level at
        // tap time, so one listener serves every level.
        if (adapter == null) {
            adapter = new SimpleAdapter(getContext(), listData, R.layout.list_item_choose_location, new String[]{"name"},
                    new int[]{R.id.tv_location_name});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (level) {
                        case LEVEL_PROVINCE: // 选中的是省级列表
                            // Choosing all provinces reports id 0 and leaves selectedLocation as
                            // it was.
                            if (listData.get(position).get("name").getId() == -1) {//点击了"全部省份"
                                if (listener != null) {
                                    listener.onSelected(0, selectedLocation, getResources().getString(R.string.all_Province));
                                }
                            } else {
                                // Without a listener, the tap falls through to the drill-down
                                // branch even when selectLevel is LEVEL_PROVINCE.
                                if (selectLevel == LEVEL_PROVINCE && listener != null) {
                                    String province = listData.get(position).get("name").getName();
                                    selectedLocation.setDisplayName(province);
                                    // position - 1 skips the id -1 row: tapping row 3 picks
                                    // provinces.get(2).
                                    selectedLocation.setProvince_id(provinces.get(position - 1).getId());
                                    listener.onSelected(provinces.get(position - 1).getId(), selectedLocation, province);
                                } else {
                                    provinceView.setText(listData.get(position).get("name").getName());
                                    selectedLocation.setProvince_id(provinces.get(position - 1).getId());
                                    selectedLocation.setCity_id(0);
                                    selectedLocation.setCounty_id(0);
                                    // cities is cleared and refilled in place because updateList
                                    // iterates this same list object.
                                    cities.clear();
                                    cities.addAll(cityDao.getCities(provinces.get(position - 1).getId()));
                                    level = LEVEL_CITY;
                                    updateList();
                                    // The province id is copied into a final local, so the
                                    // asynchronous result is cached under the province that was
                                    // tapped even if selectedLocation changes before it arrives.
                                    final int provinceId = selectedLocation.getProvince_id();
                                    if (canShowMarkets && provinceId > 0) {//默认显示“城市选择”
                                        // A cached list, even an empty one, is reused without a
                                        // new query. The switch is shown only when the province
                                        // has at least one market.
                                        if (marketsByProvince.get(provinceId) == null) {
                                            final ArrayList<WholesaleMarket> markets = new ArrayList<>();
                                            // observeOn delivers the result on the main thread, so
                                            // the cache and switchView are updated there.
                                            RxDao.create(IWholesaleMarketDao.class).map(marketDao -> marketDao.getMarkets(provinceId))
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Action1<List<WholesaleMarket>>() {
                                                        @Override
                                                        public void call(List<WholesaleMarket> wholesaleMarkets) {
                                                            markets.addAll(wholesaleMarkets);
                                                            marketsByProvince.put(provinceId, markets);
                                                            switchView.setVisibility(marketsByProvince.get(provinceId).size() > 0 ? View.VISIBLE : View.GONE);
                                                        }
                                                    });
                                        } else {
                                            switchView.setVisibility(marketsByProvince.get(provinceId).size() > 0 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                }
                            }
                            break;

                        case LEVEL_CITY: // 选中的是市级列表
//-1表示点击了"全部地点"要回调该省中所有地点
                            if (listData.get(position).get("name").getId() == -1) {//点击"全部城市"
                                if (listener != null) {
                                    // Choosing all cities reports the province id, with the
                                    // province header text as the name.
                                    listener.onSelected(selectedLocation.getProvince_id(), selectedLocation, provinceView.getText().toString());
                                }
                            } else {
                                if (selectLevel == LEVEL_CITY && listener != null) {
                                    // The display name joins the province header text and the city
                                    // name with no separator.
                                    String cityName = provinceView.getText().toString() + listData.get(position).get("name").getName();
                                    selectedLocation.setDisplayName(cityName);
                                    selectedLocation.setCity_id(cities.get(position - 1).getId());
                                    listener.onSelected(cities.get(position - 1).getId(), selectedLocation, cityName);
                                } else {
                                    cityView.setText(listData.get(position).get("name").getName());
                                    counties.clear();
                                    selectedLocation.setCity_id(cities.get(position - 1).getId());
                                    selectedLocation.setCounty_id(0);
                                    // Counties load asynchronously. The callback captures position
                                    // and again subtracts 1 for the id -1 row.
                                    RxDao.create(ICityDao.class).map(iCityDao -> iCityDao.getCounties(cities.get(position - 1).getId()))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<List<City>>() {
                                                @Override
                                                public void call(List<City> cities) {
                                                    // The callback parameter shadows the cities field,
                                                    // so the field is reached through
                                                    // ChooseLocationView.this. This local counties
                                                    // likewise shadows the counties field.
                                                    ArrayList<City> counties = (ArrayList) cities;
                                                    // A city with no counties, or any city in a province
                                                    // whose id is below 5, is reported as the final
                                                    // choice instead of opening a county list. Without a
                                                    // listener, the county list opens even then.
                                                    if ((counties == null || counties.size() == 0 || selectedLocation.getProvince_id() < 5) && listener != null) {
                                                        // 如果该市级没有
                                                        // 区县，则选择市级
                                                        // 回调出去
                                                        selectedLocation.setDisplayName(provinceView.getText().toString() + cityView.getText().toString());
                                                        listener.onSelected(ChooseLocationView.this.cities.get(position - 1).getId(), selectedLocation, provinceView.getText().toString() + cityView.getText().toString());
                                                    } else {
                                                        if (cities != null) {
                                                            ChooseLocationView.this.counties.clear();
                                                            ChooseLocationView.this.counties.addAll(counties);
                                                        }
                                                        // The list moves to county level only here, after
                                                        // the county data has arrived.
                                                        level = LEVEL_COUNTY;
                                                        updateList();
                                                        if (canShowMarkets) {
                                                            // Hides the market switch while counties are listed.
                                                            switchView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            });
                                }
                            }

                            break;

                        case LEVEL_COUNTY: // 当前选中的是区县
//-1表示点击了"全部地点"要回调该省/该市/该区, 根据需要选择回调点
                            if (listData.get(position).get("name").getId() == -1) {//点击"全部区县"
                                // Choosing all counties reports the city id, and the display name
                                // is the city header alone, without the province.
                                selectedLocation.setDisplayName(cityView.getText().toString());
                                if (listener != null) {
                                    listener.onSelected(selectedLocation.getCity_id(), selectedLocation, cityView.getText().toString());
                                }
                            } else {
                                // The county id is stored even when no listener is set. The
                                // display name joins the province, city and county names, so
                                // headers A and B with row C give ABC.
                                selectedLocation.setCounty_id(counties.get(position - 1).getId());
                                if (listener != null) {
                                    String cityName = provinceView.getText().toString() + cityView.getText().toString() + listData.get(position).get("name").getName();
                                    selectedLocation.setDisplayName(cityName);
                                    listener.onSelected(counties.get(position - 1).getId(), selectedLocation, cityName);
                                }
                            }

                            break;

                        case LEVEL_MARKET: // 当前选中的是市场
                            if (listener != null) {
                                // Market lists have no id -1 row, so position indexes the cached
                                // list directly. The reported location is a new LocationEntity
                                // built from the market id and the current province id, leaving
                                // selectedLocation unchanged.
                                WholesaleMarket market = marketsByProvince.get(selectedLocation.getProvince_id()).get(position);
                                LocationEntity location = new LocationEntity(market.getId(), selectedLocation.getProvince_id());
                                String name = market.getShortName();
                                location.setDisplayName(name);
                                listener.onSelected(market.getId(), location, name);
                            }
                            break;

                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null listener is allowed, since each callback site checks it first; several taps then
     * drill down instead of reporting.
     */
    public void setOnLocationSecetedListener(
            onLocationSecetedListener listener) {
        this.listener = listener;
    }

    public void setSelectLevel(int selectLevel) {
        // LEVEL_PROVINCE代表选择到省级即回调方法，LEVEL_CITY代表选择到市级才回调方法，LEVEL_COUNTY代表选择到区县才回调方法
        this.selectLevel = selectLevel;
    }

    /**
     * cityId is 0 for all provinces, a province, city or county id for those picks, and the market
     * id for a market pick.
     */
    public static interface onLocationSecetedListener {
        /**
         * @param cityId         当前回调选中的城市id
         * @param location       当前选中的省/市/县
         * @param cityName       当前选中的省/市/县 完整名字。如 浙江杭州
         */
        void onSelected(int cityId, LocationEntity location, String cityName);
    }

    /**
     * Does nothing unless markets are enabled. Otherwise it records the mode, makes the switch
     * visible and labels it with the select-cities text when showCities is true, or the
     * select-markets text when it is false.
     */
    private void setSwitchMode(boolean showCities) {//选择城市还是选择市场
        if (canShowMarkets) {
            this.showCities = showCities;
            switchView.setVisibility(View.VISIBLE);
            switchView.setText(showCities ? getResources().getString(R.string.choose_location_select_cities) : getResources().getString(R.string.choose_location_select_markets));
        }
    }

    @Override
    public void onClick(View view) {
        // Header clicks change the shown level without clearing the ids already stored in
        // selectedLocation.
        switch (view.getId()) {
            case R.id.tv_province://省份
                level = LEVEL_PROVINCE;
                updateList();
                break;
            case R.id.tv_city://城市
                level = LEVEL_CITY;
                updateList();
                // Going back to cities resets showCities to false, so the next switch tap opens
                // the markets.
                if (canShowMarkets) {//默认显示“城市选择”
                    setSwitchMode(false);
                }
                break;
            case R.id.tv_switch_city_and_market:
                // The mode is flipped first and level is read from the new value. Starting from
                // showCities false, one tap sets it true and shows LEVEL_MARKET, and the next tap
                // sets it false and shows LEVEL_CITY. When markets are disabled the flag never
                // changes, so the city list is shown.
                setSwitchMode(showCities ? false : true);
                level = showCities ? LEVEL_MARKET : LEVEL_CITY;
                updateList();
                break;

            default:
                break;
        }
    }

}

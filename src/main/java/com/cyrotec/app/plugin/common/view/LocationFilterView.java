/*
 * Provides a sliding-panel location picker whose depth (province, city or county) is set by
 * setFilterLevel. Its result goes to an OnSelectCityListener and to the inherited notifyFilter. A
 * province tap either reports the province or loads its cities; a city tap either reports or loads
 * its counties; a county tap always reports. Each child list is headed by its parent, so picking
 * row 0 selects the whole parent. The current province, city and county fields drive row
 * highlighting in CityAdapter. setCurrentLocation presets them from a location id, and it only
 * opens child columns if the depth was set first.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.entity.City;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.basestyle.R;

import java.util.List;

public class LocationFilterView extends PanelFilterView<Integer> {
	/**
	 * Shared by all instances and loaded once when the class is initialized. The static block
	 * inserts a "全国" entry with id 0 at row 0 of this same list.
	 */
	private static List<City> provinces = ImplFactory.getImpl(ICityDao.class).getProvinces();
	private ListView lv_location_filter_province;
	private ListView lv_location_filter_city;
	private ListView lv_location_filter_county;
	private CityAdapter mProvinceAdapter;
	private CityAdapter mCityAdapter;
	private CityAdapter mCountyAdapter;
	private List<City> cities;
	private List<City> counties;
	private Panel p_location_filter_drawer;
	private FrameLayout fl_panel_content;
	private LinearLayout ll_panel_handle;
	/**
	 * Stays true unless setFilterLevel receives FILTER_ZHIXIASHI; when false, children of a
	 * municipality are reported instead of being expanded.
	 */
	private boolean isFilterZhixiashi = true;
	private City mCurrentCounty;
	private City mCurrentCity;
	private City mCurrentPrivince;

	/**
	 * Depth values 1 to 3 also match City levels, which setCurrentLocation compares against.
	 * FILTER_ZHIXIASHI is 4 and only serves as an input to setFilterLevel.
	 */
	public static final int FILTER_PRIVINCE=1;
	public static final int FILTER_CITY=FILTER_PRIVINCE+1;
	public static final int FILTER_COUNTY=FILTER_CITY+1;
	public static final int FILTER_ZHIXIASHI=FILTER_COUNTY+1;
	/**
	 * Defaults to province depth, so no child column opens until setFilterLevel raises it.
	 */
	private int filterLevel=FILTER_PRIVINCE;
	static{
		City city = new City();
		city.setName("全国");
		city.setId(0);
		provinces.add(0, city);
	}

	public LocationFilterView(Context context) {
		super(context);
		init();
	}

	private void init(){
		inflate(getContext(), R.layout.view_location_filter, this);
		p_location_filter_drawer=(Panel) findViewById(R.id.p_location_filter_drawer);
		fl_panel_content=(FrameLayout) findViewById(R.id.fl_panel_content);
		lv_location_filter_province = (ListView) findViewById(R.id.lv_location_filter_province);
		lv_location_filter_city = (ListView) findViewById(R.id.lv_location_filter_city);
		lv_location_filter_county = (ListView) findViewById(R.id.lv_location_filter_county);
		ll_panel_handle=(LinearLayout) findViewById(R.id.ll_panel_handle);

		lv_location_filter_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
									long arg3) {
				// Guarded so a tap beyond the current city list is ignored.
				if(cities!=null&&cities.size()>postion)onCitySelect(cities.get(postion));
			}
		});
		lv_location_filter_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
									long arg3) {
				onPovinceSelect(provinces.get(postion));
			}
		});
		lv_location_filter_county.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(counties!=null&&counties.size()>position) {
                    onCountySelect(counties.get(position));
                }
            }
        });
		// Transparent selectors leave row highlighting to the backgrounds set in CityAdapter.
		lv_location_filter_county.setSelector(android.R.color.transparent);
		lv_location_filter_city.setSelector(android.R.color.transparent);
		mProvinceAdapter=new CityAdapter(provinces, getContext(), FILTER_PRIVINCE);
		lv_location_filter_province.setAdapter(mProvinceAdapter);
		p_location_filter_drawer.setOpen(true, true);
	}

	/**
	 * Resolves the id through the DAO and presets state by level; an unknown id changes nothing.
	 * Children of a municipality are shifted up one level: a level-2 entry whose upid is 3 becomes
	 * level 1 and is handled like a province. A county only records the three current fields and
	 * opens no column.
	 */
	public void setCurrentLocation(int locationId){
		ICityDao impl = ImplFactory.getImpl(ICityDao.class);
		City location = impl.getLocationById(locationId);
		if(location!=null){
			int currentLevel=location.getLevel();

			if(isZhiXiaShi(location)){//直辖市的下级按上一级处理
				currentLevel--;
			}
			if(currentLevel==FILTER_PRIVINCE){
				this.mCurrentPrivince=location;
				showCities(location);
			}else if(currentLevel==FILTER_CITY){
				this.mCurrentCity=location;
				this.mCurrentPrivince=impl.getLocationById(location.getUpid());
				showCities(mCurrentPrivince);
				showCounties(location);
			}else{
				this.mCurrentCounty=location;
				this.mCurrentCity=impl.getLocationById(mCurrentCounty.getUpid());
				this.mCurrentPrivince=impl.getLocationById(mCurrentCity.getUpid());
			}

		}

	}
	/**
	 * Province depth or the "全国" row ends the choice here. Otherwise the province is recorded, the
	 * province column is redrawn to move its highlight, and the city column is rebuilt.
	 */
	private void onPovinceSelect(City city) {
		//选择全国或只筛选到省级
		if (filterLevel == FILTER_PRIVINCE || city.getId() == 0) {
			lv_location_filter_city.setVisibility(View.GONE);
			lv_location_filter_county.setVisibility(View.GONE);
			this.mCurrentPrivince = city;
			nofityListener(city);
			return;
		}
		this.mCurrentPrivince=city;

		mProvinceAdapter.notifyDataSetChanged();
		lv_location_filter_county.setVisibility(View.GONE);
		showCities(city);
	}
	/**
	 * The direct listener runs first, then the inherited filter notification with the city's name
	 * and id.
	 */
	private void nofityListener(City city){
		if(onSelectCityListener!=null){
			onSelectCityListener.onSelect(city);
		}
		notifyFilter(city.getName(), city.getId());
	}
	/**
	 * Does nothing at province depth. The province row is scrolled to 10 pixels from the top, and
	 * the DAO's city list gets the province itself inserted at row 0, which CityAdapter labels
	 * "全省" or "全市".
	 */
	private void showCities(City city) {
		if(isShowCity()){
			int index=provinces.indexOf(city);
			if(index!=-1)lv_location_filter_province.setSelectionFromTop(index, 10);
			show(lv_location_filter_city);
			cities = ImplFactory.getImpl(ICityDao.class).getCities(city
					.getId());
			cities.add(0, city);
			mCityAdapter=new CityAdapter(cities, getContext(), FILTER_CITY);
			lv_location_filter_city.setAdapter(mCityAdapter);
		}
	}
	private boolean isShowCity(){
		return filterLevel>FILTER_PRIVINCE;
	}
	/**
	 * Reports at city depth, when the tapped row is the province row 0, or for a municipality
	 * child with drill-down off. Otherwise it records the city and opens its counties.
	 */
	private void onCitySelect(City city) {
		if(filterLevel ==FILTER_CITY||city==mCurrentPrivince||checkZhiXiaShi(city)){
			nofityListener(city);
			return;
		}
		this.mCurrentCity=city;
		if(mCityAdapter!=null)mCityAdapter.notifyDataSetChanged();
		showCounties(city);
	}
	private void showCounties(City city) {
		// A municipality's child is expanded into counties only while municipality drill-down is on.
		// Row 0 of the county list is the city itself.
		if(isShowCounty()&&!checkZhiXiaShi(city)){
			int index = cities.indexOf(city);
			if(index!=-1)lv_location_filter_city.setSelectionFromTop(index, 10);
			show(lv_location_filter_county);
			counties = ImplFactory.getImpl(ICityDao.class)
					.getCounties(city.getId());
			counties.add(0, city);
			mCountyAdapter=new CityAdapter(counties, getContext(), FILTER_COUNTY);
			lv_location_filter_county.setAdapter(mCountyAdapter);
		}
	}
	private boolean isShowCounty(){
		return filterLevel>FILTER_CITY;
	}
	/**
	 * True only after setFilterLevel(FILTER_ZHIXIASHI), and only for municipality children.
	 */
	private boolean checkZhiXiaShi(City city){
		return !isFilterZhixiashi&&isZhiXiaShi(city);
	}
	/**
	 * Upid 0 is excluded, so top-level entries never count as municipality children.
	 */
	private boolean isZhiXiaShi(City city){
		//四个直辖市的id为1-4
		return city.getUpid()!=0&&city.getUpid()<=4;
	}
	/**
	 * Each call replays the slide-in animation, even when the list was already visible.
	 */
	private void show(ListView listView) {

		listView.setVisibility(View.VISIBLE);
		listView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
	}
	/**
	 * Row 0 of the county list is the city itself, so tapping it reports the whole city.
	 */
	private void onCountySelect(City city) {
		this.mCurrentCounty=city;
		nofityListener(city);
	}
	@Override
	public void open() {
		p_location_filter_drawer.setOpen(true, true);
	}

	@Override
	public void close() {
		p_location_filter_drawer.setOpen(false, true);
	}

	/**
	 * FILTER_ZHIXIASHI is stored as county depth with municipality drill-down switched off, and
	 * nothing later sets isFilterZhixiashi back to true. The column hiding below tests the
	 * argument, so FILTER_ZHIXIASHI hides neither column. Returns this for chaining.
	 */
	public LocationFilterView setFilterLevel(int filterLevel) {
		if(filterLevel == FILTER_ZHIXIASHI){
			this.filterLevel=FILTER_COUNTY;
			isFilterZhixiashi=false;
		}else{
			this.filterLevel=filterLevel;
		}
		if(filterLevel==FILTER_PRIVINCE){
			lv_location_filter_city.setVisibility(View.GONE);
		}else if(filterLevel==FILTER_CITY){
			lv_location_filter_county.setVisibility(View.GONE);
		}
		return this;
	}

	@Override
	public void setOnPanelListener(Panel.OnPanelListener listener) {
		p_location_filter_drawer.setOnPanelListener(listener);
	}

	@Override
	protected Panel getPanelView() {
		return p_location_filter_drawer;
	}

	/**
	 * A null id is ignored.
	 */
	@Override
	public void setCurrent(Integer locationId) {
		if(locationId!=null){
			setCurrentLocation(locationId);
		}
	}

	/**
	 * Renders one column; level says which column it is, so the parent entry at row 0 can be
	 * relabelled.
	 */
	private class CityAdapter extends YmtBaseAdapter<City> {
		int level;

		public CityAdapter(List<City> list, Context context, int level) {
			super(list, context);
			this.level = level;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = createCommonFilterItem();
			}

			City city = getItem(position);
			((TextView) convertView).setText(city.getName());

			// Rows matching the current province get the lighter grey and rows matching the
			// current city the darker one. Rows matching none of the three current fields are made
			// transparent.
			if (city.equals(mCurrentPrivince)) {
				convertView.setBackgroundResource(R.color.color_f3f3f3);
				// In the city column the province sits at row 0. Ids above 4 are labelled "全省",
				// and ids 1 to 4 are labelled "全市".
				if (level == FILTER_CITY) {//城市列表中的所选省份项
					((TextView) convertView).setText(city.getId() > 4 ? "全省" : "全市");
				}
			} else if (city.equals(mCurrentCity)) {
				convertView.setBackgroundResource(R.color.color_e5e5e5);
				// In the county column the city sits at row 0 and reads "全市".
				if (level == FILTER_COUNTY) {//区县列表中的所选城市项
					((TextView) convertView).setText("全市");
				}
			} else if (city.equals(mCurrentCounty)) {//县级

			} else {
				convertView.setBackgroundResource(android.R.color.transparent);
			}
			return convertView;
		}

	}

	public void setOnSelectCityListener(OnSelectCityListener listener){
		this.onSelectCityListener=listener;
	}
	public interface OnSelectCityListener{
		void onSelect(City city);
	}
	/**
	 * Set through setOnSelectCityListener; it may be null, which nofityListener checks.
	 */
	private OnSelectCityListener onSelectCityListener;
}

/*
 * Shows a three-column province, city and county picker for search results and reports the chosen
 * area through IOnFilterLocationSelected. The constructor fills the province column. showCities
 * and showCounties are called with the id and row of a tapped item, and each builds a fresh
 * adapter and list headed by a placeholder row. searchProductByLocality handles the final county
 * pick. The selected ids and rows live in shared fields: picking a placeholder (id -1 or row 0)
 * clears the levels below it and reports the enclosing area instead.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.entity.City;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.adapter.SearchResultLocalityFilterAdapter;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.basestyle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面的地区筛选view
 */
public class LocalityFilterView extends LinearLayout {
	private ListView lv_province;// 省份列表
	private ListView lv_city;// 城市列表
	private ListView lv_county;// 县城列表

	private SearchResultLocalityFilterAdapter localityFilterAdapter;
	
	private List<City> provinceList;
	private List<City> cityList;
	private List<City> countyList;
	
	/**
	 * Selected id per level; -1 means nothing chosen. The province id is also what gets reported
	 * when the city placeholder is picked.
	 */
	private int locFilterProvinceId = -1;
	private int locFilterCityId = -1;
	private int locFilterCountyId = -1;
	
	/**
	 * Remembered row per level; -1 means no row. A remembered row is scrolled to when its column
	 * is rebuilt.
	 */
	private int locFilterProvincePos = -1;
	private int locFilterCityPos = -1;
	private int locFilterCountyPos = -1;
	
	private Context context;
	
	private ICityDao mCityDao;
	
	private IOnFilterLocationSelected onFilterLocationSelected;
	
	/**
	 * Placeholder rows put first in each list, so row 0 of every column means no restriction at
	 * that level.
	 */
	private City unlimitedProvince = new City(-1, -1,YmtPluginApp.getInstance().getMutableString(R.string.all_Province), 1);
	private City unlimitedCity = new City(-1, -1, YmtPluginApp.getInstance().getMutableString(R.string.all), 2);
	private City unlimitedCounty = new City(-1, -1, YmtPluginApp.getInstance().getMutableString(R.string.all), 3);
	
	public LocalityFilterView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public LocalityFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public LocalityFilterView(Context context,
			IOnFilterLocationSelected onFilterLocationSelected) {
		super(context);
		this.context = context;
		this.onFilterLocationSelected = onFilterLocationSelected;
		initView();
	}

	private void initView() {
		// Inflates with this view as root, so the layout's children become children of this
		// LinearLayout.
		View mView = YmtPluginApp.getInstance().getLayouInflater().inflate(R.layout.pop_search_result_locality_filter, this);
		lv_province = (ListView) mView.findViewById(R.id.lv_province);
		lv_city = (ListView) mView.findViewById(R.id.lv_city);
		lv_county = (ListView) mView.findViewById(R.id.lv_county);
		
		localityFilterAdapter = new SearchResultLocalityFilterAdapter(context,this);
		localityFilterAdapter.setLocalityType(LOCALITY_TYPE.PROVINCE);
		if(locFilterProvinceId>0){
			localityFilterAdapter.setSelectedProvinceId(locFilterProvinceId);
		}
		mCityDao = ImplFactory.getImpl(ICityDao.class);
		
		// The province list is built once: the placeholder at row 0, then every province from the
		// DAO.
		if(provinceList == null){
			provinceList = new ArrayList<City>();
			provinceList.add(unlimitedProvince);
			provinceList.addAll(mCityDao.getProvinces());
		}
		localityFilterAdapter.setLocalities(provinceList);
		lv_province.setAdapter(localityFilterAdapter);
		if(locFilterProvincePos!=-1){
			lv_province.setSelection(locFilterProvincePos);
		}
		localityFilterAdapter.notifyDataSetChanged();
		// Only the province column is visible until a province is picked.
		lv_city.setVisibility(View.INVISIBLE);
		lv_county.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 显示城市列表
	 * @param provinceId 省份ID
	 */
	public void showCities(int provinceId, int provincePosFromParent){
		locFilterProvinceId = provinceId;
		locFilterProvincePos = provincePosFromParent;
		// Row 0 is the nationwide placeholder. For example, showCities(-1, 0) and showCities(x, 0)
		// both reset city and county state, hide both lower columns and report "全国" with id 0.
		if(locFilterProvinceId==-1||locFilterProvincePos==0){//选择全国时，重置市、县级的选择并按全国返回
			locFilterCityId = -1;
			locFilterCountyId = -1;
			locFilterCityPos = -1;
			locFilterCountyPos = -1;
			if(onFilterLocationSelected!=null){
				onFilterLocationSelected.onFilterLocationSelected("全国", 0);
			}
			lv_city.setVisibility(View.INVISIBLE);
			lv_county.setVisibility(View.INVISIBLE);
			return;
		}
		lv_city.setVisibility(View.VISIBLE);
		lv_county.setVisibility(View.INVISIBLE);
		// A new adapter replaces the field each time, so localityFilterAdapter always refers to
		// the most recently built column.
		localityFilterAdapter = new SearchResultLocalityFilterAdapter(context,this);
		localityFilterAdapter.setLocalityType(LOCALITY_TYPE.CITY);
		cityList = new ArrayList<City>();
		cityList.add(unlimitedCity);
		cityList.addAll(mCityDao.getCities(provinceId));
		
		localityFilterAdapter.setLocalities(cityList);
		lv_city.setAdapter(localityFilterAdapter);
		// After a nationwide reset this is -1, so the rebuilt city list is not scrolled.
		if(locFilterCityPos!=-1){
			lv_city.setSelection(locFilterCityPos);
		}
		localityFilterAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 显示区县
	 */
	public void showCounties(int cityId, int cityPosFromParent){
		locFilterCityId = cityId;
		locFilterCityPos = cityPosFromParent;
		// The city placeholder falls back to the province. The listener receives the simplified
		// province name and the province id, or "全国" with -1 when no province id above 0 is held.
		if(locFilterCityId==-1||locFilterCityPos==0){//选择市级列表第1项时，重置区县选择并返回省级区域
			locFilterCountyId = -1;
			locFilterCountyPos = -1;
			if(onFilterLocationSelected!=null){
				String provinceName;
				if(locFilterProvinceId>0){//从省级列表传入的省级，按省级显示，否则按全国显示
					provinceName = StringUtil.getSimplifiedProvinceName(mCityDao.getLocationName(locFilterProvinceId));
				}else{
					provinceName = "全国";
				}
				onFilterLocationSelected.onFilterLocationSelected(provinceName, locFilterProvinceId);
			}
			lv_county.setVisibility(View.INVISIBLE);
			return;
		}
		
		lv_county.setVisibility(View.VISIBLE);
		localityFilterAdapter = new SearchResultLocalityFilterAdapter(context,this);
		localityFilterAdapter.setLocalityType(LOCALITY_TYPE.COUNTY);
		countyList = new ArrayList<City>();
		countyList.add(unlimitedCounty);
		// County list: the placeholder first, then the DAO's counties of cityId.
		countyList.addAll(mCityDao.getCounties(cityId));
		
		localityFilterAdapter.setLocalities(countyList);
		lv_county.setAdapter(localityFilterAdapter);
		if(locFilterCountyPos!=-1){
			lv_county.setSelection(locFilterCountyPos);
		}
		localityFilterAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 根据地区搜商品
	 * @param locality 地区
	 * @param countyId 区县ID
	 */
	public void searchProductByLocality(City locality, int countyId)
	{
		locFilterCountyId = countyId;
		// The county placeholder reports the province name (or "全国") with the current city id. Row
		// 0 is recorded so a rebuilt county column scrolls back to it.
		if(locFilterCountyId==-1){//县级列表选择第一项时，返回上级区域
			locFilterCountyPos = 0;
			if(onFilterLocationSelected!=null){
				String provinceName;
				if(locFilterProvinceId>0){//从省级列表传入的省级，按省级显示，否则按全国显示
					provinceName = StringUtil.getSimplifiedProvinceName(mCityDao.getLocationName(locFilterProvinceId));
				}else{
					provinceName = "全国";
				}
				onFilterLocationSelected.onFilterLocationSelected(provinceName, locFilterCityId);
			}
			return;
		}
		// A real county reports the province name together with the county id, not the county's
		// own name.
		if(onFilterLocationSelected!=null){
			String provinceName;
			if(locFilterProvinceId>0){//从省级列表传入的省级，按省级显示，否则按全国显示
				provinceName = StringUtil.getSimplifiedProvinceName(mCityDao.getLocationName(locFilterProvinceId));
			}else{
				provinceName = "全国";
			}
			onFilterLocationSelected.onFilterLocationSelected(provinceName, locFilterCountyId);
		}
	}

	/**
	 * Callback receiving the display name and id of the chosen area.
	 */
	public interface IOnFilterLocationSelected{
		/**
		 * 
		 * @param filterSelectedLocationName 地区名称
		 * @param filterSelectedLocationId 地区ID
		 */
		void onFilterLocationSelected(String filterSelectedLocationName,int filterSelectedLocationId);
	}
	
	/**
	 * Tells the adapter which column it is filling.
	 */
	public enum LOCALITY_TYPE
	{ 
		PROVINCE, 
		CITY, 
		COUNTY
	}
}

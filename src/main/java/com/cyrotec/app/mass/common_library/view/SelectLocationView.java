/*
 * A LinearLayout that lets the user pick a province, then a city, then a county, or a wholesale
 * market of a province, and reports the choice through onLocationSecetedListener. initViews
 * inflates the layout, loads common addresses and provinces through DAOs from ImplFactory, and
 * builds the first list through refreshList. level, location, the province, city and county lists,
 * the marketsByProvince cache and dataList are shared with the item listener SelectLocationView$1.
 * refreshList rebuilds dataList from whichever list matches level, so callers set level first.
 * Header and tab clicks go through onClick, which passes the click through
 * EventHandler.aroundClick and then aroundInteraction before handleClick runs.
 */
package com.cyrotec.app.mass.common_library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.apiEntity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.ICommenAddressDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SelectLocationView extends LinearLayout implements View.OnClickListener{

	/**
	 * Static description of onClick's execution, used to create a JoinPoint on each click.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint = null;

	/**
	 * Level codes. refreshList, handleClick and the item listener compare level only for equality.
	 */
	final static int LEVEL_COUNTRY = 1;
	final static int LEVEL_PROVINCE = 2;
	final static int LEVEL_CITY = 3;
	final static int LEVEL_MARKET = 100;

	private SimpleAdapter adapter;
	private TextView tvCountry;
	TextView tvProvince, tvCity;
	private CommonAddressView commonAddressView;
	private ImageView ivCountry;
	ImageView ivProvince, ivCity;
	/**
	 * Ordered country, province, city. highlightLevel shows one icon and makes the others
	 * INVISIBLE, so they keep their layout space.
	 */
	private ImageView[] levelIcons;
	private ListView listView;
	RadioGroup cityMarketGroup;
	RadioButton rbCity, rbMarket;
	Drawable locationMarkDrawable;
	View locationLayout;
	LinearLayout commonAddressLayout;

	boolean canShowMarkets;
	boolean onlyShowMarkets = false;
	boolean canShowAllArea; // 是否展示全部（不限供应），所有选项之首
	/**
	 * Changed only through setCityAndMarketSwitched, which ignores changes unless canShowMarkets
	 * is set.
	 */
	private boolean cityAndMarketSwitched;
	private boolean canShowCommenAddress; // 是否显示常用地址

	/**
	 * A single instance, updated on each pick and passed to the listener for every choice except
	 * markets.
	 */
	LocationEntity location = new LocationEntity(0, 0, 0); // 选中的位置
	ArrayList<City> provinces = new ArrayList<>(); // 省列表
	ArrayList<City> cities = new ArrayList<>(); // 地区列表
	ArrayList<City> counties = new ArrayList<>(); // 县列表
	SparseArray<ArrayList<WholesaleMarket>> marketsByProvince = new SparseArray<>(); // 所有的商圈（展开首页单独获取）,并且以省市为单位进行缓存
	/**
	 * The adapter's backing list. Each row is a one-entry map holding a City under "name", and
	 * SimpleAdapter shows the value's toString in tv_location_name.
	 */
	ArrayList<HashMap<String, City>> dataList = new ArrayList<>();
	int level = LEVEL_COUNTRY; // 当前展开的层级
	/**
	 * Only LEVEL_COUNTRY and LEVEL_PROVINCE change handleItemClick: a tap at that level is then
	 * reported at once instead of going deeper.
	 */
	int selectLevel = LEVEL_CITY; // 选择到的最小层级
	onLocationSecetedListener listener;
	/**
	 * Chooses the slide-in direction in refreshList. Item taps set it true, tv_province and
	 * tv_country clicks set it false, and tab clicks leave it as it is.
	 */
	boolean slideRight = true;
	ICityDao cityDao;
	private ICommenAddressDao commenAddressDao;
	private Context context;

	static {
		initStaticParts();
	}

	// 点击事件的切入点描述
	private static void initStaticParts() {
		Factory factory = new Factory("SelectLocationView.java", SelectLocationView.class);
		// The strings mirror onClick's signature: one View parameter named v.
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.common_library.view.SelectLocationView", "android.view.View", "v", "", "void"), 468);
	}

	public SelectLocationView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	@SuppressLint("NewApi")
	public SelectLocationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public SelectLocationView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		initViews();
	}

	public void setCanShowMarkets(boolean canShowMarkets) {
		this.canShowMarkets = canShowMarkets;
	}

	public void setOnlyShowMarkets(boolean onlyShowMarkets) {
		this.onlyShowMarkets = onlyShowMarkets;
	}

	/**
	 * The DAOs are fetched first because bindCommonAddress and queryProvinces need them. The final
	 * refreshList runs at LEVEL_COUNTRY, which creates the adapter and item listener. Setters
	 * called after construction only affect later refreshes.
	 */
	private void initViews() {
		cityDao = ImplFactory.getImpl(ICityDao.class );
		commenAddressDao = ImplFactory.getImpl(ICommenAddressDao.class);

		LayoutInflater.from(getContext()).inflate(R.layout.view_select_location_listview, this);
		listView = (ListView) findViewById(R.id.lv_choose_location);

		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvProvince.setOnClickListener(this);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setOnClickListener(this);
		tvCountry = (TextView) findViewById(R.id.tv_country);
		tvCountry.setOnClickListener(this);

		locationMarkDrawable = getResources().getDrawable(R.drawable.icon_location_mark);

		cityMarketGroup = (RadioGroup) findViewById(R.id.rg_city_market);
		rbCity = (RadioButton) findViewById(R.id.rb_city);
		rbCity.setOnClickListener(this);
		rbMarket = (RadioButton) findViewById(R.id.rb_market);
		rbMarket.setOnClickListener(this);

		ivCountry = (ImageView) findViewById(R.id.iv_country);
		ivCity = (ImageView) findViewById(R.id.iv_city);
		ivProvince = (ImageView) findViewById(R.id.iv_province);
		levelIcons = new ImageView[] { ivCountry, ivProvince, ivCity };

		locationLayout = findViewById(R.id.ll_seleced_location);
		commonAddressLayout = (LinearLayout) findViewById(R.id.ll_common_address);
		commonAddressView = (CommonAddressView) findViewById(R.id.cv_common_address);

		bindCommonAddress(); // 绑定常用地址控件
		provinces = (ArrayList<City>) this.cityDao.queryProvinces();
		refreshList();
	}

	/**
	 * 绑定常用地址控件, 如果返回的数据集为空,则不显示常用地址, 常用地址控件展示的时候隐藏已选择的地区
	 */
	private void bindCommonAddress() {

		ArrayList addressEntities = commenAddressDao.queryAddresses();
		// This method hides either the common address panel or the selected-location header;
		// handleItemClick swaps them once a province is tapped.
		if(addressEntities == null || addressEntities.size() == 0){
			commonAddressLayout.setVisibility(View.GONE);
		}else{
			commonAddressView.bindData(addressEntities);
			locationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新地址列表
	 */
	final void refreshList() {
		// 刷新列表
		if (level == LEVEL_COUNTRY) {
			// The country list is the bare province list, with no "all" row, and the tabs are
			// hidden.
			highlightLevel(ivCountry);
			tvProvince.setVisibility(View.GONE);
			tvCity.setVisibility(View.GONE);
			dataList.clear();
			for (City province : provinces) {
				HashMap<String, City> map = new HashMap<String, City>();
				map.put("name", province);
				dataList.add(map);
			}
			cityMarketGroup.setVisibility(View.GONE);
		}else if (level == LEVEL_PROVINCE) {
			locationLayout.setVisibility(View.VISIBLE);
			highlightLevel(ivProvince);
			tvProvince.setVisibility(View.VISIBLE);
			tvCity.setVisibility(View.GONE);
			dataList.clear();

			// The "all" row with id -1 goes first, which is why handleItemClick subtracts one from
			// the position.
			if(canShowAllArea){
				City city = new City();
				city.setId(-1);
				city.setName(getResources().getString(R.string.all_location));
				HashMap<String, City> map = new HashMap<String, City>();
				map.put("name", city);
				dataList.add(map);
			}
			for (City city : cities) {
				HashMap<String, City> map = new HashMap<String, City>();
				map.put("name", city);
				dataList.add(map);
			}

		} else if (level == LEVEL_CITY) {
			highlightLevel(ivCity);
			tvProvince.setVisibility(View.VISIBLE);
			tvCity.setVisibility(View.VISIBLE);
			dataList.clear();

			if(canShowAllArea){
				City city = new City();
				city.setId(-1);
				city.setName(getResources().getString(R.string.all_location));
				HashMap<String, City> map = new HashMap<String, City>();
				map.put("name", city);
				dataList.add(map);
			}

			for (City county : counties) {
				HashMap<String, City> map = new HashMap<String, City>();
				map.put("name", county);
				dataList.add(map);
			}
		} else if (level == LEVEL_MARKET) {
			// 不展示大区,展示市场
			tvProvince.setVisibility(View.VISIBLE);
			tvCity.setVisibility(View.GONE);
			dataList.clear();
			// A province whose markets were never fetched gives an empty list.
			if (marketsByProvince.get(location.getProvince_id()) != null) {
				// Each WholesaleMarket is stored as a City in its row map.
				for (City market : marketsByProvince.get(location.getProvince_id())) {
					HashMap<String, City> map = new HashMap<String, City>();
					map.put("name", market);
					dataList.add(map);
				}
			}

		}

		// The first call binds the adapter to dataList itself. Later calls change that list in
		// place and notify, so dataList must never be reassigned.
		if (adapter == null) {
			adapter = new SimpleAdapter(getContext(), dataList, R.layout.list_item_select_location, new String[] { "name" },
					new int[] { R.id.tv_location_name });

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SelectLocationView$1(this));
		} else {

			// Lists slide in from the right when going deeper and from the left when going back.
			if (slideRight) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
				listView.setAnimation(animation);
			} else {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
				listView.setAnimation(animation);
			}

			adapter.notifyDataSetChanged();
		}
	}

	public void setOnLocationSecetedListener(onLocationSecetedListener listener) {
		this.listener = listener;
		// Picks made in the common address panel reach the same listener.
		if(commonAddressView != null){
			commonAddressView.setListener(listener);
		}
	}

	public void setSelectLevel(int selectLevel) {
		this.selectLevel = selectLevel;
	}

	// 点击处理的实际逻辑
	static final void handleClick(SelectLocationView view, View v, JoinPoint joinPoint) {
		// Dispatches on the clicked view's id; joinPoint is passed through but not read here.
		switch (v.getId()) {
		case R.id.tv_province:
			// Goes back to the city list of the current province; cities still holds it from the
			// last province tap.
			if(view.level != LEVEL_PROVINCE){
				view.level = LEVEL_PROVINCE;
				view.slideRight = false;
				view.refreshList();
				if (view.canShowMarkets) {
					view.cityMarketGroup.setVisibility(View.VISIBLE);
					view.rbMarket.setChecked(false);
					view.rbCity.setChecked(true);
					view.rbMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					view.rbCity.setCompoundDrawablesWithIntrinsicBounds(null, null, view.locationMarkDrawable, null);
				}
			}
			break;
		case R.id.tv_country:
			// Goes back to the province list; location keeps its ids until the next pick.
			if(view.level != LEVEL_COUNTRY){
				view.level = LEVEL_COUNTRY;
				view.slideRight = false;
				view.refreshList();
			}
			break;
		case R.id.rb_city:
			// The tabs switch between the current province's cities and markets, log a stat event
			// and move the mark drawable to the chosen tab.
			if(view.level != LEVEL_PROVINCE){
				StatServiceUtil.trackEvent("publish_supply_click", "function", "select_city");
				view.level = LEVEL_PROVINCE;
				view.rbMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				view.rbCity.setCompoundDrawablesWithIntrinsicBounds(null, null, view.locationMarkDrawable, null);
				view.refreshList();
			}
			break;

		case R.id.rb_market:
			if(view.level != LEVEL_MARKET){
				StatServiceUtil.trackEvent("publish_supply_click", "function", "select_market");
				view.level = LEVEL_MARKET;
				view.rbCity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				view.rbMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, view.locationMarkDrawable, null);
				view.refreshList();
			}
			break;
		case R.id.tv_switch_city_and_market:
			// The flag flips only when canShowMarkets is set. With markets off it stays false, so
			// level becomes LEVEL_PROVINCE.
			view.setCityAndMarketSwitched(!view.cityAndMarketSwitched);
			view.level = view.cityAndMarketSwitched ? LEVEL_MARKET : LEVEL_PROVINCE;
			view.refreshList();
			break;
		default:
			break;
		}
	}

	// 交给EventHandler包裹后再执行点击逻辑
	static final void aroundOnClick(SelectLocationView view, View v, JoinPoint joinPoint) {
		EventHandler.getInstance().aroundInteraction(new SelectLocationView$AjcClosure1(new Object[]{view, v, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(View v) {
		// Any Throwable from EventHandler is rethrown unchanged through sneakyThrow, so checked
		// exceptions leave onClick without being declared or wrapped.
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			EventHandler.getInstance().aroundClick(new SelectLocationView$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private void setCityAndMarketSwitched(boolean cityAndMarketSwitched) {
		if(canShowMarkets){
			this.cityAndMarketSwitched = cityAndMarketSwitched;
		}
	}

	/**
	 * Static entry point for SelectLocationView$1, since highlightLevel is private.
	 */
	static void showLevelIcon(SelectLocationView view, ImageView iv) {
		view.highlightLevel(iv);
	}

	/**
	 * Matches by reference; an ImageView not in levelIcons hides all three.
	 */
	private void highlightLevel(ImageView iv) {
		for (int i = 0; i < levelIcons.length; i++) {
			if (iv == levelIcons[i]) {
				levelIcons[i].setVisibility(View.VISIBLE);
			} else {
				levelIcons[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setCanShowCommenAddress(boolean canShowCommenAddress) {

		this.canShowCommenAddress = canShowCommenAddress;
		// Turning the panel off also forces the header visible; passing true does not show the
		// panel again.
		if(commonAddressLayout != null && !canShowCommenAddress){
			commonAddressLayout.setVisibility(View.GONE);
			locationLayout.setVisibility(View.VISIBLE);
		}
	}

	public interface onLocationSecetedListener {
		/**
		 * id is the chosen province, city, county or market id, or 0 for all provinces.
		 */
		void onLocationSelected(int id, LocationEntity locationEntity, String displayName);
	}

	public boolean isCanShowAllArea() {
		return canShowAllArea;
	}

	public void setCanShowAllArea(boolean canShowAllArea) {
		this.canShowAllArea = canShowAllArea;
	}

	// 不经声明地重新抛出受检异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original object is thrown as is. The
		// RuntimeException return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}

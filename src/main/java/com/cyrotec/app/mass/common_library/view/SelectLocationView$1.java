/*
 * Handles taps on the location list of SelectLocationView. onItemClick packs its arguments and a
 * JoinPoint into SelectLocationView$1$AjcClosure1 and hands that to
 * EventHandler.aroundInteraction; when the closure runs, it calls handleItemClick. handleItemClick
 * reads and writes the outer view's package-private fields directly. It switches on level, updates
 * location and the header labels, and loads the next level's cities, counties or markets. It then
 * either changes level and calls refreshList to go one level deeper, or reports the choice through
 * listener.onLocationSelected. County lists, and market lists not yet cached, arrive through RxDao
 * on the main thread, so those decisions happen after the method returns.
 */
package com.cyrotec.app.mass.common_library.view;

import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.apiEntity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.plugin.common.util.RxDao;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

// 地址列表的条目点击监听, 点击经由EventHandler包裹后执行
class SelectLocationView$1 implements AdapterView.OnItemClickListener {
	/**
	 * Static description of onItemClick's execution, built once in the static block and used by
	 * every onItemClick call to create its JoinPoint.
	 */
	private static JoinPoint.StaticPart onItemClickJoinPoint = null;
	final SelectLocationView outer;

	static {
		initStaticParts();
	}

	private static void initStaticParts() {
		Factory factory = new Factory("SelectLocationView.java", SelectLocationView$1.class);
		// The type and name strings mirror onItemClick's parameter list (parent, view, position,
		// id).
		onItemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.cyrotec.app.mass.common_library.view.SelectLocationView$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 255);
	}

	/**
	 * Keeps the outer view, whose fields handleItemClick reads and writes.
	 */
	SelectLocationView$1(SelectLocationView view) {
		this.outer = view;
	}

	/**
	 * A tap either goes deeper (set level, then refreshList) or ends the pick through
	 * listener.onLocationSelected.
	 */
	static final void handleItemClick(SelectLocationView$1 self, AdapterView parent, View view, int position, long id, JoinPoint thisJoinPoint) {
	// Marks this as a forward move, so the next refreshList slides the list in from the right; the
	// tv_province and tv_country clicks set it back to false.
	self.outer.slideRight = true;
	// With canShowAllArea, refreshList puts an "all" row with id -1 first in the province and city
	// level lists, so dataList is one longer than cities or counties. For example, position 3 maps
	// to cities index 2. The country list has no such row, so that case indexes provinces by
	// position.
	final int itemIndex = (self.outer.canShowAllArea ? position -1 : position);

	switch (self.outer.level) {
		case SelectLocationView.LEVEL_COUNTRY: { // 国家层级, 列表为省
			// An id of -1 reports province id 0 with the all_Province text and does not go deeper.
			if ((self.outer.dataList.get(position).get("name")).getId() == -1) {
				// 全部 为-1
				self.outer.listener.onLocationSelected(0, self.outer.location, self.outer.getResources().getString(R.string.all_Province));
				break;
			}
			// bindCommonAddress hides the selected-location header whenever common addresses
			// exist, so picking a province swaps the two panels back.
			if (self.outer.locationLayout.getVisibility() == View.GONE) {
				self.outer.locationLayout.setVisibility(View.VISIBLE);
			}
			if (self.outer.commonAddressLayout.getVisibility() == View.VISIBLE) {
				self.outer.commonAddressLayout.setVisibility(View.GONE);
			}
			if (self.outer.selectLevel == SelectLocationView.LEVEL_COUNTRY && self.outer.listener != null) { // 选择到节点时的最终级别,若选中,则回调
				// The province name alone is the display name, and cities are not loaded.
				String displayName = (self.outer.dataList.get(position).get("name")).getName();
				self.outer.location.setDisplayName(displayName);
				self.outer.location.setProvince_id(self.outer.provinces.get(position).getId());
				self.outer.listener.onLocationSelected(self.outer.provinces.get(position).getId(), self.outer.location, displayName);
				break;
			}
			// City and county ids are reset to 0, so ids from an earlier, deeper pick are not kept
			// for the new province.
			self.outer.tvProvince.setText((self.outer.dataList.get(position).get("name")).getName());
			self.outer.location.setProvince_id(self.outer.provinces.get(position).getId());
			self.outer.location.setCity_id(0);
			self.outer.location.setCounty_id(0);

			//有的省, 有市场, 但是没有城市
			if (!self.outer.canShowMarkets || !self.outer.onlyShowMarkets) {
				// This block is skipped only when canShowMarkets and onlyShowMarkets are both
				// true; in that mode the province leads straight to its markets.
				self.outer.cities.clear();
				List<City> tempCities = self.outer.cityDao.queryCities(self.outer.provinces.get(position).getId());
				// A province with no cities ends the pick at province level. The break also skips
				// the market lookup below.
				if (tempCities == null || tempCities.size() == 0) { //没有市级节点
					if (self.outer.listener != null) {
						self.outer.listener.onLocationSelected(self.outer.location.getProvince_id(), self.outer.location, self.outer.tvProvince.getText().toString());
					}
					break;
				}
				self.outer.cities.addAll(tempCities);

				// level must change before refreshList, which builds dataList from the list that
				// matches level.
				self.outer.level = SelectLocationView.LEVEL_PROVINCE; // 进入省层级
				self.outer.refreshList();
			}

			// The id is copied into a final local so the lambda and the callback below can use it.
			final int provinceId = self.outer.location.getProvince_id();
			if (self.outer.canShowMarkets && provinceId > 0) {
				// marketsByProvince caches markets per province id. On a miss, the markets are
				// queried, stored and then shown just like the cached branch below. The break
				// after subscribing means the line after this block is not reached on this path.
				if (self.outer.marketsByProvince.get(provinceId) == null) {
					ArrayList<WholesaleMarket> markets = new ArrayList<>();
					// The DAO query runs inside map; observeOn moves delivery to the main thread,
					// so call may touch the views.
					RxDao.create(IWholesaleMarketDao.class).map(marketDao -> marketDao.queryMarkets(provinceId))
							.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<WholesaleMarket>>() {
						@Override
						public void call(List<WholesaleMarket> wholesaleMarkets) {
							markets.addAll(wholesaleMarkets);
							// An empty result is cached too, so later taps on this province skip
							// the query; an empty list hides cityMarketGroup.
							self.outer.marketsByProvince.put(provinceId, markets);
							if (self.outer.canShowMarkets) {
								if (!self.outer.onlyShowMarkets) {
									// The city/market tabs are shown only if the province has at
									// least one market. City is the checked tab and carries
									// locationMarkDrawable.
									self.outer.cityMarketGroup.setVisibility(self.outer.marketsByProvince.get(provinceId).size() > 0 ? View.VISIBLE : View.GONE);
									self.outer.rbCity.setChecked(true);
									self.outer.rbMarket.setChecked(false);
									self.outer.rbMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
									self.outer.rbCity.setCompoundDrawablesWithIntrinsicBounds(null, null, self.outer.locationMarkDrawable, null);
								} else {
									// In markets-only mode the tabs stay hidden and the province's
									// markets are listed directly.
									self.outer.cityMarketGroup.setVisibility(View.GONE);
									self.outer.level = SelectLocationView.LEVEL_MARKET; // 市场层级
									SelectLocationView.showLevelIcon(self.outer, self.outer.ivProvince);
									self.outer.refreshList();
								}
							}
						}
					});
					break;
				}
				// Cached branch: the same results as the callback above, applied at once.
				if (self.outer.canShowMarkets) {
					if (!self.outer.onlyShowMarkets) {
						self.outer.cityMarketGroup.setVisibility(self.outer.marketsByProvince.get(provinceId).size() > 0 ? View.VISIBLE : View.GONE);
						self.outer.rbCity.setChecked(true);
						self.outer.rbMarket.setChecked(false);
						self.outer.rbMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						self.outer.rbCity.setCompoundDrawablesWithIntrinsicBounds(null, null, self.outer.locationMarkDrawable, null);
						break;
					}
					self.outer.cityMarketGroup.setVisibility(View.GONE);
					self.outer.level = SelectLocationView.LEVEL_MARKET; // 市场层级
					SelectLocationView.showLevelIcon(self.outer, self.outer.ivProvince);
					self.outer.refreshList();
				}
				break;
			}
			// Reached when markets are off or the province id is 0 or less.
			SelectLocationView.showLevelIcon(self.outer, self.outer.ivProvince);
			break;
		}
		case SelectLocationView.LEVEL_PROVINCE: { // 省层级, 列表为市
			// The "all" row at this level reports the current province.
			if ((self.outer.dataList.get(position).get("name")).getId() == -1) {
				if (self.outer.listener != null) {
					self.outer.listener.onLocationSelected(self.outer.location.getProvince_id(), self.outer.location, self.outer.tvProvince.getText().toString());
				}
				break;
			}

			if (self.outer.selectLevel == SelectLocationView.LEVEL_PROVINCE && self.outer.listener != null) { // 选择到节点时的最终级别,若选中,则回调
				// The province and city labels are joined with no separator, e.g. "A" + "B" gives
				// "AB".
				String displayName = self.outer.tvProvince.getText().toString() + (self.outer.dataList.get(position).get("name")).getName();
				self.outer.location.setDisplayName(displayName);
				self.outer.location.setCity_id(self.outer.cities.get(itemIndex).getId());
				self.outer.listener.onLocationSelected(self.outer.cities.get(itemIndex).getId(), self.outer.location, displayName);
				break;
			}
			// Counties are cleared and the county id is reset before the asynchronous query; the
			// callback decides whether to go deeper.
			self.outer.tvCity.setText((self.outer.dataList.get(position).get("name")).getName());
			self.outer.counties.clear();
			self.outer.location.setCity_id(self.outer.cities.get(itemIndex).getId());
			self.outer.location.setCounty_id(0);

			// itemIndex is captured for both the query and the callback, which runs on the main
			// thread.
			RxDao.create(ICityDao.class).map(cityDao -> cityDao.queryCounties(self.outer.cities.get(itemIndex).getId()))
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<City>>() {
				@Override
				public void call(List<City> countyList) {
					ArrayList<City> counties = (ArrayList<City>) countyList;
					// Goes to county level when counties exist and the province id is at least 5,
					// or whenever no listener is set. Otherwise the city is reported. For example,
					// province id 3 with counties reports the city.
					if ((counties != null && counties.size() != 0 && self.outer.location.getProvince_id() >= 5) || self.outer.listener == null) {
						if (counties != null) {
							self.outer.counties.clear();
							self.outer.counties.addAll(counties);
						}
						self.outer.level = SelectLocationView.LEVEL_CITY; // 市层级
						self.outer.refreshList();
						if (self.outer.canShowMarkets) {
							self.outer.cityMarketGroup.setVisibility(View.GONE);
						}
						SelectLocationView.showLevelIcon(self.outer, self.outer.ivCity);
					} else {
						self.outer.location.setDisplayName(self.outer.tvProvince.getText().toString() + self.outer.tvCity.getText().toString());
						// A null listener makes the condition above true, so this branch always
						// has a listener.
						self.outer.listener.onLocationSelected(self.outer.cities.get(itemIndex).getId(), self.outer.location, self.outer.tvProvince.getText().toString() + self.outer.tvCity.getText().toString());
					}
				}
			});
			break;
		}
		case SelectLocationView.LEVEL_CITY: // 市层级, 列表为县
			// The "all" row reports the city id, with the city label as display name.
			if ((self.outer.dataList.get(position).get("name")).getId() == -1) {
				self.outer.location.setDisplayName(self.outer.tvCity.getText().toString());
				if (self.outer.listener != null) {
					self.outer.listener.onLocationSelected(self.outer.location.getCity_id(), self.outer.location, self.outer.tvCity.getText().toString());
				}
				break;
			}
			// The county id comes from counties[itemIndex]. The display name joins the province,
			// city and county labels.
			self.outer.location.setCounty_id(self.outer.counties.get(itemIndex).getId());
			if (self.outer.listener != null) {
				String displayName = self.outer.tvProvince.getText().toString() + self.outer.tvCity.getText().toString() + (self.outer.dataList.get(position).get("name")).getName();
				self.outer.location.setDisplayName(displayName);
				self.outer.listener.onLocationSelected(self.outer.counties.get(itemIndex).getId(), self.outer.location, displayName);
			}
			break;
		case SelectLocationView.LEVEL_MARKET: // 市场层级
			if (self.outer.listener != null) {
				// Markets are indexed by position because the market list has no "all" row.
				WholesaleMarket market = self.outer.marketsByProvince.get(self.outer.location.getProvince_id()).get(position);
				// A new LocationEntity carrying the market id and the province id is reported; the
				// shared location is left as it is.
				LocationEntity locationEntity = new LocationEntity(market.getId(), self.outer.location.getProvince_id());
				String displayName = market.getShortName();
				locationEntity.setDisplayName(displayName);
				self.outer.listener.onLocationSelected(market.getId(), locationEntity, displayName);
			}
			break;
		default:
			break;
	}
	}

	/**
	 * Position and id are boxed into the closure's state. handleItemClick runs only when
	 * EventHandler runs the closure.
	 */
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		JoinPoint jp = Factory.makeJP(onItemClickJoinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
		EventHandler.getInstance().aroundInteraction(new SelectLocationView$1$AjcClosure1(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), jp}).linkClosureAndJoinPoint(69648));
	}
}

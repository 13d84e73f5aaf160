/*
 * Adapter for one level of a locality filter list (province, city or county). It tracks the
 * selected row and calls back into LocalityFilterView to open the next level or run a search.
 * Preset province, city and county ids may be set before binding. A row matching one of them is
 * drawn selected and, at province or city level, opens its child list once; after that the presets
 * are zeroed and curentSelectedLocalityId alone marks the selection. Taps go through
 * ChosenItemClickListener, which resets the previously highlighted holder, records the new id and
 * holder, paints the row and calls the view for the next step.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.database.entity.City;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.view.LocalityFilterView;
import com.cyrotec.basestyle.R;

import java.util.List;

public class SearchResultLocalityFilterAdapter extends BaseAdapter{
    private Context context;
    private List<City> localities;
    private LocalityFilterView.LOCALITY_TYPE localityType;
    /**
     * Preset selections. Both 0 and -1 mean none, and all three are set to 0 after the first
     * matching bind or any handled tap.
     */
    private int selectedProvinceId;
    private int selectedCityId;
    private int selectedCountyId;
    private LocalityFilterView localityFilterView;
    //记录上一次选中的地理位置id
    private int curentSelectedLocalityId;
    //记录当前选中的地理位置viewHolder
    private LocalityViewHolder currentClickedViewHolder;

    public SearchResultLocalityFilterAdapter(Context context, LocalityFilterView localityFilterView){
    	this.context = context;
        this.localityFilterView = localityFilterView;
    }

    public void setLocalityType(LocalityFilterView.LOCALITY_TYPE localityType){
        this.localityType = localityType;
    }

    public void setSelectedProvinceId(int selectedProvinceId){
        this.selectedProvinceId = selectedProvinceId;
    }

    public void setSelectedCityId(int selectedCityId){
        this.selectedCityId = selectedCityId;
    }

    public void setSelectedCountyId(int selectedCountyId){
        this.selectedCountyId = selectedCountyId;
    }

    /**
     * Only swaps the list reference and does not redraw. The selection id and presets carry over
     * to the new list.
     */
    public void setLocalities(List<City> localities){
    	this.localities = localities;
    }


    @Override
    public int getCount() {
        return localities == null ? 0 : localities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LocalityViewHolder viewHolder = null;
        if(convertView == null){
        	viewHolder = new LocalityViewHolder();
            convertView = YmtPluginApp.getInstance().getLayouInflater().inflate(R.layout.list_item_search_result_locality, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (LocalityViewHolder) convertView.getTag();
        }
        // Stored so that a later resetView on this holder uses the row it currently shows.
        viewHolder.position = position;

        // getCount returns 0 while localities is null, so the list is non-null whenever rows are
        // bound.
        String name = localities.get(position).getName();
        final int localityId = localities.get(position).getId();

        viewHolder.nameView.setText((null != name)? name : "");

        //判断渲染的item是否选中
        if(localityId == curentSelectedLocalityId || localityId == selectedProvinceId || localityId == selectedCityId || localityId == selectedCountyId){
            setViewClicked(viewHolder);
            // Both -1 and 0 mean "no preset". A preset row opens the next level when it is first
            // bound and from then on is the current selection, so a later bind does not open it again.
            if(localityType == LocalityFilterView.LOCALITY_TYPE.PROVINCE && selectedProvinceId != -1 && selectedProvinceId != 0){
                this.currentClickedViewHolder = viewHolder;
                localityFilterView.showCities(selectedProvinceId, position);
            }
            if(localityType == LocalityFilterView.LOCALITY_TYPE.CITY && selectedCityId != -1 && selectedCityId != 0){
                this.currentClickedViewHolder = viewHolder;
                localityFilterView.showCounties(selectedCityId, position);
            }
            // Because the presets are zeroed here, a later bind keeps this row selected only
            // through this id and does not open the next level again.
            curentSelectedLocalityId = localityId;
            selectedProvinceId = selectedCityId = selectedCountyId = 0;

        }else{
            resetView(viewHolder, position);
        }

        //县级地理类型、第一项和选中项不显示箭头
        if(localityType == LocalityFilterView.LOCALITY_TYPE.COUNTY || position == 0 || localityId == curentSelectedLocalityId){
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        }
            
        // A new listener on each bind captures this row's id, position and holder.
        viewHolder.itemLayout.setOnClickListener(new ChosenItemClickListener(localityId, position, viewHolder));

        return convertView;
    }

    /**
     * Highlights a row with black text, no arrow and the level's selected background. Each level's
     * selected background matches the next level's plain background.
     */
    private void setViewClicked(LocalityViewHolder viewHolder){
    	if(viewHolder != null){
    		viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
    		if(localityType == LocalityFilterView.LOCALITY_TYPE.PROVINCE){
    			viewHolder.itemLayout.setBackgroundResource(R.color.textBgGrey1);
    		}else if(localityType == LocalityFilterView.LOCALITY_TYPE.CITY){
    			viewHolder.itemLayout.setBackgroundResource(R.color.textBgGrey2);
    		}else if(localityType == LocalityFilterView.LOCALITY_TYPE.COUNTY){
    			viewHolder.itemLayout.setBackgroundResource(R.color.textBgGrey3);
    		}
    		
    	}
    }
    
    /**
     * Returns a row to the plain style. A null holder is ignored, which covers a tap made before
     * any row was highlighted.
     */
    private void resetView(LocalityViewHolder viewHolder, int position){
    	if(viewHolder != null){
    		viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.textGrey1));
            if(localityType == LocalityFilterView.LOCALITY_TYPE.COUNTY || position == 0){
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            }
    		if(localityType == LocalityFilterView.LOCALITY_TYPE.PROVINCE){
    			viewHolder.itemLayout.setBackgroundResource(R.color.textBgGrey);                
    		}else if(localityType == LocalityFilterView.LOCALITY_TYPE.CITY){
    			viewHolder.itemLayout.setBackgroundResource(R.color.textBgGrey1);
    		}else if(localityType == LocalityFilterView.LOCALITY_TYPE.COUNTY){
    			viewHolder.itemLayout.setBackgroundResource(R.color.textBgGrey2);
    		}
    	}
    }

    
    private class LocalityViewHolder{
    	public RelativeLayout itemLayout;
    	public TextView nameView;
        public ImageView arrowView;
        /**
         * The row index this holder currently shows, updated on every bind.
         */
        public int position;
        
        public void bindViews(View parent){
        	itemLayout = (RelativeLayout) parent.findViewById(R.id.rl_locality_item);
        	nameView = (TextView) parent.findViewById(R.id.tv_locality_name);
        	arrowView = (ImageView) parent.findViewById(R.id.iv_locality_arrow);
        }
    }
    
    private class ChosenItemClickListener implements View.OnClickListener{
        
        private int localityId;
        private int localityPos;
        private LocalityViewHolder viewHolder;
        
        public ChosenItemClickListener(int localityId, int localityPos, LocalityViewHolder viewHolder){
            this.localityId = localityId;
            this.localityPos = localityPos;
            this.viewHolder = viewHolder;
        }
        
        @Override
        public void onClick(View v) {
            // Tapping the place already current does nothing, except at position 0, which always
            // runs again.
            if(this.localityId != curentSelectedLocalityId || this.localityPos <= 0){

                //重置上一次选中的item
                resetView(currentClickedViewHolder, currentClickedViewHolder != null ? currentClickedViewHolder.position : 0);

                //保存当前用户点击的地理信息
                SearchResultLocalityFilterAdapter.this.curentSelectedLocalityId = this.localityId;
                // The user's pick replaces any preset.
                selectedProvinceId = selectedCityId = selectedCountyId = 0;
                currentClickedViewHolder = this.viewHolder;

                //设置当前点击的item
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
                if(localityType == LocalityFilterView.LOCALITY_TYPE.PROVINCE){
                	// v is itemLayout, because that is the view the listener was set on in
                	// getView.
                	v.setBackgroundResource(R.color.textBgGrey1);
                	localityFilterView.showCities(localityId, localityPos);
                }
                if(localityType == LocalityFilterView.LOCALITY_TYPE.CITY){
                	v.setBackgroundResource(R.color.textBgGrey2);
                	localityFilterView.showCounties(localityId, localityPos);
                }
                if(localityType == LocalityFilterView.LOCALITY_TYPE.COUNTY){
                	v.setBackgroundResource(R.color.textBgGrey3);
                	// Only the county level starts a search, passing the City object at the tapped
                	// position along with its id.
                	localityFilterView.searchProductByLocality(localities.get(localityPos), localityId);
                }   
            }
        }
    }
   
}

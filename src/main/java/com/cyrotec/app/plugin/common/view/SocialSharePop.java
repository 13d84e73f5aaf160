/*
 * A full-screen share popup with a grid of five fixed targets. The constructor stores the share
 * data, reads the screen size, inflates the layout, sets the adapter and creates the popup with a
 * tinted background. show toggles the popup and logs a stats event when opening; for any share
 * type other than 16 it also calls goes2SmsVerification, on opening and closing alike. Tapping a
 * grid cell passes its position plus one and the stored data to ShareManager.getShareUrl, then
 * closes the popup. A tap on the background also closes it.
 */
package com.cyrotec.app.plugin.common.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.app.mass.manager.ShareManager;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.basestyle.R;

/**
 * 社会分享view
 */
public class SocialSharePop {


    /**
     * 分享来源
     */
    private String shareSource = "";
    /**
     * Goes to the stats event and to ShareManager, and the value 16 skips the
     * phone check in show.
     */
    private int shareType;
    /**
     * Used to inflate views, read display metrics and pass to ShareManager and the phone number
     * manager.
     */
    private FragmentActivity activity;
    private GridView shareGrid;
    private PopupWindow popupWindow;
    private View contentView;

    /**
     * Pixel size of the default display, passed to showAtLocation as the x and y offsets.
     */
    private int screenHeight, screenWidth;
    private String linkUrl, desc, titleText, imageUrl;

    public SocialSharePop(int shareType, String title, FragmentActivity activity, String linkUrl, String desc, String imageUrl) {
        this.activity = activity;
        this.linkUrl = linkUrl;
        this.desc = desc;
        this.titleText = title;
        this.imageUrl = imageUrl;
        this.shareType = shareType;

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenHeight = dm.heightPixels;
        this.screenWidth = dm.widthPixels;

        contentView = LayoutInflater.from(activity).inflate(R.layout.view_share_pop, null);
        LinearLayout bgLayout = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        // The background layout fills the popup, so a tap outside the grid closes it.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        shareGrid = (GridView) contentView.findViewById(R.id.gv_share);
        ShareAdapter shareAdapter = new ShareAdapter();
        shareGrid.setAdapter(shareAdapter);
        // Full size in both directions and focusable, so the popup takes key input while it is
        // open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#89999999")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

    }


    /**
     * @param activity
     * @param linkUrl  分享url
     * @param desc     分享描述，显示在下面
     * @param fromTo   分享来源
     * @param imageUrl
     */
    public SocialSharePop(FragmentActivity activity, String linkUrl, String desc, String fromTo, String imageUrl) {
        // Delegates with share type 0 and an empty title; shareSource is set afterwards because
        // the other constructor leaves it empty.
        this(0, "", activity, linkUrl, desc, imageUrl);
        shareSource = fromTo;
    }


    /**
     * 显示分享界面
     *
     * @param parent
     */
    public void show(View parent) {
        // The constructor always assigns popupWindow, so this check passes for any instance.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // The share type is sent as a string, for example 0 becomes "0"; the event fires
                // only on opening, not on closing.
                StatServiceUtil.trackEventV5("share_show", null, shareType + "", null, null);
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, screenWidth, screenHeight);
                popupWindow.update();
            }
            // 检查是否要重新绑定电话
            if (shareType != 16) {
                // This sits outside the open/close branch, so it runs on both paths whenever the
                // type is not 16.
                YmtPluginApp.getInstance().getPhoneNumberManager().goes2SmsVerification("", activity);
            }
        }

    }

    /**
     * Always reports five cells; getItem and getItemId just return the position.
     */
    class ShareAdapter extends BaseAdapter {

        /**
         * One holder field shared by all cells; it is overwritten on every getView call and is
         * only meaningful during that call.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_view_share, null);
                holder = new ViewHolder();
                holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.appName = (TextView) convertView.findViewById(R.id.tv_app_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position fixes the icon and label of each cell, and ItemOnclickListener sends
            // position plus one, so this order has to match the numbers ShareManager receives.
            switch (position) {
                case 0:
                    holder.logo.setImageResource(R.drawable.qq_popover);
                    holder.appName.setText("QQ好友");
                    break;
                case 1:
                    holder.logo.setImageResource(R.drawable.qzone_popover);
                    holder.appName.setText("QQ空间");
                    break;
                case 2:
                    holder.logo.setImageResource(R.drawable.weixin_popover);
                    holder.appName.setText("微信好友");

                    break;
                case 3:
                    holder.logo.setImageResource(R.drawable.weixinpengyou_popover);
                    holder.appName.setText("微信朋友圈");
                    break;
                case 4:
                    holder.logo.setImageResource(R.drawable.message_popover);
                    holder.appName.setText("手机短信");
                    break;
                default:
                    break;
            }

            // A new listener is set on every bind, because a recycled view may now stand for a
            // different position.
            convertView.setOnClickListener(new ItemOnclickListener(position));
            return convertView;
        }
    }

    class ViewHolder {
        private ImageView logo;
        private TextView appName;
    }

    class ItemOnclickListener implements View.OnClickListener {

        private int pos;

        public ItemOnclickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {

            // Cell 0 sends target 1 and cell 4 sends target 5.
            ShareManager.getShareUrl(activity, pos + 1, shareType, titleText, linkUrl, desc, imageUrl, shareSource);

            // Closed only if still showing, so a second tap does nothing extra.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}

package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.common_library.activity.CommonProductSelectActivity;
import com.cyrotec.app.mass.manager.NativePageJumpManager;

/**
 * Opens pages for plug-ins. The host's pages are named by ymtpage:// URLs, which the host's
 * NativePageJumpManager starts from the current activity.
 */
public class PluginWorkHelper {
    public static final int REQUEST_CODE_SELECT_BEHAVIOR = 1301;
    public static final int REQUEST_CODE_WRITE_USER_INFO = 1302;

    /**
     * Builds ymtpage://com.cyrotec.app.mass/<page>?key=value&..., skipping null values.
     */
    private static String page(String page, String... keyValues) {
        Uri.Builder builder = new Uri.Builder().scheme("ymtpage").authority("com.cyrotec.app.mass").path(page);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
            }
        }
        return builder.build().toString();
    }

    public static boolean jump(String url) {
        return NativePageJumpManager.jump(url);
    }

    public static boolean jumpForResult(String url, int requestCode) {
        return NativePageJumpManager.jumpForResult(url, requestCode);
    }

    public static void goMarketList(String keyword) {
        jump(page("market_list", "query", keyword));
    }

    public static void goSupplyHall(String keyword) {
        jump(page("supply_hall", "query", keyword));
    }

    /**
     * Starts this plug-in's product picker from the current activity, whose onActivityResult gets
     * the picked Product under "Product".
     */
    public static void goSelectProduct(long categoryId, boolean isOnlyThree, String source, int requestCode) {
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity != null) {
            activity.startActivityForResult(CommonProductSelectActivity.getIntent2me(isOnlyThree, source, categoryId), requestCode);
        }
    }

    public static void jumpWebPage(String url, String title) {
        jump(page("webview", "url", url, "title", title));
    }

    /**
     * The user's behaviour (identity) page, for a result.
     */
    public static void selectBehavior() {
        jumpForResult(page("select_behavior"), REQUEST_CODE_SELECT_BEHAVIOR);
    }

    /**
     * The page where the user fills in the nickname and other info, for a result; isEdit is false
     * for a user who has none yet.
     */
    public static void goWriteUserInfo(boolean isEdit) {
        jumpForResult(page("write_user_info", "is_edit", String.valueOf(isEdit)), REQUEST_CODE_WRITE_USER_INFO);
    }

    public static void goDynamicDetails(String dynamicId) {
        goDynamicDetails(dynamicId, false);
    }

    /**
     * showComment opens the details with the comments shown.
     */
    public static void goDynamicDetails(String dynamicId, boolean showComment) {
        jump(page("dynamic_detail", "dynamic_id", dynamicId, "show_comment", String.valueOf(showComment)));
    }

    /**
     * type "1" plays a local file, "4" a remote one; preUrl is the cover picture.
     */
    public static void goVideoPlayerActivity(Context context, String videoUrl, String type, String preUrl, String pageFrom) {
        String url = page("video_player", "video_url", videoUrl, "type", type, "pre_url", preUrl, "page_from", pageFrom);
        if (context instanceof Activity) {
            NativePageJumpManager.jump((Activity) context, url, null);
        } else {
            jump(url);
        }
    }

    public static void startQupaiVideoRecorder() {
        jump(page("video_recorder"));
    }

    public static void showUserAuthInfo(long customerId) {
        jump(page("user_auth_info", "customer_id", String.valueOf(customerId)));
    }
}

package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

/**
 * Stand-in for the host app's share manager (outside this plug-in): builds the share text from
 * title, description and link and starts a share Intent for the target (1 QQ好友, 2 QQ空间,
 * 3 微信好友, 4 微信朋友圈: ACTION_SEND to that app; 5 手机短信: ACTION_SENDTO smsto:). The apps
 * themselves are outside and not rebuilt.
 */
public class ShareManager {

    /** Starts the share and returns its text. */
    public static String getShareUrl(Activity activity, int target, int shareType, String title, String link,
                                     String desc, String imageUrl, String shareSource) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, desc, link}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent;
        if (target == 5) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text.toString());
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            if (target == 1) {
                intent.setPackage("com.tencent.mobileqq");
            } else if (target == 2) {
                intent.setPackage("com.qzone");
            } else {
                intent.setComponent(new ComponentName("com.tencent.mm", target == 4
                        ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
            }
        }
        StatServiceUtil.trackEventV5("share_click", "target", String.valueOf(target), String.valueOf(shareType), shareSource);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未安装该应用");
        }
        return text.toString();
    }
}

/*
 * Full-screen image viewer that shows a list of image URLs in a swipeable pager, with a one-based
 * page counter and, when the caller allows it, a save button. getIntent2Me packs the URLs as JSON,
 * plus a position, a fallback URL, a title and the save flag, into the intent. doOnCreate reads
 * these back, URL-decodes them, chooses the start page and wires the page-change and save
 * listeners. onCreate does not build the page itself: it wraps doOnCreate in a closure passed to
 * EventHandler.aroundPageShowing. Because doOnCreate is static, it reaches the base class's
 * onCreate through superOnCreate.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.adapter.BigPicPagerAdapter;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.view.ZoomImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @notice 大图查看
 */
@PageName(value = "查看大图|大图展示页")
@PageID(value = "page_show_big_pic")
public class BigPicActivity extends YmtPluginActivity {

    /**
     * Static descriptions of three catch blocks and of onCreate's execution. Each is combined with
     * the activity and the caught exception or saved state to build the join point given to
     * EventHandler.
     */
    private static JoinPoint.StaticPart imageListDecodeErrorPoint;
    private static JoinPoint.StaticPart positionParseErrorPoint;
    private static JoinPoint.StaticPart imageUrlDecodeErrorPoint;
    private static JoinPoint.StaticPart onCreatePoint;
    private boolean saveable = false;
    /**
     * Decoded image URLs, read by the page listener and the save listener. It stays null when
     * JsonHelper yields no array, and in that case the activity finishes.
     */
    String[] imageUrls;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BigPicActivity.java", BigPicActivity.class);
        imageListDecodeErrorPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.BigPicActivity", "java.io.UnsupportedEncodingException", "e"), 50);
        positionParseErrorPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.BigPicActivity", "java.lang.NumberFormatException", "e"), 57);
        imageUrlDecodeErrorPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.BigPicActivity", "java.lang.Exception", "<missing>"), 64);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.common_library.activity.BigPicActivity", "android.os.Bundle", "bundle", "", "void"), 40);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        EventHandler.getInstance().aroundPageShowing(new BigPicActivity$AjcClosure1(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void doOnCreate(BigPicActivity bigPicActivity, Bundle savedInstanceState, JoinPoint joinPoint){
        // This must come first: the base onCreate has to run before the layout is set and views
        // are looked up.
        bigPicActivity.superOnCreate(savedInstanceState);
        bigPicActivity.setContentView(R.layout.activity_bigpic);
        final ViewPager pager = (ViewPager) bigPicActivity.findViewById(R.id.vp_commodity_pic);
        final TextView saveImgTV = (TextView) bigPicActivity.findViewById(R.id.tv_save);
        final Intent intent = bigPicActivity.getIntent();
        bigPicActivity.imageUrls = JsonHelper.fromJson(intent.getStringExtra("imageList"), String[].class);
        // a missing list is left to the null check below, which finishes the page
        for (int i = 0; bigPicActivity.imageUrls != null && i < bigPicActivity.imageUrls.length; i++) {
            try {
                // Entries are decoded in place. An entry that fails to decode keeps its encoded
                // form, and the loop moves on to the next one.
                bigPicActivity.imageUrls[i] = URLDecoder.decode(bigPicActivity.imageUrls[i], "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                JoinPoint exceptionPoint = Factory.makeJP(imageListDecodeErrorPoint, bigPicActivity, null, e);
                EventHandler.getInstance().logHandlerException(exceptionPoint);
                e.printStackTrace();
            }
        }
        int currentPosition;
        try {
            // A missing extra also makes parseInt throw NumberFormatException, so a missing
            // position and a malformed one both fall back to 0.
            currentPosition = Integer.parseInt(intent.getStringExtra("currentPosition"));
        } catch (NumberFormatException e) {
            JoinPoint exceptionPoint = Factory.makeJP(positionParseErrorPoint, bigPicActivity, null, e);
            EventHandler.getInstance().logHandlerException(exceptionPoint);
            currentPosition = 0;
        }

        String currentImageUrl = intent.getStringExtra("currentImageUrl");
        if (currentImageUrl == null) {
            // Null becomes empty so that the isEmpty test in the page loop skips the URL search.
            currentImageUrl = "";
        } else {
            try {
                currentImageUrl = URLDecoder.decode(currentImageUrl,"utf-8");
            } catch (Exception e) {
                JoinPoint exceptionPoint = Factory.makeJP(imageUrlDecodeErrorPoint, bigPicActivity, null, e);
                EventHandler.getInstance().logHandlerException(exceptionPoint);
            }
        }
        String title = intent.getStringExtra("title");

        bigPicActivity.saveable = intent.getBooleanExtra("saveable", false);
        // saveable only sets whether the bottom bar is visible; the save listener is attached
        // either way.
        if (bigPicActivity.saveable) {
            bigPicActivity.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        } else {
            bigPicActivity.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
        bigPicActivity.setTitleText(TextUtils.isEmpty(title) ? "图片查看" : title);
        ArrayList<ZoomImageView> imageList = new ArrayList<ZoomImageView>();
        if (bigPicActivity.imageUrls == null) {
            // With no list there is nothing to show, so the page closes and no adapter or
            // listeners are set.
            bigPicActivity.finish();
        } else {
            // with a negative position the page showing currentImageUrl is selected, else page 0
            int selectedPosition = Math.max(currentPosition, 0);
            for (int i = 0; i < bigPicActivity.imageUrls.length; i++) {
                ZoomImageView imageView = new ZoomImageView(bigPicActivity);
                imageList.add(imageView);
                // Example: with position -1 and a URL equal to imageUrls[2], selectedPosition
                // becomes 2 and the counter reads "3/n". If several entries match, the last one
                // wins because the loop keeps overwriting.
                if (currentPosition < 0 && !TextUtils.isEmpty(currentImageUrl) &&
                        currentImageUrl.equals(bigPicActivity.imageUrls[i])) {
                    selectedPosition = i;
                }
            }
            // There is one ZoomImageView per URL in the same order, so adapter index i shows
            // imageUrls[i].
            pager.setAdapter(new BigPicPagerAdapter(bigPicActivity, imageList,bigPicActivity.imageUrls));
            pager.setCurrentItem(selectedPosition);
            bigPicActivity.getRightBtn().setText(selectedPosition + 1 + "/" +bigPicActivity.imageUrls.length);
            // From here on the counter set above is updated on every page change.
            pager.setOnPageChangeListener(new BigPicActivity$1(bigPicActivity));

            saveImgTV.setOnClickListener(new BigPicActivity$2(bigPicActivity, pager));
        }
    }


    /**
     * Same as the full overload, with saving turned off.
     */
    public static Intent getIntent2Me(Context context, String[] imageUrls, int currentPosition, String currentImageUrl, String title) {
        return getIntent2Me(context, imageUrls, currentPosition, currentImageUrl, title, false);
    }

    /**
     *
     * @param imageUrls 图片url数组
     * @param currentPosition 当前图片位置,如果不确定传入-1
     * @param currentImageUrl 当前图片url，如果不确定入传空
     * @param title 标题
     * @param saveable 是否可以保存
     */
    public static Intent getIntent2Me(Context context, String[] imageUrls, int currentPosition,
                                      String currentImageUrl, String title, boolean saveable) {
        Intent intent = YmtPluginActivity.createIntent(BigPicActivity.class);
        intent.putExtra("imageList", JsonHelper.toJson(imageUrls));
        // The position travels as a string because doOnCreate reads it with getStringExtra and
        // parseInt. A value of -1 makes the viewer search for currentImageUrl instead.
        intent.putExtra("currentPosition", currentPosition + "");
        intent.putExtra("currentImageUrl", currentImageUrl);
        intent.putExtra("title", title);
        intent.putExtra("saveable", saveable);
        return intent;
    }

    private void superOnCreate(Bundle savedInstanceState){
        // Exposes the base onCreate to the static doOnCreate, which cannot use super itself.
        super.onCreate(savedInstanceState);
    }
}

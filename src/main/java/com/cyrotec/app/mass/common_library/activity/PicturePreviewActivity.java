/*
 * Full-screen preview of the photos in MediaSelector.photoItems, one ZoomImageView per photo in a
 * ViewPager, where the user can toggle each photo's selection before confirming. onCreate runs
 * onCreateBody inside the page-showing advice. The body copies the shared list, builds the page
 * views, counts the initial selections and wires up the sibling listener classes. Those listeners
 * read and write this class's package-private fields. finish drops the unselected photos from the
 * copy and writes the rest back into the shared list, so the launching screen sees the new
 * selection.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.common_library.CommonLibraryApp;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.apiEntity.MediaSelector;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageID(value = "page_gallery_preview")
@PageName(value = "相册预览页面|预览选择的图片")
public class PicturePreviewActivity extends YmtPluginActivity {
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart parseLimitStaticPart = null;

    TextView titleView;
    TextView sendView;
    ViewPager viewPager;
    private CheckBox originCheckBox;
    CheckBox checkedCheckBox;

    /**
     * Count of selected photos; seeded in onCreateBody and recomputed in full by the selection
     * check box listener.
     */
    int selectedCount;

    //指定限制的大小
    int limitSize = 6;

    /**
     * Built in onCreateBody with memory and disk caching off and RGB_565 bitmaps, which take two
     * bytes per pixel.
     */
    DisplayImageOptions displayOptions;
    ArrayList<String> selectedPaths = new ArrayList<String>();
    ArrayList<ImageView> pageViews = new ArrayList<ImageView>();
    /**
     * Private copy of MediaSelector.photoItems; index i matches pageViews index i until finish
     * removes entries.
     */
    List<PhotoItem> photoItems;

    static {
        initStaticParts();
    }

    // Join point descriptors for the woven onCreate and the limit parse error handler
    private static void initStaticParts() {
        Factory factory = new Factory("PicturePreviewActivity.java", PicturePreviewActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.common_library.activity.PicturePreviewActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 51);
        parseLimitStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.PicturePreviewActivity",
                "java.lang.NumberFormatException", "e"), 211);
    }

    static final void onCreateBody(PicturePreviewActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_picture_preview);

        // A missing extra leaves 6, the same fallback getIntent2Me uses.
        activity.limitSize = activity.getIntent().getIntExtra("limit_size", 6);

        activity.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(false).delayBeforeLoading(0)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(CommonLibraryApp.getInstance().getResources().getDrawable(R.drawable.default_img_loading))
                .showImageOnFail(CommonLibraryApp.getInstance().getResources().getDrawable(R.drawable.default_img_empty)).build();
        activity.titleView = (TextView) activity.findViewById(R.id.tv_title);
        activity.sendView = (TextView) activity.findViewById(R.id.tv_send);
        activity.viewPager = (ViewPager) activity.findViewById(R.id.vp_preview);
        activity.originCheckBox = (CheckBox) activity.findViewById(R.id.cb_origin);
        activity.checkedCheckBox = (CheckBox) activity.findViewById(R.id.cb_checked);

        // The copy matters because finish clears the shared list and then refills it from this
        // one; if both were the same object, the clear would empty both.
        activity.photoItems = new ArrayList<>(MediaSelector.photoItems);

        for (PhotoItem item : activity.photoItems) {
            ZoomImageView zoomImageView = new ZoomImageView(activity);
            zoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            zoomImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.pageViews.add(zoomImageView);

            if (item.isSelect()) {
                activity.selectedCount++;
            }
        }

        // The listeners are attached further down, so checking the box here changes no photo. The
        // box starts checked whatever the first photo's flag is, because the page listener only
        // syncs it on later page changes.
        activity.checkedCheckBox.setChecked(true);
        // The shared list's size equals photoItems' size, because the copy was just made.
        activity.titleView.setText("1" + "/" + MediaSelector.photoItems.size());

        activity.viewPager.setCurrentItem(0);
        activity.viewPager.setAdapter(new PicturePreviewActivity$1(activity));

        // Shows the count even when it is zero; only the check box listener switches to the bare,
        // disabled form.
        activity.sendView.setText("确定" + "(" + activity.selectedCount + "/" + activity.limitSize + ")");
        activity.sendView.setOnClickListener(new PicturePreviewActivity$2(activity));

        activity.originCheckBox.setVisibility(View.GONE);

        activity.originCheckBox.setOnCheckedChangeListener(new PicturePreviewActivity$3(activity));

        activity.viewPager.addOnPageChangeListener(new PicturePreviewActivity$4(activity));

        activity.checkedCheckBox.setOnCheckedChangeListener(new PicturePreviewActivity$5(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Screen setup runs inside EventHandler.aroundPageShowing through the closure, not
        // directly here.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        EventHandler.getInstance().aroundPageShowing(new PicturePreviewActivity$AjcClosure1(new Object[]{this, savedInstanceState, point}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void finish() {
        // Stepping i back after a removal keeps the element that shifted into slot i from being
        // skipped. For example, with flags [no, no, yes] both unselected items go and only the
        // third remains.
        for (int i = 0; i < photoItems.size(); i++) {
            if (!photoItems.get(i).isSelect()) {
                photoItems.remove(i);
                i--;
            }
        }
        // The shared list is changed in place rather than reassigned, so every holder of that list
        // object sees the result.
        if (MediaSelector.photoItems != null) {
            MediaSelector.photoItems.clear();
            MediaSelector.photoItems.addAll(photoItems);
        }
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any press that no child view consumes closes the preview, which runs the
                // trimming finish above.
                PicturePreviewActivity.this.finish();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Parses limitSize as an int. A null or non-numeric value throws NumberFormatException, which
     * is reported to EventHandler and printed, and the limit stays 6. For example, "9" gives 9 and
     * "abc" gives 6.
     */
    public static Intent getIntent2Me(Context context, String limitSize) {
        Intent intent = createIntent(PicturePreviewActivity.class);
        int intLimit = 6;
        try {
            intLimit = Integer.parseInt(limitSize);
        } catch (NumberFormatException e) {
            JoinPoint exceptionPoint = Factory.makeJP(parseLimitStaticPart, null, null, e);
            EventHandler.getInstance().logHandlerException(exceptionPoint);
            e.printStackTrace();
        }
        intent.putExtra("limit_size", intLimit);
        return intent;
    }

    @Override
    public void onBackPressed(View view) {
        super.onBackPressed();
    }

    /**
     * onCreateBody is static and cannot use super, so it reaches the superclass onCreate through
     * this helper.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

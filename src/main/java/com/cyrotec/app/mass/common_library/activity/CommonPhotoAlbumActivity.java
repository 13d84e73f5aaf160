/*
 * Shows a swipeable full-screen gallery of pictures and short videos whose list arrives as JSON in
 * the launching intent, along with a caption, location, view time and comment count. onCreate
 * binds the views first, then loadAlbum parses the extras, builds one PhotoAlbumFragment per
 * entry, fills the info panel and wires the ViewPager so the "n/total" index and statistics follow
 * the selected page. A caption longer than two lines starts collapsed, and a tap or a vertical
 * fling on the info panel toggles it between two lines and up to five, through the shared expanded
 * and lineCount fields. The praise button sends a praise request for the dynamic, and the comment
 * area closes the gallery and opens the dynamic's details when the source is the business circle.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.lib.view.JCVideoPlayer;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.fragment.PhotoAlbumFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.CommonFragmentAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.TitleBar;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用在APP中预览的相册功能
 */
@PageName(value = "图片和视频展示|图片和视频展示页")
@PageID(value = "page_common_album")
public class CommonPhotoAlbumActivity extends YmtPluginActivity implements View.OnClickListener {

    private ViewPager photoPager;
    TextView indexText;
    private TextView locationText;
    TextView contentText;
    private TextView checkTimesText;
    private TextView commentNumText;
    public RelativeLayout photoInfoLayout;
    ImageView praiseView;
    private TitleBar titleBar;
    /**
     * Parsed from the "pages" extra; the pager position indexes straight into this list, one
     * fragment per entry.
     */
    List<VideoPicPreviewEntity> previews;
    private View commentView;
    private FrameLayout commentLayout;


    private String content;
    private String location;
    private String checkTime;
    private String customerName;
    /**
     * Written by both the fling listener and the panel click listener, so a fling and a tap always
     * agree on whether the next action collapses or expands.
     */
    boolean expanded = false;//内容是否展开
    /**
     * Start index from the "currentPage" extra (0 when missing or not a number), then replaced by
     * the selected position on each page change.
     */
    int currentPage;
    private int commentNum;
    private boolean autoPlay;
    private String dynamicCustomerId;
    String dynamicId;
    String fromPage;
    /**
     * Wrapped line count of the caption, measured in the delayed runnable; it stays 0 until then.
     */
    int lineCount;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        //上下滑动收起或展开内容
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            float verticalMinmum = 0;
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();

            // A positive y means the finger moved down, which collapses to two lines; moving up
            // expands to min(lineCount, 5), e.g. 8 lines shows 5 and 4 lines shows 4. A zero
            // vertical move changes nothing but still consumes the fling.
            if (y > verticalMinmum) {
                contentText.setMaxLines(2);
                expanded = false;
            } else if (y < verticalMinmum) {
                if (lineCount > 5) {
                    contentText.setMaxLines(5);
                } else {
                    contentText.setMaxLines(lineCount);
                }
                expanded = true;
            }

            return true;
        }
    };
    /**
     * Receives touches only after the caption is found to exceed two lines.
     */
    GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_photo_album_layout);
        // Order matters: loadAlbum writes into the views, so they must be bound first.
        initAlbumViews();
        loadAlbum();
    }

    private void initAlbumViews() {
        // The title bar may be null; loadAlbum checks it before setting the subtitle.
        titleBar = this.getTitleBar();
        photoPager = (ViewPager) findViewById(R.id.vp_photo_album);
        indexText = (TextView) findViewById(R.id.tv_photo_album_index);
        contentText = (TextView) findViewById(R.id.tv_photo_album_content);
        locationText = (TextView) findViewById(R.id.tv_photo_album_location);
        checkTimesText = (TextView) findViewById(R.id.tv_photo_album_check_times);
        commentNumText = (TextView) findViewById(R.id.tv_photo_album_comment_num);
        photoInfoLayout = (RelativeLayout) findViewById(R.id.rl_photo_album_info);
        praiseView = (ImageView) findViewById(R.id.iv_photo_album_praise);
        commentView = findViewById(R.id.rl_comment);

        // Praise and comment taps both route to this activity's onClick, which switches on the
        // view id.
        praiseView.setOnClickListener(this);

        commentLayout = (FrameLayout) findViewById(R.id.fl_comment);
        commentLayout.setOnClickListener(this);

        gestureDetector = new GestureDetector(this, gestureListener);
    }

    private void loadAlbum() {

        Intent intent = getIntent();
        Gson gson = new Gson();
        // A missing "pages" extra makes Gson return null, so the check below treats it like an
        // empty list.
        previews = gson.fromJson(intent.getStringExtra("pages"), new TypeToken<ArrayList<VideoPicPreviewEntity>>() {
        }.getType());
        if (previews == null || previews.size() == 0) {
            // With nothing to show the activity closes at once and none of the views or the pager
            // are set up.
            finish();
            return;
        }
        content = intent.getStringExtra("content");
        location = intent.getStringExtra("location");
        checkTime = intent.getStringExtra("check_time");
        customerName = intent.getStringExtra("customer_name");
        fromPage = intent.getStringExtra("from_page");
        dynamicId = intent.getStringExtra("dynamic_id");
        dynamicCustomerId = intent.getStringExtra("dynamic_customer_id");

        autoPlay = intent.getBooleanExtra("isAutoPlay", false);
        try {
            // Each number has its own try block, so a missing or non-numeric one keeps its 0
            // without skipping the other.
            currentPage = Integer.parseInt(intent.getStringExtra("currentPage"));
        } catch (Exception e) {
            // malformed or missing extras keep the defaults
        }
        try {
            commentNum = Integer.parseInt(intent.getStringExtra("comment_num"));
        } catch (Exception e) {
            // malformed or missing extras keep the defaults
        }
        // The customer name becomes the subtitle only when it is non-empty and a title bar exists.
        if (!TextUtils.isEmpty(customerName))
            if (titleBar != null)
                titleBar.setSubTitle(customerName);

        List<Fragment> fragments = new ArrayList<>();
        for (VideoPicPreviewEntity preview : previews) {
            // With a source page, each fragment gets the source and the auto-play flag; for the
            // business circle the source type is chosen per entry, as video when it has a video
            // URL and as a big picture otherwise.
            if (!TextUtils.isEmpty(fromPage)) {
                PhotoAlbumFragment fragment = PhotoAlbumFragment.getInstance(preview, fromPage, autoPlay);
                if ("business_circle".equals(fromPage)) {
                    fragment.setSourceType(TextUtils.isEmpty(preview.getV_url()) ? "business_big_pic" : "business_video");
                }
                fragments.add(fragment);
            } else {
                fragments.add(PhotoAlbumFragment.getInstance(preview));
            }
        }

        if (!TextUtils.isEmpty(location)) {
            locationText.setText(location);
        } else {
            // INVISIBLE keeps the location's space in the layout, while an empty check time below
            // uses GONE and frees it.
            locationText.setVisibility(View.INVISIBLE);
        }
        if ("business_circle".equals(fromPage)) {
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            String decoded;
            try {
                // The caption arrives URL-encoded and is then parsed as HTML; if decoding throws,
                // for example on a malformed percent escape, the raw text is used instead.
                decoded = URLDecoder.decode(content);
            } catch (Throwable e) {
                decoded = content;
            }
            contentText.setText(Html.fromHtml(decoded));

            // A TextView reports 0 lines before it has been laid out, so the line count is read
            // 500 ms later, once the caption has wrapped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lineCount = contentText.getLineCount();
                    // Only captions longer than two lines are collapsed and get the touch and
                    // click handlers; shorter ones stay static with expanded left false.
                    if (lineCount > 2) {
                        contentText.setMaxLines(2);
                        photoInfoLayout.setLongClickable(true);
                        photoInfoLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Every touch on the panel goes through the gesture detector,
                                // whose fling handler does the vertical collapse or expand.
                                return gestureDetector.onTouchEvent(event);
                            }
                        });
                        photoInfoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap toggle applies the same two-line and five-line limits as
                                // the fling, keyed on the shared expanded flag.
                                if (expanded) {
                                    contentText.setMaxLines(2);
                                    expanded = false;
                                } else {
                                    if (lineCount > 5) {
                                        contentText.setMaxLines(5);
                                    } else {
                                        contentText.setMaxLines(lineCount);
                                    }
                                    expanded = true;
                                }
                            }
                        });
                    }

                }
            }, 500);
        } else {
            contentText.setText("");
        }
        // The index is 1-based: a start page of 2 with 5 entries shows "3/5". It is set here
        // because the page-change callback only updates it when the selection changes.
        indexText.setText((currentPage + 1) + "/" + previews.size());
        if (!TextUtils.isEmpty(checkTime)) {
            checkTimesText.setText(checkTime);
        } else {
            checkTimesText.setVisibility(View.GONE);
        }
        // A count of zero, which is also the result of a missing or malformed extra, hides the
        // counter entirely.
        if (commentNum != 0) {
            commentNumText.setText(String.valueOf(commentNum));
            commentNumText.setVisibility(View.VISIBLE);
        } else {
            commentNumText.setText("");
            commentNumText.setVisibility(View.GONE);
        }
        // Tapping the comment count opens the dynamic's details only when a dynamic id was passed.
        if (!TextUtils.isEmpty(dynamicId))
            commentNumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginWorkHelper.goDynamicDetails(dynamicId);
                }
            });

        photoPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments));
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with the pager, logs a slide event when a source page
                // is known, then logs the entry's video URL if it has one, otherwise its preview
                // URL.
                currentPage = position;
                if (!TextUtils.isEmpty(fromPage)) {
                    StatServiceUtil.trackSourceEvent("browse_photo_album", "click", "type_slide", fromPage,null);
                }
                if (previews != null) {
                    indexText.setText((position + 1) + "/" + previews.size());
                    if (!TextUtils.isEmpty(previews.get(position).getV_url())) {
                        StatServiceUtil.trackEvent("ymt_short_video", "url", previews.get(position).getV_url());
                    } else {
                        StatServiceUtil.trackEvent("ymt_image", "url", previews.get(position).getPre_url());
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Jumps to the requested start entry after the adapter and listener are in place.
        photoPager.setCurrentItem(currentPage);
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity neither closes nor
        // logs the back event.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
            StatServiceUtil.trackSourceEvent("browse_photo_album", "click", "type_back", fromPage,null);
        }
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE, so repeated calls
     * alternate between shown and GONE.
     */
    public void hideOrShowPhotoInfo() {
        if (photoInfoLayout != null) {
            if (photoInfoLayout.getVisibility() == View.VISIBLE) {
                photoInfoLayout.setVisibility(View.GONE);
            } else {
                photoInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo_album_praise:
                StatServiceUtil.trackEvent("praise_click", "function", "pic_praise");
                addPraise(dynamicId, dynamicCustomerId);
                break;
            case R.id.fl_comment:
                StatServiceUtil.trackEvent("comment_click", "function", "pic_comment");
                // The gallery closes in every case; only business-circle sources then open the
                // dynamic's details, with the extra flag set to true.
                finish();
                if ("business_circle".equals(fromPage)) {
                    PluginWorkHelper.goDynamicDetails(dynamicId, true);
                }
                break;
        }
    }

    private void addPraise(String dynamicId, String dynamicCustomerId) {

        // A user with no customer id and no bound phone is sent to bind a phone instead, and no
        // request is made.
        if (UserInfoManager.getInstance().getCustomerId() == 0 && !PhoneNumberManager.getInstance().isPhoneBound()) {
            PhoneNumberManager.getInstance().goBindPhone("", this, false);
        } else {
            try {
                // Both ids are parsed before the progress dialog appears, so a null or non-numeric
                // id throws here, is caught and printed, and no dialog or request follows.
                long dynamicCustomerIdInt = Long.parseLong(dynamicCustomerId);
                long dynamicIdInt = Long.parseLong(dynamicId);
                showProgressDialog();

                // The callback always dismisses the dialog; only a successful response switches
                // the icon to the praised state and shows a toast.
                api.fetch(new UserInfoApi.BusinessCircleAddPraiseRequest(dynamicCustomerIdInt, dynamicIdInt), new APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
                        dismissProgressDialog();
                        // The praised icon and the toast appear only for a non-null response
                        // without a status error.
                        if (request instanceof UserInfoApi.BusinessCircleAddPraiseRequest && response != null && !response.isStatusError()) {
                            praiseView.setImageResource(R.drawable.icon_praised);
                            ToastUtil.show("+1赞");
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onPause() {
        // Releasing every video player on pause stops playback whenever the gallery leaves the
        // foreground, including when the comment tap closes it.
        JCVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Lets the user collect pictures and videos in a grid, uploads each picture as soon as it is
 * picked, and keeps local and remote paths in the shared SavedPicPath singleton. Camera and
 * gallery results enter through onActivityResult, are turned into preview entities by
 * TakePhotoManager, and saveUpPic starts one upload per picture while photoCount tracks how many
 * are still pending. completedResponse decrements that count and either writes the remote URL onto
 * the matching list entry or removes the entry. Video recordings arrive as local broadcasts that
 * add or remove the video in SavedPicPath and refresh the grid. The host calls confirm(); only
 * when no upload is pending does it build the lists read through getFileNameList,
 * getStringListFileName and getVideoPath.
 */
package com.cyrotec.app.plugin.common.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.fetchers.api.IAPICallback;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.adapter.PublishPicsAdapter;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.ToastUtil;
import com.cyrotec.basestyle.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so a host can forward taps to the add cell, and IAPICallback so
 * upload results come back to completedResponse.
 */
public class PublishImageFragment extends YmtPluginFragment implements View.OnClickListener, IAPICallback {

    /**
     * Argument keys read in onCreate; getBundle2Me writes only size, photo, video, gallery, hint
     * and in one overload "bg_color", so EXTRA_IS_ADD, EXTRA_PAGE_FORM, "layout" and
     * "add_pic_img_id" must be put into the Bundle by the caller.
     */
    private static final String EXTRA_SIZE = "allowedSize";
    private static final String EXTRA_PHOTO = "allow_photo";
    private static final String EXTRA_GALLERY = "allow_gallery"; // 允许从相册里面获取图片
    private static final String EXTRA_VIDEO = "allowe_video";//允许录制视频
    private static final String EXTRA_HINT = "hint";
    private static final String EXTRA_IS_ADD = "allowe_add";//是否允许添加
    private static final String EXTRA_PAGE_FORM = "page_from";//来自哪个入口页面
    /**
     * A missing argument reads as 0, and any value at or below zero is replaced by DEFSIZE in
     * onCreate, so an absent key gives 15.
     */
    private int size = 0; //最多可添加的数目
    /**
     * These true defaults hold only when there are no arguments at all; once a Bundle exists, a
     * missing key reads as false.
     */
    private boolean allow_photo = true;
    private boolean allow_gallery = true;
    private boolean allowe_video = true;
    /**
     * Read only when an adapter is built, in initView or clearPicGridView, so setFirstItemAdd must
     * be called before one of those to take effect.
     */
    private boolean firstItemAdd = true;

    private GridView gv_imageviews;
    private PublishPicsAdapter adapter;
    private Activity act;
    private RelativeLayout mainView;
    private PublishPictureUploadApi.PublishPictureUploadRequest picRequest;
    private TextView tv_hint;
    private String hint;
    private List<PicNameEntity> fileNameList;
    private List<String> videoPath;//视频地址
    private BroadcastReceiver br;

    /**
     * Only ever set to true inside this class, by the broadcast receiver; whoever reads it must
     * reset it.
     */
    public boolean isAddDeleVideo;//是否有删除列表中的视频、新增视频


    private static final int DEFSIZE = 15;
    private boolean isAddPic = true; //是否可以添加图片

    private int add_pic_img_id;//添加图片icon，默认设置为0
    //图片地址前缀
    public static String picUrl = YmtPluginApp.getInstance().getMutableString(R.string.publish_supply_img_url_header);

    private File choiceFile;

    private int bg_color;
    /**
     * Public action names that senders must use; the receiver in onCreate compares the intent
     * action against them.
     */
    public static final String INTENT_VIDEO_RECORDER_DONE = "INTENT_VIDEO_RECORDER_DONE";
    public static final String INTENT_REMOVED_RECORDED = "INTENT_REMOVED_RECORDED";
    private static final String INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED = "INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED";
    private String pageFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast to YmtPluginActivity in completedResponse and confirm, so it
        // must be of that type.
        act = getPluginActivity();
        int layoutId = 0;
        if (getArguments() != null) {
            this.size = getArguments().getInt(EXTRA_SIZE);
            allow_photo = getArguments().getBoolean(EXTRA_PHOTO);
            allow_gallery = getArguments().getBoolean(EXTRA_GALLERY);
            allowe_video = getArguments().getBoolean(EXTRA_VIDEO);
            hint = getArguments().getString(EXTRA_HINT);
            bg_color = getArguments().getInt("bg_color");
            // Unlike the other flags, a missing key here defaults to true.
            isAddPic = getArguments().getBoolean(EXTRA_IS_ADD, true);
            pageFrom = getArguments().getString(EXTRA_PAGE_FORM);
            layoutId = getArguments().getInt("layout");
            add_pic_img_id = getArguments().getInt("add_pic_img_id");
        }
        // A custom layout id wins, then a non-zero bg_color picks the second built-in layout, else
        // the default; any layout must have a RelativeLayout root with tv_hint and gv_imageviews,
        // since initView looks them up and casts.
        if (layoutId != 0) {
            // Inflated with no parent in onCreate so the same view survives repeated onCreateView
            // calls.
            mainView = (RelativeLayout) LayoutInflater.from(act).inflate(layoutId, null);
        } else if (bg_color != 0) {
            mainView = (RelativeLayout) LayoutInflater.
                    from(act).inflate(R.layout.activity_publish_image_2, null);
        } else {
            mainView = (RelativeLayout) LayoutInflater.from(act).inflate(R.layout.activity_publish_image, null);
        }
        if (size <= 0) {
            size = DEFSIZE;
        }
        // Must run after mainView is inflated and size is clamped, because initView reads both.
        initView();
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stores the preview and video paths in the shared SavedPicPath, flags the video
                // change and redraws the grid.
                if (intent != null && INTENT_VIDEO_RECORDER_DONE.equals(intent.getAction())) {//录制完成
                    SavedPicPath.getInstance().setLocalVideoPreview(intent.getStringExtra("videoPreviewFilePath"),
                            intent.getStringExtra("videoFilePath")); //视频文件路径
                    isAddDeleVideo = true;
                    refreshGv();
                } else if (intent != null && INTENT_REMOVED_RECORDED.equals(intent.getAction())) {//去除录制
                    // Removal is keyed by the preview path, the same value that was stored when
                    // the recording finished.
                    SavedPicPath.getInstance().delItemByPrePic(intent.getStringExtra("videoPreviewFilePath"));
                    isAddDeleVideo = true;
                    refreshGv();
                }
            }
        };
        IntentFilter filter = new IntentFilter(INTENT_VIDEO_RECORDER_DONE);
        filter.addAction(INTENT_REMOVED_RECORDED);
        filter.addAction(INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED);
        // This receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(br, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment whose view is recreated gets the same mainView back; Android throws
        // IllegalStateException if a view with a parent is added again, so it is detached first.
        if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        return mainView;
    }

    private void initView() {
        tv_hint = (TextView) mainView.findViewById(R.id.tv_hint);
        if (!TextUtils.isEmpty(hint)) {
            // The hint is parsed as HTML, so markup in it styles the text.
            tv_hint.setText(Html.fromHtml(hint));
            tv_hint.setTextSize(DisplayUtil.getFontSize(R.dimen.px_28));
            if(bg_color != 0) {
                tv_hint.setBackgroundColor(bg_color);
            }
        } else {
            tv_hint.setVisibility(View.GONE);
        }
        // The adapter takes the values read in onCreate at this moment; later changes to these
        // fields reach it only when clearPicGridView builds a new adapter.
        adapter = new PublishPicsAdapter(act, size, allowe_video, allow_gallery, allow_photo, firstItemAdd, tv_hint,pageFrom);
        adapter.setIsCanChick(isAddPic);
        adapter.setAdd_pic_img_id(add_pic_img_id);
        gv_imageviews = (GridView) mainView.findViewById(R.id.gv_imageviews);
        gv_imageviews.setAdapter(adapter);
        // Turns a short, still tap on the grid into a click on its last child, the add cell;
        // returning false leaves item clicks and scrolling to the grid itself.
        gv_imageviews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The down position and time are kept as Float and Long tags on the view
                        // for the up event to compare against.
                        view.setTag(R.id.tag_1, motionEvent.getY());
                        view.setTag(R.id.tag_2, System.currentTimeMillis());
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        float y2 = motionEvent.getY();
                        long upTime = System.currentTimeMillis();
                        // Example: down at y=200 and t=1000, up at y=200.4 and t=1150 gives 0.4 px
                        // and 150 ms, under 1 dp and between 10 and 400 ms, so the click fires if
                        // the adapter reports fewer items than size. Any exception in this
                        // handler, such as a cast failing on the Integer 0 left by a reset, is
                        // caught below and the tap is ignored.
                        float offset_y = Math.abs(y2 - (float) view.getTag(R.id.tag_1));
                        long offset_time = upTime - (long) view.getTag(R.id.tag_2);
                        LogUtil.ld(offset_y + "    " + offset_time);
                        // 轻点空白区域时触发最后一项（添加按钮）的点击
                        if (offset_y < DisplayUtil.dip2px(1) && offset_time > 10 && offset_time < 400 &&
                                adapter.getCount() < size && gv_imageviews != null && gv_imageviews.getChildCount() > 0) {
                            View lastChild = gv_imageviews.getChildAt(gv_imageviews.getChildCount() - 1);
                            if (lastChild != null) {
                                lastChild.performClick();
                            }
                        }
                        // Both tags are reset after every up or cancel so a later up cannot reuse
                        // this gesture's values.
                        view.setTag(R.id.tag_1, 0);
                        view.setTag(R.id.tag_2, 0);
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setTag(R.id.tag_1, 0);
                        view.setTag(R.id.tag_2, 0);
                    }
                } catch (Throwable e) {
                }
                return false;
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or gallery pick changes nothing.
        if(resultCode != Activity.RESULT_CANCELED) {
            // Any non-cancelled result makes the grid visible again, even for request codes not
            // handled below.
            gv_imageviews.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO://拍照
                case REQUEST_GALLERY: //相册
                    // A null or empty list is reported as a compression failure and nothing is
                    // uploaded or stored.
                    List<VideoPicPreviewEntity> list = TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, getAttachActivity(), null);
                    if (list == null || list.size() == 0) {
                        ToastUtil.showInCenter(BaseYMTApp.getApp().getResources().getString(R.string.pic_compress_fail));
                        return;
                    }
                    saveUpPic(list);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the most recent upload response; overwritten on each one.
     */
    private PublishPictureUploadApi.PublishPictureUploadResponse rsp;
    /**
     * Number of picture uploads in flight: raised once per picture request in upFile and lowered
     * once per upload response, success or failure; confirm collects results only at zero.
     */
    int photoCount;

    /**
     * 不管相机还是相册 ，都取到缓存文件上面去了，在去上传地址
     */
    private void saveUpPic(List<VideoPicPreviewEntity> entity) {
        // upFile only sends requests; the list is then stored in SavedPicPath, where
        // completedResponse looks entries up. The cast throws ClassCastException unless the list
        // really is an ArrayList.
        if (entity !=null && entity.size() > 0) {
            upFile(entity);
            SavedPicPath.getInstance().setVideo_pic_url((ArrayList<VideoPicPreviewEntity>) entity);
        }
    }


    public void setFile(File file) {
        this.choiceFile = file;
    }


    public void upFile(List<VideoPicPreviewEntity> list) {
        // Example: two pictures and one video start two requests and raise photoCount by 2, while
        // the video entry only redraws the grid and closes the dialog opened for it.
        for(VideoPicPreviewEntity entity : list) {
            DialogHelper.showProgressDialog(getAttachActivity());
            if (entity.getFile_type() == 0) {//0图片  1视频
                picRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
                picRequest.picFilePath = entity.getPre_url();
                // The response is delivered to this fragment's completedResponse.
                BaseYMTApp.getApp().getApiManager().fetch(picRequest, this);
                photoCount++;
            } else {
                adapter.notifyDataSetChanged();
                DialogHelper.dismissProgressDialog();
            }
        }
    }


    /**
     * 单张图片处理 :  现在是保存到集合里面去,在进行批量的保存
     */
    @Override
    public void completedResponse(IAPIRequest httpRequest, DataResponse response) {
        // The dialog is closed on every response, including ones for other request types.
        DialogHelper.dismissProgressDialog();
        if (httpRequest instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
            // Decremented before the result is checked, so failed uploads also count as finished;
            // at zero the host's dialog shown by confirm is closed.
            photoCount--;
            if (photoCount == 0) ((YmtPluginActivity) act).dismissProgressDialog();
            if (response.success) {
                rsp = (PublishPictureUploadApi.PublishPictureUploadResponse) response.responseData;
                // A status of 0 marks a successful upload; any other status is handled as a
                // failure below.
                if (rsp != null && rsp.getStatus() == 0) {
                    String remoteFullPic = rsp.getPicture();//全路径
                    String remotePrePic = rsp.getPath();//部分路径

                    // Records the remote short path against the full URL in the shared upload map.
                    SavedPicPath.getInstance().putUpLoadFile(remotePrePic, remoteFullPic);
                    List<VideoPicPreviewEntity> videoPicPreviewEntityList = SavedPicPath.getInstance()
                            .getVideo_pic_url_list();
                    // The first entry whose local pre_url equals the path returned by the server
                    // gets the full URL in v_url, which setUpLoadFile later collects; with no
                    // match nothing is updated.
                    for (VideoPicPreviewEntity videoPicPreviewEntity : videoPicPreviewEntityList) {
                        String pre_url = videoPicPreviewEntity.getPre_url();
                        if (pre_url.equals(rsp.getPath())) {
                            videoPicPreviewEntity.setV_url(remoteFullPic);
                            break;
                        }
                    }
                    tv_hint.setVisibility(View.GONE);
                } else {
                    ToastUtil.show("图片上传失败");
                    if (rsp != null) {
                        // A non-zero status removes the entry from the shared list, as does a
                        // request that fails below.
                        SavedPicPath.getInstance().delItemByPrePic(rsp.getPath());
                    }
                }
            } else {
                ToastUtil.show("图片上传失败");
                // When the request itself fails, the entry is removed by the local path that was
                // sent.
                SavedPicPath.getInstance().delItemByPrePic(((PublishPictureUploadApi.PublishPictureUploadRequest) httpRequest).picFilePath);
            }
            // The grid is redrawn after every upload response so added or removed entries show up.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Left empty; all upload handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest httpRequest, DataResponse response) {
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Each overload builds a fresh Bundle for setArguments; keys it leaves out read as false, 0 or
     * null in onCreate, so without a hint tv_hint is hidden.
     */
    public static Bundle getBundle2Me(Context context, int allowedSize, boolean allow_photo, boolean allow_video, boolean allow_gallery) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, allowedSize);
        bundle.putBoolean(EXTRA_PHOTO, allow_photo);
        bundle.putBoolean(EXTRA_VIDEO, allow_video);
        bundle.putBoolean(EXTRA_GALLERY, allow_gallery);
        return bundle;
    }

    public static Bundle getBundle2Me(Context context, int allowedSize, boolean allow_photo, boolean allow_video, boolean allow_gallery, String hint) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, allowedSize);
        bundle.putBoolean(EXTRA_PHOTO, allow_photo);
        bundle.putBoolean(EXTRA_VIDEO, allow_video);
        bundle.putBoolean(EXTRA_GALLERY, allow_gallery);
        bundle.putString(EXTRA_HINT, hint);
        return bundle;
    }

    /**
     * A non-zero bg_color selects activity_publish_image_2 and colours the hint background.
     */
    public static Bundle getBundle2Me(Context context, int allowedSize, boolean allow_photo, boolean allow_video, boolean allow_gallery, String hint, int bg_color) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, allowedSize);
        bundle.putBoolean(EXTRA_PHOTO, allow_photo);
        bundle.putBoolean(EXTRA_VIDEO, allow_video);
        bundle.putBoolean(EXTRA_GALLERY, allow_gallery);
        bundle.putString(EXTRA_HINT, hint);
        bundle.putInt("bg_color", bg_color);
        return bundle;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 图片全部上传完成时收集结果并返回true，否则显示进度框并返回false
     */
    public boolean confirm() {
        // Example: with two uploads pending it shows the host dialog and returns false;
        // completedResponse closes that dialog when the count reaches 0, but the caller must call
        // confirm again to get the lists built.
        boolean allUploaded = false;
        if (photoCount == 0) {
            ((YmtPluginActivity) act).dismissProgressDialog();
            // Rebuilds fileNameList and videoPath from the shared list, replacing any earlier
            // result.
            setUpLoadFile();
            allUploaded = true;
        } else {
            ((YmtPluginActivity) act).showProgressDialog();
            allUploaded = false;
        }
        return allUploaded;
    }


    private void setUploadFileName() {
        fileNameList = new ArrayList<PicNameEntity>();
        Map<String, String> map = SavedPicPath.getInstance().getUpLoadFileMap();
        Map<String, String> toDrop = new HashMap<String, String>();
        for (String filename : map.keySet()) {
            String remoteFullPic = map.get(filename);//全路径
            List<VideoPicPreviewEntity> videoPicPreviewEntityList = SavedPicPath.getInstance()
                    .getVideo_pic_url_list();
            boolean isSave = true;
            for (VideoPicPreviewEntity videoPicPreviewEntity : videoPicPreviewEntityList) {
                String pre_url = videoPicPreviewEntity.getPre_url();
                if (pre_url.equals(filename)) {
                    isSave = false;
                }
            }
            if (isSave) {
                toDrop.put(filename, remoteFullPic);
            }

        }
        for (String key : toDrop.keySet()) {
            map.remove(key);
        }
        for (String filename : map.keySet()) {
            PicNameEntity picNameEntity = new PicNameEntity();
            picNameEntity.setFilename(map.get(filename));
            fileNameList.add(picNameEntity);
        }

    }

    private void setUpLoadFile() {
        // Splits the shared list by file type: remote URLs of pictures go to fileNameList, the
        // v_url of every other entry goes to videoPath. Pictures whose upload failed were already
        // removed from the list and so do not appear.
        fileNameList = new ArrayList<PicNameEntity>();
        videoPath = new ArrayList<>();
        List<VideoPicPreviewEntity> videoPicPreviewEntityList = SavedPicPath.getInstance()
                .getVideo_pic_url_list();
        for (VideoPicPreviewEntity videoPicPreviewEntity : videoPicPreviewEntityList) {
            if(videoPicPreviewEntity.getFile_type() == 0) {
                fileNameList.add(new PicNameEntity(videoPicPreviewEntity.getV_url()));
            } else {
                videoPath.add(videoPicPreviewEntity.getV_url());
            }
        }
    }

    /**
     * Safe to call before initView, since a null adapter is skipped; the broadcast receiver uses
     * it after changing SavedPicPath.
     */
    public void refreshGv() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Null until confirm has once returned true.
     */
    public List<PicNameEntity> getFileNameList() {
        return fileNameList;
    }

    /**
     * Returns an empty list, not null, when confirm has not yet filled fileNameList.
     */
    public List<String> getStringListFileName() {
        List<String> list = new ArrayList<>();
        if (fileNameList != null && fileNameList.size() > 0) {
            for (PicNameEntity entity : fileNameList) {
                list.add(entity.getFilename());
            }
        }
        return list;
    }

    /**
     * Null until confirm has once returned true.
     */
    public List<String> getVideoPath() {
        return videoPath;
    }

    public void setFirstItemAdd(boolean firstItemAdd) {
        this.firstItemAdd = firstItemAdd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (br != null) {
            // LocalBroadcastManager.getInstance returns the same app-wide instance, so this
            // removes the receiver registered in onCreate.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(br);
        }
    }


    /**
     * A string starting with http and containing app/ sets picUrl to everything before its first
     * app/, so a prefix P followed by app/a.jpg leaves P; other strings leave picUrl unchanged.
     */
    public static void formatPicStr(String picStr) {
        if (!TextUtils.isEmpty(picStr) && picStr.startsWith("http")
                && picStr.contains("app/")) {
            picUrl = picStr.substring(0, picStr.indexOf("app/"));
            LogUtil.ld("图片地址：" + picStr);
        }
    }

    public void setIsCanAddPic(boolean isCanChick) {
        if (adapter != null) {
            adapter.setIsCanChick(isCanChick);
            // notifyDataSetInvalidated makes the grid rebuild every cell so the new clickable
            // state shows at once.
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * 清空图片并刷新gridview
     */
    public void clearPicGridView(boolean isCanChick) {
        // The shared list is emptied first; the adapter is replaced only if initView has already
        // created one, using the current flags and the given clickable state.
        SavedPicPath.getInstance().removeList();
        if (null != adapter) {
            adapter = new PublishPicsAdapter(act, size, allowe_video, allow_gallery, allow_photo, firstItemAdd, tv_hint,pageFrom);
            adapter.setIsCanChick(isCanChick);
            gv_imageviews.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Performs the same forwarding as the tap handler but without the movement and timing
        // checks.
        if (adapter.getCount() < size
                && gv_imageviews != null && gv_imageviews.getChildCount() > 0) {
            View lastChild = gv_imageviews.getChildAt(gv_imageviews.getChildCount() - 1);
            if (lastChild != null) {
                lastChild.performClick();
            }
        }
    }

    /**
     * Returns false before initView has created the adapter.
     */
    public boolean getIsDeletePic() {
        if(adapter != null) {
            return adapter.getIsDeletePic();
        }
        return false;
    }
}

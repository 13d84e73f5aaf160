/*
 * Adapter for the picked pictures and videos on a publish screen, backed by a list of
 * VideoPicPreviewEntity taken from SavedPicPath while caching is on. The constructor drops broken
 * entries and builds a click listener sized to the slots left. getCount adds a trailing add-button
 * cell while room remains and also toggles the hint text. getView draws either that add cell or a
 * preview loaded from a remote URL, a local video path or a decoded local file. Deletions come
 * back through refreshGv, which records that one happened and redraws.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.listener.PublishImageViewOnClickListener;
import com.cyrotec.app.plugin.common.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.util.PicUtil;
import com.cyrotec.basestyle.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishPicsAdapter extends BaseAdapter implements ShowBigBitmapPopPublish.RefreshGvListener {
    /**
     * When false, getCount counts no add cell. getView still treats the position equal to the list
     * size as the add cell.
     */
    private boolean firstItemAdd = true;//是否添加上第一个添加 按钮
    private boolean isUseCache = true;
    private boolean isDeletePic = false;
    ViewHolder holder;
    /**
     * Zero means use the default add drawables, which differ by whether the add cell is clickable.
     */
    private int add_pic_img_id = 0;
    private String picPath;
    private String videoPath;
    private Context context;
    List<VideoPicPreviewEntity> localPathList;
    private int allowedSize;
    private PublishImageViewOnClickListener onClickListener;
    private boolean allow_video;
    private boolean allow_photo;
    private boolean allow_gallery;
    private boolean isCanChick;
    private TextView tv_hint;
    private String pageFrom;

    public PublishPicsAdapter(Context context, int allowedSize, boolean allow_video, boolean allow_gallery,
                              boolean allow_photo, boolean firstItemAdd, TextView tv_hint, String pageFrom) {
        super();
        this.context = context;
        this.allowedSize = allowedSize;
        this.allow_gallery = allow_gallery;
        this.allow_photo = allow_photo;
        this.allow_video = allow_video;
        this.firstItemAdd = firstItemAdd;
        this.tv_hint = tv_hint;
        this.pageFrom = pageFrom;
        localPathList = isUseCache ? SavedPicPath.getInstance().getVideo_pic_url_list() : new ArrayList<VideoPicPreviewEntity>();
        // Collects entries to drop. A picture (file_type 0) goes if it has no pre_url, or has
        // url_type 0 and no v_url. A video (file_type 1) with url_type 0 goes if its pre_url file
        // is missing or empty.
        List<VideoPicPreviewEntity> needDeleteList = new ArrayList<>();
        for (int i = 0; i < localPathList.size(); i++) {
            VideoPicPreviewEntity entity = localPathList.get(i);
            if (entity.getFile_type() == 0) { //0:图片
                if (TextUtils.isEmpty(entity.getPre_url()) || (TextUtils.isEmpty(entity.getV_url()) && entity.getUrl_type() == 0)) {
                    needDeleteList.add(entity);
                }
            } else if (entity.getFile_type() == 1) { //1:视频
                if (entity.getUrl_type() == 0) {
                    File file = new File(entity.getPre_url());
                    // File.length returns 0 for a file that does not exist, so this check catches
                    // both missing and empty files.
                    if (file == null || file.length() == 0) {
                        needDeleteList.add(entity);
                    }
                }
            }
        }
        // Removal waits until after the scan so the loop's indexes stay valid while it runs.
        localPathList.removeAll(needDeleteList);
        // Example: allowedSize 9 with 3 entries kept leaves 6 slots. This listener is later set on
        // the existing entry cells in fillPic.
        int remainingSize = this.allowedSize - localPathList.size();
        onClickListener = new PublishImageViewOnClickListener(context, this, remainingSize, allow_video, allow_gallery, allow_photo, pageFrom);
    }

    public void setIsUseCache(boolean isUseCache) {
        this.isUseCache = isUseCache;
    }

    @Override
    public int getCount() {
        // Example with the add cell on and allowedSize 9: 3 entries give 4 cells, with the add
        // cell at index 3. 8 entries give 9 cells, with the add cell at index 8. 9 entries also
        // give 9 cells, all of them entries, so no add cell appears.
        int listSize = 0;
        if (!firstItemAdd) {
            listSize = localPathList.size();
        } else if (localPathList.size() + 1 < this.allowedSize) {
            listSize = localPathList.size() + 1;
        } else {
            listSize = this.allowedSize;
        }
        // The hint shows when the add cell is off and nothing is listed, or when exactly one cell
        // is listed, such as a lone add cell. The next check hides it again when a single entry
        // fills a one-slot limit.
        if ((!firstItemAdd && listSize == 0) || listSize == 1) {
            tv_hint.setVisibility(View.VISIBLE);
        } else {
            tv_hint.setVisibility(View.GONE);
        }
        if (localPathList.size() == 1 && allowedSize == 1) {
            tv_hint.setVisibility(View.GONE);

        }
        return listSize;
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
        // holder is a single field shared across calls and overwritten here each time. fillPic
        // reads it, so it must be set before fillPic runs.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_supply_detail_image, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The views are looked up again on every call, recycled views included.
        holder.preview = (ImageView) convertView.findViewById(R.id.iv_preview);
        holder.previewIcon = (ImageView) convertView.findViewById(R.id.iv_preview_icon);
        // Cleared first so a recycled cell does not keep the video marker from its previous row.
        holder.previewIcon.setVisibility(View.GONE);


        Log.e("getview pos:", "" + position);
        // The position equal to the entry count is the add cell.
        if (localPathList.size() == position) {
            convertView.setId(position);
            // Computed from the current list size, unlike the constructor's count, which the entry
            // cells use.
            int remainingSize = this.allowedSize - localPathList.size();

            if (isCanChick) {
                //如果添加图片按钮可以点击
                if (add_pic_img_id != 0) {
                    holder.preview.setImageResource(add_pic_img_id);
                } else {
                    holder.preview.setImageResource(R.drawable.publish_supply_add_true);
                }
                // A fresh listener is built on each bind so its remaining count matches the list
                // at this moment.
                convertView.setOnClickListener(new PublishImageViewOnClickListener(context, this, remainingSize, allow_video, allow_gallery, allow_photo, pageFrom));
            } else {
                //不可以点击
                if (add_pic_img_id != 0) {
                    holder.preview.setImageResource(add_pic_img_id);
                } else {
                    holder.preview.setImageResource(R.drawable.publish_supply_add_false);
                }
            }

            // The add cell is hidden once the list has reached allowedSize.
            if (localPathList.size() == this.allowedSize) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else {
            // picPath and videoPath are fields filled here for fillPic to read.
            picPath = localPathList.get(position).getPre_url();
            videoPath = localPathList.get(position).getV_url();
            fillPic(position, convertView);
            // previewIcon marks video entries (file_type 1). It stays hidden for pictures.
            if (localPathList.get(position).getFile_type() == 0) {
                holder.previewIcon.setVisibility(View.GONE);
            } else if (localPathList.get(position).getFile_type() == 1) {
                holder.previewIcon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView preview;
        ImageView previewIcon;
    }

    private void fillPic(int position, View convertView) {
        convertView.setId(position);
        convertView.setOnClickListener(onClickListener);
        if (localPathList.get(position).getUrl_type() == 1) {
            if (picPath != null && picPath.trim().length() > 0) {
                if (!picPath.contains(PublishImageFragment.picUrl)) {
                    PublishImageFragment.formatPicStr(picPath);
                }
                // ImageLoader loads asynchronously, so this placeholder stays visible until the
                // load finishes, or for good if the load fails.
                holder.preview.setImageResource(R.drawable.default_supply_icon);
                if (localPathList.get(position).getFile_type() == 1 && !picPath.startsWith("http")) {
                    if (position != localPathList.size()) {
                        ImageLoader.getInstance().displayImage("file://" + picPath, holder.preview);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(picPath,
                            context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                            context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)), holder.preview);
                }
            }
        } else {
            Bitmap bitmap = BitmapUtil.
                    decodeSampledBitmapFromFile(picPath, context.getResources().getInteger(R.integer.upload_pic_preview_size),
                            context.getResources().getInteger(R.integer.upload_pic_preview_size));
            // If decoding returns null, the ImageView keeps whatever image it showed before.
            if (bitmap != null) {
                holder.preview.setImageBitmap(bitmap);
            }
        }


    }

    @Override
    public void refreshGv(int position) {

        // Called through RefreshGvListener. position must be a valid index into the entry list.
        localPathList.remove(position);
        // The flag stays true once any entry has been removed; nothing in this adapter clears it.
        isDeletePic = true;
        this.notifyDataSetChanged();
    }

    //用来判断图片是否删除
    public boolean getIsDeletePic() {
        return isDeletePic;
    }

    /**
     * Decides whether the add cell gets a click listener and which default drawable it shows.
     */
    public void setIsCanChick(boolean isCanChick) {
        this.isCanChick = isCanChick;
    }

    public void setAdd_pic_img_id(int add_pic_img_id) {
        this.add_pic_img_id = add_pic_img_id;
    }

}

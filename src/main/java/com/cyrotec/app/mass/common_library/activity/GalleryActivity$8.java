package com.cyrotec.app.mass.common_library.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.mass.common_library.apiEntity.MediaSelector;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.util.ToastUtil;

/**
 * Grid cell tap: a selected item is unselected and the rest are renumbered 1..n in selection
 * order; an unselected one is selected with the next number, unless the limit is reached, which
 * only toasts. The camera tile (cell 0 of the "所有" album) has its own listener.
 */
class GalleryActivity$8 implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryActivity$8(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0 && activity.album.isAll()) {
            return;
        }
        PhotoItem item = activity.photoAdapter.getPhotoItem(position);
        if (item.isSelect()) {
            item.setSelect(false);
            MediaSelector.photoItems.remove(item);
            for (int i = 0; i < MediaSelector.photoItems.size(); i++) {
                MediaSelector.photoItems.get(i).setOrder(i + 1);
            }
        } else if (MediaSelector.photoItems.size() >= activity.limitSize) {
            ToastUtil.show("最多只能选择" + activity.limitSize + "张");
        } else {
            item.setSelect(true);
            MediaSelector.photoItems.add(item);
            item.setOrder(MediaSelector.photoItems.size());
        }
        GalleryActivity.access$300(activity, item, item.isSelect());
        activity.photoAdapter.notifyDataSetChanged();
    }
}

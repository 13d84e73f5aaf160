package com.cyrotec.app.mass.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Stand-in for the host app's list-row holder helper (outside this plug-in): the classic
 * SparseArray of child views kept in the row view's tag, so each id is looked up once per row.
 */
public class ViewHolderUtil {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}

/*
 * A static, mutable list of PhotoItem that every caller in the process shares.
 */
package com.cyrotec.app.mass.common_library.apiEntity;

import com.cyrotec.app.plugin.common.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class MediaSelector {
    public static List<PhotoItem> photoItems = new ArrayList<>();
}

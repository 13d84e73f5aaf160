/*
 * Describes one guide entry: an id, how many times to show it (1 unless set), a page id and its
 * tips.
 */
package com.cyrotec.app.mass.common_library.apiEntity;

import java.util.ArrayList;
import java.util.List;

public class UserGuideTipEntity {
    public int id;
    public int show_times = 1;
    public String page_id;
    public List<TipEntity> tips;

    public UserGuideTipEntity copy() {
        UserGuideTipEntity entity = new UserGuideTipEntity();
        entity.id = this.id;
        entity.show_times = this.show_times;
        entity.page_id = this.page_id;
        // Copies the list but not the TipEntity objects, which stay shared; tips must be non-null
        // or the ArrayList constructor throws.
        entity.tips = new ArrayList<>(this.tips);
        return entity;
    }

    public static class TipEntity {
        public String text;
        public String view;
        public String targe_url;
    }
}

/*
 * Gson binding for a tab's cell file: a top-level items list whose entries each hold an icon,
 * tips, color lists, target layers, a lock flag and optional sub-items. objectFromData parses the
 * whole JSON string in one call.
 */
package com.lorvotor.pastel.doll.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * 一个tab的格子文件（tab的nexturl）
 */
public class ConfigImageFromData {
    /**
     * Null when the JSON has no items key, because Gson leaves missing fields at their defaults.
     */
    private List<ItemsBean> items;

    public static ConfigImageFromData objectFromData(String json) {
        // Builds a new Gson on each call. Malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(json, ConfigImageFromData.class);
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String log;
        private String icon;
        private int tips;
        private List<Integer> color;
        private List<List<Integer>> colors;
        private List<Integer> sence;
        /**
         * A missing lock key reads as false, so cells are unlocked by default.
         */
        private boolean lock;
        private List<ItemBean> item;

        public String getLog() {
            return log;
        }

        public String getIcon() {
            return icon;
        }

        public int getTips() {
            return tips;
        }

        public List<Integer> getColor() {
            return color;
        }

        /** 三组颜色（三色图层用） */
        public List<List<Integer>> getColors() {
            return colors;
        }

        /** 颜色格子作用的图层 */
        public List<Integer> getSence() {
            return sence;
        }

        public boolean isLock() {
            return lock;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        /** 子图层 */
        public static class ItemBean {
            private String icon;
            private int tips;
            private List<Integer> color;
            /**
             * A missing edit key reads as false.
             */
            private boolean edit;

            public String getIcon() {
                return icon;
            }

            public int getTips() {
                return tips;
            }

            public List<Integer> getColor() {
                return color;
            }

            public boolean isEdit() {
                return edit;
            }
        }
    }
}

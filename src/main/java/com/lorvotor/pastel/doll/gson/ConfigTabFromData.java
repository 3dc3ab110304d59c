/*
 * Gson binding for the tab config: a single items object that holds layer indices, lists of layer
 * positions, a default outfit list and the tab list. objectFromData parses the JSON string in one
 * call. Keys missing from the JSON leave lists and objects null and ints 0.
 */
package com.lorvotor.pastel.doll.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * xml/config1.json：图层设置、默认搭配和tab列表
 */
public class ConfigTabFromData {
    /**
     * Here items is an object, unlike the list in ConfigImageFromData, so the JSON must use an
     * object for this key.
     */
    private ItemsBean items;

    public static ConfigTabFromData objectFromData(String json) {
        // Malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(json, ConfigTabFromData.class);
    }

    public ItemsBean getItems() {
        return items;
    }

    public static class ItemsBean {
        /**
         * A missing key gives 0, which is also a valid layer index, so absence cannot be told
         * apart from layer 0.
         */
        private int sencePosYanBai;
        private int sencePosYanZhu;
        /**
         * These position lists are null when their keys are absent, so readers must check before
         * iterating.
         */
        private List<Integer> sencePosAndColoursImage;
        private List<Integer> listFairbChange;
        private List<Integer> listFairbChangeHsb;
        private List<DefBean> def;
        private List<ItemBeanX> item;

        public int getSencePosYanBai() {
            return sencePosYanBai;
        }

        public int getSencePosYanZhu() {
            return sencePosYanZhu;
        }

        public List<Integer> getSencePosAndColoursImage() {
            return sencePosAndColoursImage;
        }

        public List<Integer> getListFairbChange() {
            return listFairbChange;
        }

        public List<Integer> getListFairbChangeHsb() {
            return listFairbChangeHsb;
        }

        public List<DefBean> getDef() {
            return def;
        }

        public List<ItemBeanX> getItem() {
            return item;
        }

        /** 默认搭配的一项，tab为页码 */
        public static class DefBean {
            /**
             * tab is a string, so any page number must be parsed by the reader.
             */
            private String tab;
            private String icon;
            private List<Integer> color;
            private int tips;
            /**
             * Sub-items of a default entry; null when the key is absent.
             */
            private List<ItemBean> item;

            public String getTab() {
                return tab;
            }

            public String getIcon() {
                return icon;
            }

            public List<Integer> getColor() {
                return color;
            }

            public int getTips() {
                return tips;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public static class ItemBean {
                private String icon;
                private List<Integer> color;
                private int tips;

                public String getIcon() {
                    return icon;
                }

                public List<Integer> getColor() {
                    return color;
                }

                public int getTips() {
                    return tips;
                }
            }
        }

        /** 一个tab，字段都是字符串 */
        public static class ItemBeanX {
            private String title;
            private String icon;
            private String log;
            /**
             * The field name is lowercase nexturl and no SerializedName is given, so the JSON key
             * must match it exactly.
             */
            private String nexturl;
            private String edit;
            private String delete;
            private String tips;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getLog() {
                return log;
            }

            public String getNexturl() {
                return nexturl;
            }

            public String getEdit() {
                return edit;
            }

            public String getDelete() {
                return delete;
            }

            public String getTips() {
                return tips;
            }
        }
    }
}

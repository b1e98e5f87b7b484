/*
 * Mirrors the address service reply that the fragment parses with JsonUtils: a status code, a
 * message, child regions in Data and street entries in Streets. The nested DataBean carries each
 * entry's Id and Name plus hasNext, Selected and level. The fragment writes those three itself:
 * level 4 on streets, Selected on the tapped or default entry, and hasNext after probing the entry
 * for children.
 */
package com.dalnetra.app.address.entity;

import java.util.List;

/**
 * 类描述:通用地址模块具体数据的实体类
 */
public class CommonAddressEntity {

    /**
     * The fragment treats 0 as success, and any other value as a failure that toasts and
     * dismisses.
     */
    private int Code;
    private String Message;
    /**
     * Child regions of the requested parent. The fragment lists them only when Streets is null or
     * empty.
     */
    private List<DataBean> Data;
    private String NextUrl;
    /**
     * Takes precedence over Data when the fragment fills its list.
     */
    private List<DataBean> Streets;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public String getNextUrl() {
        return NextUrl;
    }

    public List<DataBean> getStreets() {
        return Streets;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setNextUrl(String nextUrl) {
        NextUrl = nextUrl;
    }

    public void setStreets(List<DataBean> streets) {
        Streets = streets;
    }

    public static class DataBean {

        private String Id;
        private String Name;
        /**
         * Set by the fragment's goNext. It becomes true when a request using this Id as parentId
         * returns a non-empty Data or Streets.
         */
        private boolean hasNext;

        private boolean Selected;//是否被选中
        /**
         * Set to 4 by the fragment for street entries. Other entries keep whatever the parser
         * gives them.
         */
        private int level;//层级

        public String getId() {
            return Id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return Name;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public boolean isSelected() {
            return Selected;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setSelected(boolean selected) {
            Selected = selected;
        }
    }
}

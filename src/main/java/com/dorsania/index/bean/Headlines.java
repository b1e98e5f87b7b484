package com.dorsania.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's headlines: articles (Wz) and videos (Sp), shown two titles a row.
 */
public class Headlines implements Serializable {
    private List<Item> wzList;
    private List<Item> spList;

    public List<Item> getWzList() {
        return wzList;
    }

    public void setWzList(List<Item> wzList) {
        this.wzList = wzList;
    }

    public List<Item> getSpList() {
        return spList;
    }

    public void setSpList(List<Item> spList) {
        this.spList = spList;
    }

    public static class Item implements Serializable {
        private String title;
        private String tags;
        private String pic;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}

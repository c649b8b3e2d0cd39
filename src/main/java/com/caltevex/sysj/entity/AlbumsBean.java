/*
 * Holds one album reply: an int state and a list of pictures, each a DataEntity with an image and
 * a name; only getters and setters.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * Whole reply (gson) of a shop album: state and its pictures
 */
public class AlbumsBean {
    private int state;
    /**
     * Null until set, e.g. when the reply has no list.
     */
    private List<AlbumsBean.DataEntity> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<AlbumsBean.DataEntity> getData() {
        return data;
    }

    public void setData(List<AlbumsBean.DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Kept as given text; nothing here loads or checks it.
         */
        private String image;
        private String name;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

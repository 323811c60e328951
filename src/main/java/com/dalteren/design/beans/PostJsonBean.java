/*
 * Holds a list of DataBean entries in data, each a flat record of strings and ints with plain
 * getters and setters. Only DataBean is Parcelable, so single entries or arrays of them can go
 * into a Parcel or Bundle, while the outer holder cannot. writeToParcel and
 * CREATOR.createFromParcel must walk the sixteen fields in the same order and with the same int or
 * string type, because a Parcel carries no field names.
 */
package com.dalteren.design.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PostJsonBean {
    /**
     * Stays null until setData is called; getData returns this same reference, so changes made to
     * the returned list show up in the holder.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Entry type of data; after the empty constructor every field is null or 0, and CREATOR starts
     * from that state before filling each field through its setter.
     */
    public static class DataBean implements Parcelable {
        /**
         * The five int fields (attribute, word_size, direction, wordtype, ys_type) go through
         * writeInt and readInt; all the others are strings and may be null, which writeString and
         * readString carry through.
         */
        private int attribute;
        private String img_id;
        private String position;
        private String word;
        private String angle;
        private String size;
        private String color;
        private int word_size;
        private String center;
        private int direction;
        private int wordtype;
        private String opacity;
        private String spacing;
        private String language;
        private String wl_img_id;
        private int ys_type;

        /**
         * Required by createFromParcel, which builds an empty entry and then sets the fields one
         * at a time.
         */
        public DataBean() {
        }

        public String getOpacity() {
            return opacity;
        }

        public void setOpacity(String opacity) {
            this.opacity = opacity;
        }

        public int getAttribute() {
            return attribute;
        }

        public void setAttribute(int attribute) {
            this.attribute = attribute;
        }

        public String getImg_id() {
            return img_id;
        }

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getAngle() {
            return angle;
        }

        public void setAngle(String angle) {
            this.angle = angle;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getWord_size() {
            return word_size;
        }

        public void setWord_size(int word_size) {
            this.word_size = word_size;
        }

        public String getCenter() {
            return center;
        }

        public void setCenter(String center) {
            this.center = center;
        }

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public int getWordtype() {
            return wordtype;
        }

        public void setWordtype(int wordtype) {
            this.wordtype = wordtype;
        }

        public String getSpacing() {
            return spacing;
        }

        public void setSpacing(String spacing) {
            this.spacing = spacing;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getWl_img_id() {
            return wl_img_id;
        }

        public void setWl_img_id(String wl_img_id) {
            this.wl_img_id = wl_img_id;
        }

        public int getYs_type() {
            return ys_type;
        }

        public void setYs_type(int ys_type) {
            this.ys_type = ys_type;
        }

        @Override
        public int describeContents() {
            // Zero says the flattened form holds no file descriptors; only ints and strings are
            // written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the layout of the data: attribute is the first int and img_id the
            // first string. Moving opacity ahead of color, for example, would make the reader put
            // each later value into the wrong field, or read a string where an int was written.
            dest.writeInt(this.attribute);
            dest.writeString(this.img_id);
            dest.writeString(this.position);
            dest.writeString(this.word);
            dest.writeString(this.angle);
            dest.writeString(this.size);
            dest.writeString(this.color);
            dest.writeInt(this.word_size);
            dest.writeString(this.center);
            dest.writeInt(this.direction);
            dest.writeInt(this.wordtype);
            dest.writeString(this.opacity);
            dest.writeString(this.spacing);
            dest.writeString(this.language);
            dest.writeString(this.wl_img_id);
            dest.writeInt(this.ys_type);
        }

        /**
         * Android looks up this static field by the name CREATOR when it unparcels a DataBean, so
         * the name and its public static final form are required.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                // Reads back in exactly the order writeToParcel wrote: one int, six strings, one
                // int, one string, two ints, four strings, one int.
                DataBean mDataBean = new DataBean();
                mDataBean.setAttribute(source.readInt());
                mDataBean.setImg_id(source.readString());
                mDataBean.setPosition(source.readString());
                mDataBean.setWord(source.readString());
                mDataBean.setAngle(source.readString());
                mDataBean.setSize(source.readString());
                mDataBean.setColor(source.readString());
                mDataBean.setWord_size(source.readInt());
                mDataBean.setCenter(source.readString());
                mDataBean.setDirection(source.readInt());
                mDataBean.setWordtype(source.readInt());
                mDataBean.setOpacity(source.readString());
                mDataBean.setSpacing(source.readString());
                mDataBean.setLanguage(source.readString());
                mDataBean.setWl_img_id(source.readString());
                mDataBean.setYs_type(source.readInt());
                return mDataBean;
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested length, which the framework fills
                // when it reads a DataBean array.
                return new DataBean[size];
            }
        };
    }
}

/*
 * Holds one history record: a date string, a name, two image fields (HeadImage and UserHeadImage)
 * and a list of Key/Value text pairs. It matches FuWuHistoryBean field for field, yet the two are
 * separate classes, so an instance of one cannot be assigned or cast to the other.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class Customer_XIeShangHistoryBean implements Serializable {

    private String RecordDate;
    private String Name;
    private String HeadImage;
    private String UserHeadImage;
    /**
     * A list of pairs rather than one string; each DescriptionBean holds a Key and a Value, and an
     * unset list reads null, not empty.
     */
    private List<DescriptionBean> Description;

    public String getUserHeadImage() {
        return UserHeadImage;
    }

    public void setUserHeadImage(String UserHeadImage) {
        this.UserHeadImage = UserHeadImage;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String RecordDate) {
        this.RecordDate = RecordDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }


    public List<DescriptionBean> getDescription() {
        return Description;
    }

    public void setDescription(List<DescriptionBean> Description) {
        this.Description = Description;
    }

    public static class DescriptionBean implements Serializable {

        private String Key;
        private String Value;

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }
    }
}

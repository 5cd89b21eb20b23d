/*
 * Holds one history record as a date string, a name, two image fields and a list of Key/Value
 * description pairs, each kept as set. It has the same shape as Customer_XIeShangHistoryBean but
 * its own nested DescriptionBean, so a list of one type's pairs cannot be passed where the other's
 * is expected.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class FuWuHistoryBean implements Serializable {

    private String RecordDate;
    private String Name;
    private String HeadImage;
    private String UserHeadImage;
    private List<DescriptionBean> Description;

    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }

    public String getUserHeadImage() {
        return UserHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        UserHeadImage = userHeadImage;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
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

    /**
     * Pairs stay in the order given, and duplicate Keys are kept since nothing here looks them up
     * by key.
     */
    public static class DescriptionBean implements Serializable{

        private String Key;
        private String Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }
}

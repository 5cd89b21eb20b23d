/*
 * Holds a category panel as a three-level tree. The top has an icon and a list of TwoListBean,
 * each TwoListBean has a name, id, icon and a list of ListBean, and ListBean is the leaf with the
 * same three fields and no children. All three classes are Serializable, so the whole tree can be
 * serialized.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryRightBean implements Serializable {

    private String CategoryIcon;
    /**
     * This is the only lowercase field name in the file, so any mapping by field name expects the
     * key twoList, not TwoList.
     */
    private List<TwoListBean> twoList;

    public String getCategoryIcon() {
        return CategoryIcon;
    }

    public void setCategoryIcon(String CategoryIcon) {
        this.CategoryIcon = CategoryIcon;
    }

    public List<TwoListBean> getTwoList() {
        return twoList;
    }

    public void setTwoList(List<TwoListBean> twoList) {
        this.twoList = twoList;
    }

    public static class TwoListBean implements Serializable {
        /**
         * Name : name
         * Identification :
         * CategoryIcon :
         * List : [{"Name":"Name","Identification":"","CategoryIcon":""}]
         */

        private String Name;
        private String Identification;
        private String CategoryIcon;
        /**
         * A field named List of type List is legal because Java keeps type names and variable
         * names apart. In setList, the bare List on the left-hand side is this field.
         */
        private List<ListBean> List;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIdentification() {
            return Identification;
        }

        public void setIdentification(String Identification) {
            this.Identification = Identification;
        }

        public String getCategoryIcon() {
            return CategoryIcon;
        }

        public void setCategoryIcon(String CategoryIcon) {
            this.CategoryIcon = CategoryIcon;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> list) {
            List = list;
        }

        /**
         * The leaf level: same three fields as TwoListBean, but no nested list.
         */
        public static class ListBean implements Serializable {
            /**
             * Name : Name
             * Identification :
             * CategoryIcon :
             */

            private String Name;
            private String Identification;
            private String CategoryIcon;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getIdentification() {
                return Identification;
            }

            public void setIdentification(String Identification) {
                this.Identification = Identification;
            }

            public String getCategoryIcon() {
                return CategoryIcon;
            }

            public void setCategoryIcon(String CategoryIcon) {
                this.CategoryIcon = CategoryIcon;
            }
        }
    }
}

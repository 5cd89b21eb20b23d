/*
 * Holds one page of list results: four paging counters and the entries on that page. Each entry is
 * an ItemsBean with content, cover, title, link, creation time and identifier, all as strings.
 * Both classes are serializable, and every accessor just reads or writes its field.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class HomeMessageMyBean implements Serializable {
    
    /**
     * CurrentPage : 1
     * TotalPages : 0
     * TotalItems : 0
     * ItemsPerPage : 0
     * Items : [{"Content":"<div>不\u2026\u2026好<\/div>","Cover":"https://www.baidu.com/img/bd_logo1.png","Title":"通知","Link":"$string","CreateTime":"2019-02-18 03:33:33","Identification":"1"}]
     */
    
    private int CurrentPage;
    /**
     * The paging counters are stored as given and each reads 0 until set. Nothing here derives
     * TotalPages from TotalItems and ItemsPerPage or checks the size of Items against them.
     */
    private int TotalPages;
    private int TotalItems;
    private int ItemsPerPage;
    /**
     * Null until set, so callers must check it before iterating. For Java serialization, the list
     * passed in must be a serializable implementation such as ArrayList.
     */
    private List<ItemsBean> Items;
    
    public int getCurrentPage() {
        return CurrentPage;
    }
    
    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }
    
    public int getTotalPages() {
        return TotalPages;
    }
    
    public void setTotalPages(int totalPages) {
        TotalPages = totalPages;
    }
    
    public int getTotalItems() {
        return TotalItems;
    }
    
    public void setTotalItems(int totalItems) {
        TotalItems = totalItems;
    }
    
    public int getItemsPerPage() {
        return ItemsPerPage;
    }
    
    public void setItemsPerPage(int itemsPerPage) {
        ItemsPerPage = itemsPerPage;
    }
    
    public List<ItemsBean> getItems() {
        return Items;
    }
    
    public void setItems(List<ItemsBean> items) {
        Items = items;
    }
    
    /**
     * As the sample above shows, Content carries HTML markup as plain text; nothing here parses or
     * escapes it.
     */
    public static class ItemsBean implements Serializable {
        /**
         * Content : <div>不……好</div>
         * Cover : https://www.baidu.com/img/bd_logo1.png
         * Title : 通知
         * Link : $string
         * CreateTime : 2019-02-18 03:33:33
         * Identification : 1
         */
        
        private String Content;
        private String Cover;
        private String Title;
        private String Link;
        /**
         * A formatted timestamp kept as a String and never parsed here, so its format is whatever
         * the source supplies.
         */
        private String CreateTime;
        private String Identification;
        
        public String getContent() {
            return Content;
        }
        
        public void setContent(String content) {
            Content = content;
        }
        
        public String getCover() {
            return Cover;
        }
        
        public void setCover(String cover) {
            Cover = cover;
        }
        
        public String getTitle() {
            return Title;
        }
        
        public void setTitle(String title) {
            Title = title;
        }
        
        public String getLink() {
            return Link;
        }
        
        public void setLink(String link) {
            Link = link;
        }
        
        public String getCreateTime() {
            return CreateTime;
        }
        
        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }
        
        public String getIdentification() {
            return Identification;
        }
        
        public void setIdentification(String identification) {
            Identification = identification;
        }
    }
}

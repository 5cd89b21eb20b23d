/*
 * Holds the four paging counters of a list response as ints, with plain serializable accessors
 * that read and write each field directly.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class ListPageDateBean implements Serializable {
    
    /**
     * CurrentPage : 0
     * TotalPages : 8
     * TotalItems : 27
     * ItemsPerPage : 4
     */
    
    private int CurrentPage;
    /**
     * Each counter reads 0 until set and is stored as given; no counter is derived from or checked
     * against another.
     */
    private int TotalPages;
    private int TotalItems;
    private int ItemsPerPage;
    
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
}

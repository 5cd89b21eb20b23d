// Replacement for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (2.x not served by any registry here): own code written from this app's callers.
package com.chad.library.adapter.base.entity;

/** A list item that says which row kind it is. */
public interface MultiItemEntity {
    int getItemType();
}

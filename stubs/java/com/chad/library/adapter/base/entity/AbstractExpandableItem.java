// Replacement for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem (2.x not served by any registry here): own code written from this app's callers.
package com.chad.library.adapter.base.entity;

/**
 * Base of an expandable list item whose children are of type T. The app only declares its level
 * (OrdersBeen), so that is all this keeps.
 */
public abstract class AbstractExpandableItem<T> {

    /** Depth of this item in the expandable hierarchy, 0 for the top level. */
    public abstract int getLevel();
}

/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): a row of a sectioned list,
 * either a section header (isHeader; its subclass keeps what the header shows) or an item wrapping t. */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;

    /**
     * This stub drops the header argument, while the library keeps it in a public header field.
     */
    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}

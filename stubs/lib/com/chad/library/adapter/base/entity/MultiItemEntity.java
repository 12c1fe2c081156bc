/*
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity, written for this project: a bean
 * that tells which kind of row it is.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

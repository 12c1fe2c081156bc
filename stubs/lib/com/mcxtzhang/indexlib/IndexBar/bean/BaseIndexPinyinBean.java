/*
 * Stand-in for SuspensionIndexBar's BaseIndexPinyinBean, written for this project: a list row that
 * carries the pinyin of its target text and the index letter (A-Z or #) it is grouped under.
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean {

    private String baseIndexTag;
    private String baseIndexPinyin;

    /** The text whose pinyin decides the row's place and letter. */
    public abstract String getTarget();

    /** Rows that answer false keep the tag and pinyin they were given. */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** Whether a group title is drawn for this row. */
    public boolean isShowSuspension() {
        return true;
    }

    public String getSuspensionTag() {
        return baseIndexTag;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
}

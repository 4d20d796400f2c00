/*
 * Pairs a text with an attribute code telling what kind of text it is; both are plain mutable
 * fields with no checks.
 */
package com.braviza.haifit.entity.device;

/**
 * 推送给手表的通知内容
 */
public class NoticeContent {
    /**
     * 0 联系人名称, 1 电话号码, 2 消息内容
     */
    private int attribute;
    private String content;

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

package com.yc.onbus.erp.bean;

/**
 * One title/content row of a document's summary popup (form id, creator, dates ...).
 */
public class SummaryBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

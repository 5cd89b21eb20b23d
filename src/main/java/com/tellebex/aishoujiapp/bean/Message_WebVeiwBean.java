/*
 * Holds one message's title, content, link, creation time and identifier as strings, with plain
 * serializable accessors.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class Message_WebVeiwBean implements Serializable {
    
    /**
     * Title : 2月23号抢红包活动
     * Content : <p>2月23号抢红包活动</p>
     * Link :
     * CreateTime : 2019-02-18 04:26:26
     * Identification : 1
     */
    
    private String Title;
    /**
     * As the sample above shows, Content carries HTML markup as text, which nothing here parses or
     * escapes.
     */
    private String Content;
    /**
     * May be empty, as in the sample, or null when never set, so check both before treating it as
     * a link.
     */
    private String Link;
    private String CreateTime;
    private String Identification;
    
    public String getTitle() {
        return Title;
    }
    
    public void setTitle(String title) {
        Title = title;
    }
    
    public String getContent() {
        return Content;
    }
    
    public void setContent(String content) {
        Content = content;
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

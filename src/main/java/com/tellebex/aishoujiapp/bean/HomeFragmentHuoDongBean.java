/*
 * Holds an activity entry's name, identifier and poster as strings, with plain accessors and a
 * toString that lists all three.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class HomeFragmentHuoDongBean implements Serializable {
    
    /**
     * Name : 字符串
     * Identification : 字符串
     */
    private String Name;
    private String Identification;
    private String Poster;
    
    public String getName() {
        return Name;
    }
    
    public void setName(String name) {
        Name = name;
    }
    
    public String getIdentification() {
        return Identification;
    }
    
    public void setIdentification(String identification) {
        Identification = identification;
    }
    
    public String getPoster() {
        return Poster;
    }
    
    public void setPoster(String poster) {
        Poster = poster;
    }
    
    /**
     * Each value is wrapped in single quotes and a null field prints as 'null', so Name "A" with
     * nothing else set gives HomeFragmentHuoDongBean{Name='A', Identification='null',
     * Poster='null'}.
     */
    @Override
    public String toString() {
        return "HomeFragmentHuoDongBean{" + "Name='" + Name + '\'' + ", Identification='" + Identification + '\'' +
                ", Poster='" + Poster + '\'' + '}';
    }
}

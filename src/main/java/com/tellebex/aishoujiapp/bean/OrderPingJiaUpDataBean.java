/*
 * Holds a rating submission: a Level, an Identification, three integer scores, free text, an
 * anonymity flag and a list of images, each given as a name plus a string. This class does not
 * implement Serializable and neither does ImgBean, unlike the other beans, so it cannot go through
 * Java object serialization as it stands.
 */
package com.tellebex.aishoujiapp.bean;

import java.util.List;

public class OrderPingJiaUpDataBean {

    /**
     * Level and the three scores are primitives that read 0 until set, so an unset score looks the
     * same as a zero score.
     */
    private int Level;
    private String Identification;
    private int DescriptionScore;
    private int LogisticsScore;
    private int ServiceScore;
    private String Content;
    /**
     * Defaults to false. The pair isIsAnonymous/setIsAnonymous maps to a bean property named
     * isAnonymous.
     */
    private boolean IsAnonymous;
    private List<ImgBean> Img;

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String identification) {
        Identification = identification;
    }

    public int getDescriptionScore() {
        return DescriptionScore;
    }

    public void setDescriptionScore(int descriptionScore) {
        DescriptionScore = descriptionScore;
    }

    public int getLogisticsScore() {
        return LogisticsScore;
    }

    public void setLogisticsScore(int logisticsScore) {
        LogisticsScore = logisticsScore;
    }

    public int getServiceScore() {
        return ServiceScore;
    }

    public void setServiceScore(int serviceScore) {
        ServiceScore = serviceScore;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public boolean isIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(boolean isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public List<ImgBean> getImg() {
        return Img;
    }

    public void setImg(List<ImgBean> img) {
        Img = img;
    }

    public static class ImgBean {

        private String Name;
        /**
         * Carries the image content as a String, not bytes, so the whole payload is text and
         * numbers.
         */
        private String Base64str;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getBase64str() {
            return Base64str;
        }

        public void setBase64str(String base64str) {
            Base64str = base64str;
        }
    }
}

/*
 * Describes one service record: the item's title, SKU text, name and cover, the order item it
 * belongs to, a type and a status each held twice (OrdResType with OrdResTypeName, Status with
 * StatusName), start and stop times as Strings, and a numeric time remaining. Values come in
 * through setters and go out through getters, and toString prints all twelve fields.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class CustomerServiceBeen implements Serializable {

    private String Title;
    private String GoodsSKU;
    private String Name;
    private String Cover;
    private String OrderItemIdentification;
    private String OrdResTypeName;
    /**
     * The raw type and its Name form are independent Strings, so setting one never updates the
     * other, and comparing raw values is a text comparison.
     */
    private String OrdResType;
    private String Status;
    private String StatusName;
    private String StartTime;
    private String StopTime;
    /**
     * A long, unlike the String start and stop times, so it reads 0 when unset; this class fixes
     * no unit for it.
     */
    private long TimeRemaining;

    public long getTimeRemaining() {
        return TimeRemaining;
    }

    public void setTimeRemaining(long TimeRemaining) {
        this.TimeRemaining = TimeRemaining;
    }

    public String getOrdResTypeName() {
        return OrdResTypeName;
    }

    public void setOrdResTypeName(String OrdResTypeName) {
        this.OrdResTypeName = OrdResTypeName;
    }

    public String getOrdResType() {
        return OrdResType;
    }

    public void setOrdResType(String OrdResType) {
        this.OrdResType = OrdResType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getGoodsSKU() {
        return GoodsSKU;
    }

    public void setGoodsSKU(String GoodsSKU) {
        this.GoodsSKU = GoodsSKU;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getOrderItemIdentification() {
        return OrderItemIdentification;
    }

    public void setOrderItemIdentification(String OrderItemIdentification) {
        this.OrderItemIdentification = OrderItemIdentification;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String StatusName) {
        this.StatusName = StatusName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getStopTime() {
        return StopTime;
    }

    public void setStopTime(String StopTime) {
        this.StopTime = StopTime;
    }

    /**
     * TimeRemaining is printed in quotes although it is a long, e.g. TimeRemaining='300'.
     */
    @Override
    public String toString() {
        return "CustomerServiceBeen{" +
                "Title='" + Title + '\'' +
                ", GoodsSKU='" + GoodsSKU + '\'' +
                ", Name='" + Name + '\'' +
                ", Cover='" + Cover + '\'' +
                ", OrderItemIdentification='" + OrderItemIdentification + '\'' +
                ", OrdResTypeName='" + OrdResTypeName + '\'' +
                ", OrdResType='" + OrdResType + '\'' +
                ", Status='" + Status + '\'' +
                ", StatusName='" + StatusName + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", StopTime='" + StopTime + '\'' +
                ", TimeRemaining='" + TimeRemaining + '\'' +
                '}';
    }
}

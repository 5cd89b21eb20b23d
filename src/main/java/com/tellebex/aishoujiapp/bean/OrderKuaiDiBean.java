/*
 * Holds one shipment's tracking data: carrier code, tracking number, a status code with its
 * display name, receiver contact fields and a list of LogisticsListBean entries. The list keeps
 * whatever order it was given, because nothing here sorts or filters it. Every accessor is a plain
 * field read or write.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class OrderKuaiDiBean implements Serializable{

    private String CourierFirmCode;
    private String TrackingNumber;
    private String Name;
    /**
     * LogisticsStatus reads 0 when never set. LogisticsStatusName is stored separately, so the
     * code and its name only agree if both are set together.
     */
    private int LogisticsStatus;
    private String LogisticsStatusName;
    private String Receiver;
    private String ReceiverPhone;
    private String ReceiverAddress;
    /**
     * Null until set, and the getter returns the stored list itself rather than a copy.
     */
    private List<LogisticsListBean> LogisticsList;

    public String getCourierFirmCode() {
        return CourierFirmCode;
    }

    public void setCourierFirmCode(String courierFirmCode) {
        CourierFirmCode = courierFirmCode;
    }

    public String getTrackingNumber() {
        return TrackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        TrackingNumber = trackingNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getLogisticsStatus() {
        return LogisticsStatus;
    }

    public void setLogisticsStatus(int logisticsStatus) {
        LogisticsStatus = logisticsStatus;
    }

    public String getLogisticsStatusName() {
        return LogisticsStatusName;
    }

    public void setLogisticsStatusName(String logisticsStatusName) {
        LogisticsStatusName = logisticsStatusName;
    }

    public List<LogisticsListBean> getLogisticsList() {
        return LogisticsList;
    }

    public void setLogisticsList(List<LogisticsListBean> logisticsList) {
        LogisticsList = logisticsList;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        ReceiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return ReceiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        ReceiverAddress = receiverAddress;
    }

    /**
     * Serializable on its own because serializing the outer bean also writes every entry in
     * LogisticsList.
     */
    public static class LogisticsListBean implements Serializable{

        private String AcceptStation;
        private String AcceptTime;
        /**
         * Remark is typed Object, so it accepts any value. When the outer bean is serialized, a
         * non-null Remark must itself be serializable, or NotSerializableException is thrown.
         */
        private Object Remark;

        public String getAcceptStation() {
            return AcceptStation;
        }

        public void setAcceptStation(String acceptStation) {
            AcceptStation = acceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            AcceptTime = acceptTime;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object remark) {
            Remark = remark;
        }
    }
}

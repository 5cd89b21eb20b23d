/*
 * Holds a user's profile (user name, phone, invitation and device codes, nickname, head image,
 * identifier and gender) plus an OrderStatusStatisticsBean with per-status order counts. Unlike
 * most beans beside it, neither class implements Serializable, so writing an instance with
 * ObjectOutputStream throws NotSerializableException. The commented key lists above the fields
 * show the JSON keys that the field names match, so renaming a field breaks that match for any
 * mapper that binds by field name.
 */
package com.tellebex.aishoujiapp.bean;

public class UserMessageBeen
{
    /**
     * "HeadImage": "头像",
     * "UnpaidNumber": 0,      待付款数量
     * "SendNumber": 0,        待发货数量
     * "WaitingReceiptNumber": 0,    待收货数量
     * "RemainEvaluatedNumber": 0    待评价数量
     * "SalesReturnNumber": 0        退货订单数量
     */

    /**
     * HeadImage : 头像
     * Identification : 用户标识
     * OrderStatusStatistics : {"UnpaidNumber":0,"SendNumber":0,"WaitingReceiptNumber":0,"RemainEvaluatedNumber":0,"SalesReturnNumber":0}
     */
    private String UserName;//     "UserName": "用户名",
    //"PhoneNumber": "电话号码",
    //"InvitationCode": "邀请码",
    //"DeviceCode": "设备码",
    private String PhoneNumber;
    /**
     * Plain strings taken as given; nothing here formats or validates the phone number or the
     * codes.
     */
    private String InvitationCode;
    private String DeviceCode;
    private String NickName;
    private String HeadImage;
    private String Identification;
    /**
     * Numeric gender code, 0 until set. GenderLable carries its text form, and nothing here keeps
     * the two in agreement.
     */
    private int Gender;
    private String GenderLable;
    /**
     * Null until set, so callers must check it before reading any count.
     */
    private OrderStatusStatisticsBean OrderStatusStatistics;

    public String getNickName()
    {
        return NickName;
    }

    public void setNickName(String nickName)
    {
        NickName = nickName;
    }

    public String getHeadImage()
    {
        return HeadImage;
    }

    public void setHeadImage(String headImage)
    {
        HeadImage = headImage;
    }

    public String getUserName()
    {
        return UserName;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }

    public String getDeviceCode()
    {
        return DeviceCode;
    }

    public void setDeviceCode(String deviceCode)
    {
        DeviceCode = deviceCode;
    }

    public String getInvitationCode()
    {
        return InvitationCode;
    }

    public void setInvitationCode(String invitationCode)
    {
        InvitationCode = invitationCode;
    }

    public String getPhoneNumber()
    {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        PhoneNumber = phoneNumber;
    }

    public String getGenderLable()
    {
        return GenderLable;
    }

    public void setGenderLable(String genderLable)
    {
        GenderLable = genderLable;
    }

    public int getGender()
    {
        return Gender;
    }

    public void setGender(int gender)
    {
        Gender = gender;
    }

    public String getIdentification()
    {
        return Identification;
    }

    public void setIdentification(String identification)
    {
        Identification = identification;
    }

    public OrderStatusStatisticsBean getOrderStatusStatistics()
    {
        return OrderStatusStatistics;
    }

    public void setOrderStatusStatistics(OrderStatusStatisticsBean orderStatusStatistics)
    {
        OrderStatusStatistics = orderStatusStatistics;
    }

    /**
     * Five order counters, one per order status listed in the comment above: unpaid, to send,
     * awaiting receipt, awaiting evaluation and returned. Each int is 0 when never set, which
     * cannot be told apart from a true zero count.
     */
    public static class OrderStatusStatisticsBean
    {
        /**
         * UnpaidNumber : 0
         * SendNumber : 0
         * WaitingReceiptNumber : 0
         * RemainEvaluatedNumber : 0
         * SalesReturnNumber : 0
         */
        private int SalesReturnNumber;
        private int UnpaidNumber;
        private int SendNumber;
        private int WaitingReceiptNumber;
        private int RemainEvaluatedNumber;


        public int getUnpaidNumber()
        {
            return UnpaidNumber;
        }

        public void setUnpaidNumber(int unpaidNumber)
        {
            UnpaidNumber = unpaidNumber;
        }

        public int getSendNumber()
        {
            return SendNumber;
        }

        public void setSendNumber(int sendNumber)
        {
            SendNumber = sendNumber;
        }

        public int getWaitingReceiptNumber()
        {
            return WaitingReceiptNumber;
        }

        public void setWaitingReceiptNumber(int waitingReceiptNumber)
        {
            WaitingReceiptNumber = waitingReceiptNumber;
        }

        public int getRemainEvaluatedNumber()
        {
            return RemainEvaluatedNumber;
        }

        public void setRemainEvaluatedNumber(int remainEvaluatedNumber)
        {
            RemainEvaluatedNumber = remainEvaluatedNumber;
        }

        public int getSalesReturnNumber()
        {
            return SalesReturnNumber;
        }

        public void setSalesReturnNumber(int salesReturnNumber)
        {
            SalesReturnNumber = salesReturnNumber;
        }
    }
}

/*
 * Describes one generated bill: a start and end year and month, a head image, a creation time, a
 * display amount and a bill name, each read and written through plain accessors. The range is held
 * as four separate ints that are 0 when never set. Nothing checks that the start comes before the
 * end or that the months fall between 1 and 12.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class UserBillBean implements Serializable
{

    /**
     * CreateTime : 生成时间
     * AmountName : 999.99元
     * Name : 生成的账单名称
     */
    private int StartYear;
    private int StartMonth;
    private int EndYear;
    private int EndMonth;
    private String HeadImage;
    private String CreateTime;
    /**
     * Display text, as in the sample "999.99元", not a number; summing bills needs the unit
     * stripped and the rest parsed.
     */
    private String AmountName;
    private String Name;

    public int getStartYear()
    {
        return StartYear;
    }

    public void setStartYear(int startYear)
    {
        StartYear = startYear;
    }

    public int getStartMonth()
    {
        return StartMonth;
    }

    public void setStartMonth(int startMonth)
    {
        StartMonth = startMonth;
    }

    public int getEndYear()
    {
        return EndYear;
    }

    public void setEndYear(int endYear)
    {
        EndYear = endYear;
    }

    public int getEndMonth()
    {
        return EndMonth;
    }

    public void setEndMonth(int endMonth)
    {
        EndMonth = endMonth;
    }

    public String getHeadImage()
    {
        return HeadImage;
    }

    public void setHeadImage(String headImage)
    {
        HeadImage = headImage;
    }

    public String getCreateTime()
    {
        return CreateTime;
    }

    public void setCreateTime(String createTime)
    {
        CreateTime = createTime;
    }

    public String getAmountName()
    {
        return AmountName;
    }

    public void setAmountName(String amountName)
    {
        AmountName = amountName;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }
}

/*
 * Holds two balances, commission and integral, as BigDecimal so that values like 23.5 keep exact
 * decimal digits. Both are null until set, so callers must check them before doing arithmetic.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class YongJinBean implements Serializable
{

    /**
     CommissionBalance : 23.5
     IntegralBalance : 0.0
     */

    private BigDecimal CommissionBalance;
    private BigDecimal IntegralBalance;

    public BigDecimal getCommissionBalance()
    {
        return CommissionBalance;
    }

    public void setCommissionBalance(BigDecimal commissionBalance)
    {
        CommissionBalance = commissionBalance;
    }

    public BigDecimal getIntegralBalance()
    {
        return IntegralBalance;
    }

    public void setIntegralBalance(BigDecimal integralBalance)
    {
        IntegralBalance = integralBalance;
    }
}

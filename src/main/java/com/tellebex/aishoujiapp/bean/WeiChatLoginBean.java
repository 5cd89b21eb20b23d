/*
 * Holds a login response: a success Flag, a numeric Code, a Message and a Token. Flag defaults to
 * false and Code to 0 until set, and Token stays null unless a setter provides it.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class WeiChatLoginBean implements Serializable
{
    private boolean Flag;
    private int Code;
    private String Message;
    private String Token;

    public boolean isFlag()
    {
        return Flag;
    }

    public void setFlag(boolean flag)
    {
        Flag = flag;
    }

    public int getCode()
    {
        return Code;
    }

    public void setCode(int code)
    {
        Code = code;
    }

    public String getMessage()
    {
        return Message;
    }

    public void setMessage(String message)
    {
        Message = message;
    }

    public String getToken()
    {
        return Token;
    }

    public void setToken(String token)
    {
        Token = token;
    }
}

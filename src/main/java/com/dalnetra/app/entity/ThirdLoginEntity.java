/*
 * Holds a third-party login result in public fields only: code, message, result flag, mobile
 * numbers, a key and a re-register flag.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * 第三方账号登录
 */
public class ThirdLoginEntity implements Serializable {

    public String ThirdMobile;
    public String KadMobile;
    public int Code;
    public String Message;
    public boolean CanAgainRegister;
    public String BindMobile;
    public String Key;
    public boolean Result;

}

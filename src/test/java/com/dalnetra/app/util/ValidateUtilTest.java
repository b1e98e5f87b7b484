package com.dalnetra.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone rules that log-in, binding and demand screens check before they ask the server. */
public class ValidateUtilTest {

    @Test
    public void phoneMustBeElevenDigitsStartingWithOne() {
        assertTrue(ValidateUtil.isPhoneTrue(" 13800138000 "));
        assertFalse(ValidateUtil.isPhoneTrue("23800138000"));
        assertFalse(ValidateUtil.isPhoneTrue("1380013800"));
        assertFalse(ValidateUtil.isPhoneTrue("1380013800a"));
        assertTrue(ValidateUtil.isPhoneNull(""));
        assertTrue(ValidateUtil.isPhoneNull(null));
        assertFalse(ValidateUtil.isPhonelength(" 13800138000"));
    }
}

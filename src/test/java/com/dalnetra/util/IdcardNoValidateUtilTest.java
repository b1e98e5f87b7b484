package com.dalnetra.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Demand for a prescription medicine: the patient's identity card number check. */
public class IdcardNoValidateUtilTest {

    @Test
    public void acceptsANumberWithItsCheckCharacter() {
        assertTrue(IdcardNoValidateUtil.is18ByteIdCardComplex("11010519491231002X"));
        assertTrue(IdcardNoValidateUtil.is18ByteIdCardComplex("11010519491231002x"));
        assertTrue(IdcardNoValidateUtil.is18ByteIdCardComplex("440524198001010013"));
    }

    @Test
    public void refusesWrongCheckCharacterBadDateLengthAndLetters() {
        assertFalse(IdcardNoValidateUtil.is18ByteIdCardComplex("110105194912310021"));
        assertFalse(IdcardNoValidateUtil.is18ByteIdCardComplex("110105199902310010"));
        assertFalse(IdcardNoValidateUtil.is18ByteIdCardComplex("11010519491231002"));
        assertFalse(IdcardNoValidateUtil.is18ByteIdCardComplex("1101051949123100AX"));
        assertFalse(IdcardNoValidateUtil.is18ByteIdCardComplex(null));
    }
}

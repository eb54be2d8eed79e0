/*
 * Checks that PayResult pulls resultStatus out of Alipay's key={value} string wherever the field
 * stands, and gives null when the field is missing or the string is null.
 */
package com.solvetec.froadsqbk.base.libs.modules.payment.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Alipay's result string as AlipayPaymentHandler.handleResult reads it. */
public class PayResultTest {

    @Test
    public void paidAnswer() {
        // Nested braces and quotes in result follow the status; only the status is checked.
        PayResult result = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\";sign={x}}");
        assertEquals("9000", result.getResultStatus());
    }

    @Test
    public void unpaidAnswer() {
        assertEquals("6001", new PayResult("resultStatus={6001};memo={cancelled};result={}").getResultStatus());
    }

    @Test
    public void statusMayComeLastOrBeMissing() {
        assertEquals("8000", new PayResult("memo={};result={};resultStatus={8000}").getResultStatus());
        assertNull(new PayResult("memo={x}").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }
}

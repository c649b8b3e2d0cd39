package com.caltevex.sysj.utils;

import static org.junit.Assert.assertEquals;

import com.caltevex.sysj.utils.alipay.PayResult;

import org.junit.Test;

/**
 * Alipay's answer decides whether the checkout confirms the payment (9000) or waits (8000); the
 * server keeps each picture as "a.jpg" for lists and "a_big.jpg" for the viewer.
 */
public class PaymentAndPictureRulesTest {

    @Test
    public void alipayAnswerAndPictureSizes() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"2088\"&success=\"true\"", paid.getResult());
        assertEquals("8000", new PayResult("memo={处理中};resultStatus={8000};result={}").getResultStatus());

        assertEquals("http://h/a/b_big.jpg", PictureUtil.getCustomImage("http://h/a/b.jpg", PictureUtil.BIG));
        assertEquals("http://h/a/b_big.jpg", PictureUtil.getCustomImage("http://h/a/b_big.jpg", PictureUtil.BIG));
        assertEquals("http://h/a/b.png", PictureUtil.getCustomImage("http://h/a/b_big.png", PictureUtil.SMALL));
        assertEquals("http://h.cn/a/b", PictureUtil.getCustomImage("http://h.cn/a/b", PictureUtil.BIG));
    }
}

/*
 * Splits the raw string on ";" and keeps the braced value of each known key. A key that is absent
 * or not braced stays null, and empty input leaves all three fields null.
 */
package com.caltevex.sysj.utils.alipay;

import android.text.TextUtils;

/**
 * The answer of the Alipay client: "resultStatus={9000};result={...};memo={...}". 9000 is paid,
 * 8000 is waiting for confirmation; anything else did not pay.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // The split happens before braces are read, so each part must hold one whole key={value}.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo=")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // "memo={}" gives "", while "memo=x" gives null.
        if (!content.startsWith(prefix) || !content.endsWith("}")) {
            return null;
        }
        return content.substring(prefix.length(), content.length() - 1);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}

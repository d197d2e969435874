/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK, not served by any registry). There is no
 * payment service here: pay answers "not paid" (resultStatus 6001) in the SDK's result string form.
 * Only a test may make the next call answer otherwise, through setNextResultStatusForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String NOT_PAID = "6001";

    /** One-shot answer for the next pay call, set only by tests; null means not paid. */
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        String status;
        synchronized (PayTask.class) {
            // Status is read and cleared together, so each set value answers one call.
            status = nextResultStatus;
            nextResultStatus = null;
        }
        if (status == null) {
            return "resultStatus={" + NOT_PAID + "};memo={no payment service in this build};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }

    /** For tests only: the status code the next pay call answers with (e.g. "9000"). */
    public static void setNextResultStatusForTest(String resultStatus) {
        synchronized (PayTask.class) {
            nextResultStatus = resultStatus;
        }
    }
}

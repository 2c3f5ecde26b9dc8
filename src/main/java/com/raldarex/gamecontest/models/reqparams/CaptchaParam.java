/*
 * Request parameter carrying only the phone number for a captcha request.
 */
package com.raldarex.gamecontest.models.reqparams;

public class CaptchaParam {
    public String phone;

    public CaptchaParam(String phone) {
        this.phone = phone;
    }
}

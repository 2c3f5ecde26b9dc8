/*
 * Record of a verification code sent to a phone, with its template id and creation time.
 */
package com.raldarex.gamecontest.models;

public class Captcha {
    public String id;
    public String phone;
    public String content;
    public String templateId;
    public long createdTime;
}

/*
 * Holds phone, password and device tokens as strings, each null when unset.
 */
package com.raldarex.gamecontest.models.reqparams;

public class LoginParam {
    public String phone;
    public String password;
    public String device_tokens;
}

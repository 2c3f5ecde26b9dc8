/*
 * Has the same three string fields as RegisterParam: phone, password and code.
 */
package com.raldarex.gamecontest.models.reqparams;

public class ResetPwdParam {
    public String phone;
    public String password;
    public String code;
}

/*
 * Holds phone, password and code strings, each null until set.
 */
package com.raldarex.gamecontest.models.reqparams;

public class RegisterParam {
    public String phone;
    public String password;
    public String code;
}

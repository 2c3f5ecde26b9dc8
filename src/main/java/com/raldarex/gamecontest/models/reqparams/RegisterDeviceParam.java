/*
 * Carries one registration id string, which is null until assigned.
 */
package com.raldarex.gamecontest.models.reqparams;

public class RegisterDeviceParam {
    public String registrationId;
}

/*
 * Declares the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.raldarex.gamecontest;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.raldarex.gamecontest.permission.JPUSH_MESSAGE";
    }
}

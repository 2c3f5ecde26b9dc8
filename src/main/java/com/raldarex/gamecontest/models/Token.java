/*
 * Session token, user id and expiry, the three values UserManager.saveToken stores.
 */
package com.raldarex.gamecontest.models;

public class Token {
    public String token;
    public int userId;
    public long expires;
}

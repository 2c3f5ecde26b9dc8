/*
 * Stores the signed-in session and account details in the private shared preferences file named
 * main, reached through the application instance, behind a lazily created singleton. saveToken
 * writes id, expiry and token; isLogged reads them back and counts the session as live only while
 * a token exists and the stored expiry lies in the future. getUserId depends on isLogged, so owner
 * checks in the models get -1 once the session ends.
 */
package com.raldarex.gamecontest.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldarex.gamecontest.MainApplication;

public class UserManager {
    private static UserManager instance;

    /**
     * Type codes; nothing in this class reads them.
     */
    public static int TYPE_GROUP = 0;
    public static int TYPE_PERSONAL = 1;
    public static int TYPE_HERO = 2;
    public static int TYPE_ZJCX = 3;
    public static int TYPE_FQTZ = 4;
    public static int TYPE_VIEW_GROUP = 5;

    private UserManager() {
    }

    /**
     * Creates the instance on first call and returns the same one afterwards; it holds no fields
     * of its own, since all state lives in preferences.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public String getToken() {
        return MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE).getString("token", null);
    }

    /**
     * Returns 0 when nothing was saved, which makes isLogged false.
     */
    public long getExpires() {
        return MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE).getLong("expires", 0);
    }

    public boolean isLogged() {
        String token = getToken();
        long expires = getExpires();
        // The expiry is compared with System.currentTimeMillis, so it must be an absolute time in
        // milliseconds; an expiry 5000 ms past now keeps this true for five seconds.
        return token != null && expires > System.currentTimeMillis();
    }

    public int getUserId() {
        if (isLogged()) {
            // Gives -1 if no id was saved alongside the token.
            return MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE).getInt("id", -1);
        } else {
            return -1;
        }
    }

    /**
     * Removes only the token; id, expiry, account and the other keys remain, but isLogged turns
     * false because the token now reads as null.
     */
    public void logout() {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("token");
        editor.commit();
    }

    /**
     * One editor and one commit write id, expiry and token together.
     */
    public void saveToken(String content, int id, long expires) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("id", id);
        editor.putLong("expires", expires);
        editor.putString("token", content);
        editor.commit();
    }

    public void saveAccount(String account) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("account", account);
        editor.commit();

    }

    public void saveUserstate(String userstate) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("state", userstate);
        editor.commit();
    }

    public void savePwd(String pwd) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("pwd", pwd);
        editor.commit();
    }

    public String getUserstate() {
        return MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE).getString("state", null);
    }

    public String getPwd() {
        return MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE).getString("pwd", null);
    }

    public String getAccount() {
        return MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE).getString("account", null);
    }

    public void savedeviceToken(String deviceToken) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("devicetoken", deviceToken);
        editor.commit();
    }

    public String getdeviceToken() {
        return MainApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE).getString("devicetoken", null);
    }

}

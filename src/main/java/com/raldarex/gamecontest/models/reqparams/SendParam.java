/*
 * Holds an arena id and a contact as strings, plus a package-private account array exposed through
 * a getter and a setter; the setter stores the caller's array reference.
 */
package com.raldarex.gamecontest.models.reqparams;

public class SendParam {
    public String arenas_id;
    public String contact;
    String[] challenge_game_account;

    public String[] getChallenge_game_account() {
        return challenge_game_account;
    }

    public void setChallenge_game_account(String[] challenge_game_account) {
        this.challenge_game_account = challenge_game_account;
    }
}

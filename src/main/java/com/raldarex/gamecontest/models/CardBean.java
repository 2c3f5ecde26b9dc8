/*
 * Pairs an id with a card number; getPickerViewText returns the number as the row's text.
 */
package com.raldarex.gamecontest.models;

public class CardBean {

    private int id;
    private String cardNo;

    public CardBean(int id, String cardNo) {
        this.id = id;
        this.cardNo = cardNo;
    }

    public String getPickerViewText() {
        return cardNo;
    }
}

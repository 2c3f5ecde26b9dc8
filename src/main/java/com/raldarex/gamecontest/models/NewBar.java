/*
 * Minimal bar reference holding only an id and a name.
 */
package com.raldarex.gamecontest.models;

public class NewBar {
    public int id;
    public String name;
}

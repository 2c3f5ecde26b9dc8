/*
 * Stores an id, name, description and extra text given at construction; only the name is exposed,
 * through getPickerViewText.
 */
package com.raldarex.gamecontest.models;

public class ProvinceBean {

    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public String getPickerViewText() {
        return name;
    }
}

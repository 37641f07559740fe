package com.valvolor.mynotess;

/**
 * One row of tbl_categories. Notes refer to a category by its name, not its id.
 */
public class Categories {
    private int id;
    private String name;
    private String date;
    private int color;

    public Categories(int id, String name, String date, int color) {
        this(name, date, color);
        this.id = id;
    }

    public Categories(String name, String date, int color) {
        this.name = name;
        this.date = date;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getColor() {
        return color;
    }
}

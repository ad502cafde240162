/*
 * Mutable holder for one timeline entry: an integer parent id plus day, date and titles_list text.
 * Plain accessors read and write it with no parsing.
 */
package com.raldetra.mandmdemo.Calendar;

public class Timeline_DataProvider {
    /**
     * Stays 0 until setParent_id is called.
     */
    private int parent_id;
    private String day, date, titles_list;

    public int getParent_id() { return parent_id; }
    public void setParent_id(int parent_id) { this.parent_id = parent_id; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTitles_list() { return titles_list; }
    public void setTitles_list(String titles_list) { this.titles_list = titles_list; }
}

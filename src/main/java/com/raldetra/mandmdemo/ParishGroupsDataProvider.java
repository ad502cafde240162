/*
 * Holds a parish group's id, name and selected flag as strings; only the selected flag has a
 * setter.
 */
package com.raldetra.mandmdemo;

public class ParishGroupsDataProvider {
    private String id, name, selected;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getSelected() { return selected; }
    public void setSelected(String selected) { this.selected = selected; }
}

/*
 * Mutable holder for one property/value pair tied to a menu id, plus a tail string, with plain
 * accessors and no parsing.
 */
package com.raldetra.mandmdemo;

public class EntityModel {
    /**
     * Stays 0 until setMenu_id is called.
     */
    private int menu_id;
    private String property, value, tail;

    public int getMenu_id() { return menu_id; }
    public void setMenu_id(int menu_id) { this.menu_id = menu_id; }
    public String getProperty() { return property; }
    public void setProperty(String property) { this.property = property; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getTail() { return tail; }
    public void setTail(String tail) { this.tail = tail; }
}

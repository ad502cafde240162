/*
 * Holds one menu entry. The constructor fixes the text, while id, parent_id, target and label can
 * change later, and sort_order can only be read.
 */
package com.raldetra.mandmdemo;

public class MenuModel {
    private int id, parent_id, sort_order;
    private String text, target, label;

    public MenuModel(String text) {
        this.text = text;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getText() { return text; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public int getParent_id() { return parent_id; }
    public void setParent_id(int parent_id) { this.parent_id = parent_id; }
    public int getSort_order() { return sort_order; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}

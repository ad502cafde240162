/*
 * Mutable holder for one dashboard button: an id, a sort order and strings for icon, text, target,
 * background image and text colour.
 */
package com.raldetra.mandmdemo;

public class DashboardModel {
    /**
     * Only id, text and target can be read back through this class; the remaining fields have
     * setters only.
     */
    private int id, sort_order;
    private String icon, text, target, button_bg_image, text_color;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public void setSort_order(int sort_order) { this.sort_order = sort_order; }
    public void setButton_bg_image(String button_bg_image) { this.button_bg_image = button_bg_image; }
    public void setText_color(String text_color) { this.text_color = text_color; }
}

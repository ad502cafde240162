/*
 * Holds one dashboard menu entry as plain strings: id, icon, name, target, sort order, button
 * background image and text colour. Each field starts null and changes only through its setter,
 * with no parsing or checks.
 */
package com.raldetra.mandmdemo.Parish;

public class ParishDashMenuDataProvider {
    private String _id, icon, name, target, sort_order, button_bg_image, text_color;

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    /**
     * Sort order can be stored but has no getter, so the value cannot be read back through this
     * class.
     */
    public void setSort_order(String sort_order) { this.sort_order = sort_order; }
    public String getButton_bg_image() { return button_bg_image; }
    public void setButton_bg_image(String button_bg_image) { this.button_bg_image = button_bg_image; }
    public String getText_color() { return text_color; }
    public void setText_color(String text_color) { this.text_color = text_color; }
}

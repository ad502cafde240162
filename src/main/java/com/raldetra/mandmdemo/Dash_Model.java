/*
 * Holds one dashboard entry as seven strings: id, label text, navigation target, icon, sort order,
 * button background image and text colour. The click handling shown reads getTarget, getId and
 * getText from it.
 */
package com.raldetra.mandmdemo;

public class Dash_Model {

    /**
     * These three fields are package-private, so code in this package can read or change them
     * directly, bypassing the setters.
     */
    String id,button_bg_image;
    String text_color;
    private String text, target, icon, sort_order;
	
	/**
	 * The argument order differs from the field order: text and target come before icon, and
	 * sort_order before button_bg_image. Since every parameter is a String, swapped arguments
	 * still compile and silently fill the wrong fields.
	 */
	public Dash_Model(String id, String text, String target, String icon,String sort_order,String button_bg_image,String text_color) {

		this.id=id;
		this.text = text;
		this.target = target;
		this.icon = icon;
        this.sort_order=sort_order;
        this.button_bg_image=button_bg_image;
        this.text_color=text_color;
    }

	public String getId() {  
        return id;  
    }

	public String getText() {
		return text;
	}
    
    public String getTarget() {
		return target;
	}

    public String getIcon() {
        return icon;  
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getButton_bg_image() {
        return button_bg_image;
    }

    public String getText_color() {
        return text_color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public void setButton_bg_image(String button_bg_image) {
        this.button_bg_image = button_bg_image;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }
}

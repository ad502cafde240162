/*
 * Mutable holder for one profile entry: label, name, phone, email and image URL strings, read and
 * written through plain accessors with no checking.
 */
package com.raldetra.mandmdemo.Group_Profile;

public class Group_Profile_DataProvider {
    private String label, name, phone, email, image_url;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
}

/*
 * Mutable holder for seven text values, each read and written through its own get_ and set_ pair.
 * It does no checking or conversion, so a getter returns whatever the last setter stored.
 */
package com.raldetra.mandmdemo;

public class AboutDisclaimer_Model {
    /**
     * Every field starts as null and stays null until its setter runs.
     */
    private String name, phone, email, address, domain, logo, disclaimer_link;

    public String get_name() { return name; }
    public void set_name(String name) { this.name = name; }
    public String get_phone() { return phone; }
    public void set_phone(String phone) { this.phone = phone; }
    public String get_email() { return email; }
    public void set_email(String email) { this.email = email; }
    public String get_address() { return address; }
    public void set_address(String address) { this.address = address; }
    public String get_domain() { return domain; }
    public void set_domain(String domain) { this.domain = domain; }
    public String get_logo() { return logo; }
    public void set_logo(String logo) { this.logo = logo; }
    public String get_disclaimer_link() { return disclaimer_link; }
    public void set_disclaimer_link(String disclaimer_link) { this.disclaimer_link = disclaimer_link; }
}

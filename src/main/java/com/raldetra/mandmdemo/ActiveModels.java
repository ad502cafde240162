/*
 * Holds two static menu lists, the current items and the search matches, shared across screens.
 */
package com.raldetra.mandmdemo;

import java.util.ArrayList;

public class ActiveModels {
    public static ArrayList<MenuModel> menu_items;
    public static ArrayList<MenuModel> search_matches;
}

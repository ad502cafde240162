/*
 * Immutable holder for an image URL, its thumbnail URL and a title, all fixed when the object is
 * built.
 */
package com.raldetra.mandmdemo;

public class ImageItem {
    private final String image, thumb, title;

    public ImageItem(String image, String thumb, String title) {
        this.image = image;
        this.thumb = thumb;
        this.title = title;
    }

    public String getImage() { return image; }
    public String getThumb() { return thumb; }
    public String getTitle() { return title; }
}

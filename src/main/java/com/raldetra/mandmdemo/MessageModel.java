/*
 * Immutable holder for one message, with its id and ten text values all fixed by the constructor
 * and stored unconverted, important included.
 */
package com.raldetra.mandmdemo;

public class MessageModel {
    private final int id;
    private final String head, desc, date, image_url, thumb, youtube_url, file, audio, important, author;

    /**
     * Ten String parameters sit next to each other, so swapping two still compiles; callers must
     * keep this exact order.
     */
    public MessageModel(int id, String head, String desc, String date, String image_url, String thumb,
                        String youtube_url, String file, String audio, String important, String author) {
        this.id = id;
        this.head = head;
        this.desc = desc;
        this.date = date;
        this.image_url = image_url;
        this.thumb = thumb;
        this.youtube_url = youtube_url;
        this.file = file;
        this.audio = audio;
        this.important = important;
        this.author = author;
    }

    public int getId() { return id; }
    public String getHead() { return head; }
    public String getDesc() { return desc; }
    public String getDate() { return date; }
    public String getImage_url() { return image_url; }
    public String getThumb() { return thumb; }
    public String getYoutube_url() { return youtube_url; }
    public String getFile() { return file; }
    public String getAudio() { return audio; }
    public String getImportant() { return important; }
    public String getAuthor() { return author; }
}

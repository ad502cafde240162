/*
 * Holds one notification's heading, description, date and its image, file, audio and video values,
 * all as plain strings. Every field starts null and changes only through its setter. Nothing here
 * checks or parses a value, so a date or a media reference keeps exactly the form the caller
 * passed in.
 */
package com.raldetra.mandmdemo.Parish;

public class Notification_DataProvider {
    private String heading, description, date, image, file, audio, video;

    public String getHeading() { return heading; }
    public void setHeading(String heading) { this.heading = heading; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getFile() { return file; }
    public void setFile(String file) { this.file = file; }
    public String getAudio() { return audio; }
    public void setAudio(String audio) { this.audio = audio; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
}

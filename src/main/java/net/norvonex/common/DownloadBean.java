/*
 * An immutable holder: the constructor sets its three strings once, and afterwards they can only
 * be read through the getters.
 */
package net.norvonex.common;

/**
 * A downloaded video: its file name, full path and date.
 */
public class DownloadBean {

    private String videoName;
    private String path;
    private String videoDate;

    /**
     * Each argument is stored as given, with no check for null or empty text.
     */
    public DownloadBean(String videoName, String path, String videoDate) {
        this.videoName = videoName;
        this.path = path;
        this.videoDate = videoDate;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getPath() {
        return path;
    }

    public String getVideoDate() {
        return videoDate;
    }
}

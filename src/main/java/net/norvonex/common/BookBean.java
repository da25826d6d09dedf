package net.norvonex.common;

/**
 * One chapter's PDF: its name and its path on the content server.
 */
public class BookBean {

    private String chapterName;
    private String chapterPath;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterPath() {
        return chapterPath;
    }

    public void setChapterPath(String chapterPath) {
        this.chapterPath = chapterPath;
    }
}

package net.norvonex.common;

/**
 * A chapter offered by the test generator, and whether the user ticked it.
 */
public class ChapterBean {

    private String chapterId;
    private String chapterName;
    private boolean checked;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

/*
 * A plain mutable holder for one search result: each field has a getter and a setter, nothing is
 * checked or derived, and any field that was never set reads as null.
 */
package net.norvonex.common;

/**
 * One book found by a search.
 */
public class SearchBean {

    private String bookId;
    private String bookName;
    /**
     * The price stays as the text given to the setter; nothing here turns it into a number.
     */
    private String bookPrice;
    /**
     * Class and subject each come as an id plus a name, in separate fields that no code here keeps
     * in step.
     */
    private String classId;
    private String className;
    private String subjectId;
    private String subjectName;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(String bookPrice) {
        this.bookPrice = bookPrice;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}

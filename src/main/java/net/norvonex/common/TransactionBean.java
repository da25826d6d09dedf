/*
 * A Serializable holder for one purchase record, so that a whole list of them can be written out
 * and read back. Every field is a String with a plain getter and setter, none is checked, and a
 * field that was never set reads as null.
 */
package net.norvonex.common;

import java.io.Serializable;

/**
 * One invoice or package bought. Lists of it are cached in "dash.db".
 */
public class TransactionBean implements Serializable {

    /**
     * Every field here belongs to the serialized form, and no serialVersionUID is declared.
     * Adding, renaming or retyping a field therefore changes the class's computed id, and a copy
     * written before the change can no longer be read.
     */
    private String invoiceNo;
    private String createdDate;
    private String paymentMode;
    private String status;
    /**
     * The cost is kept as text, like the dates; no arithmetic or date parsing happens here.
     */
    private String cost;
    private String className;
    private String subjectName;
    private String bookName;
    /**
     * Board and book are kept by id, while class and subject are kept only by name.
     */
    private String boardID;
    private String bookID;
    private String expireDate;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}

/*
 * A mutable cart line built with the no-argument constructor and filled through setters. Unlike
 * the search result's text price, this price is an int, so an unset price reads as 0.
 */
package net.norvonex.student.cart;

/**
 * One line of the cart: a book's id, name and whole-number price.
 */
public class CartItem {
    private String bookId;
    private String bookName;
    private int bookPrice;

    public CartItem() {}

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

    public int getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(int bookPrice) {
        this.bookPrice = bookPrice;
    }
}

/*
 * Serializable product record holding an id, a name, a price and a book-state flag; equality and
 * hashing depend only on the id.
 */
package net.norvonex.student.cart;

import java.io.Serializable;
import java.math.BigDecimal;

public class Product implements Serializable {
    private int pId;
    private String pName;
    private BigDecimal pPrice;
    /**
     * Left out of equals and hashCode, so changing it never changes how a product is matched in a
     * set or map.
     */
    boolean mBookState = false;



    public Product() {}

    public Product(int pId, String pName, BigDecimal pPrice) {
        setId(pId);
        setName(pName);
        setPrice(pPrice);
    }

    /**
     * Two products are equal when their ids match, whatever their names, prices or book state; for
     * example, two products with id 5 count as one entry in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof Product)) {
            return false;
        }

        boolean equals = false;

        Product toCompare = (Product) o;
        if (this.pId == toCompare.getId())
            equals = true;

        return equals;
    }

    @Override
    public int hashCode() {
        // Works out to 31 + pId, so id 7 gives 38; it uses only pId, which keeps it consistent
        // with equals.
        int hashCode = 1;
        hashCode = 31 * hashCode + pId;
        return hashCode;
    }

    public int getId() {
        return pId;
    }

    public void setId(int pId) {
        this.pId = pId;
    }

    public BigDecimal getPrice() {
        return pPrice;
    }

    public String getName() {
        return pName;
    }

    public void setPrice(BigDecimal pPrice) {
        this.pPrice = pPrice;
    }

    public void setName(String pName) {
        this.pName = pName;
    }

    public boolean ismBookState() {
        return mBookState;
    }

    public void setmBookState(boolean mBookState) {
        this.mBookState = mBookState;
    }
}

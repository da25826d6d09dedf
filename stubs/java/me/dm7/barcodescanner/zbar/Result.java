// Stand-in for me.dm7 barcodescanner's zbar Result (the library's camera and native decoder cannot
// run on a JVM).
package me.dm7.barcodescanner.zbar;

/**
 * The text of one scanned code.
 */
public class Result {

    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}

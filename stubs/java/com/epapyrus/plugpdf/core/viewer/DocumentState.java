// Stand-in for PlugPDF's DocumentState (a commercial PDF SDK that no registry serves).
package com.epapyrus.plugpdf.core.viewer;

/**
 * Holds the outcome type of opening a document.
 */
public class DocumentState {

    public enum OPEN {
        WRONG_PASSWD
    }
}

// Stand-in for PlugPDF's BasePlugPDFDisplay (a commercial PDF SDK that no registry serves).
package com.epapyrus.plugpdf.core.viewer;

/**
 * Holds the page display mode type that ReaderListener reports.
 */
public class BasePlugPDFDisplay {

    /** No mode is ever reported here and the app names none, so it has no constants. */
    public enum PageDisplayMode {
    }
}

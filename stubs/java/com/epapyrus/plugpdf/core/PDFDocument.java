// Stand-in for PlugPDF's PDFDocument (a commercial PDF SDK that no registry serves).
package com.epapyrus.plugpdf.core;

/**
 * An opened document. Without a licence no document is ever opened, so none is made.
 */
public class PDFDocument {
}

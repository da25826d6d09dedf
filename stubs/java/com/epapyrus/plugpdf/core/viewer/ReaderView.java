// Stand-in for PlugPDF's ReaderView (a commercial PDF SDK that no registry serves). The SDK is
// never licensed here (PlugPDF.init always refuses), so this view opens and shows nothing.
package com.epapyrus.plugpdf.core.viewer;

import android.content.Context;
import android.view.View;

import com.epapyrus.plugpdf.core.PDFDocument;
import com.epapyrus.plugpdf.core.annotation.acroform.FieldEventListener;

/**
 * The document view. Without a licence no document is opened, so it stays empty, getDocument()
 * stays null and no reader or field event is ever reported.
 */
public class ReaderView extends View {

    public ReaderView(Context context) {
        super(context);
    }

    public void setReaderListener(ReaderListener listener) {
    }

    public void setFieldEventListener(FieldEventListener listener) {
    }

    public void openFile(String path, String password) {
    }

    public void openData(byte[] data, int length, String password) {
    }

    public PDFDocument getDocument() {
        return null;
    }

    public void save() {
    }

    public void clear() {
    }
}

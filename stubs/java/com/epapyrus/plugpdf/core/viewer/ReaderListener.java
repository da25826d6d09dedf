// Stand-in for PlugPDF's ReaderListener (a commercial PDF SDK that no registry serves).
package com.epapyrus.plugpdf.core.viewer;

import android.view.MotionEvent;

/**
 * Events of a ReaderView: touches, page moves and the result of opening a document.
 */
public interface ReaderListener {

    void onSingleTapUp(MotionEvent e);

    void onDoubleTapUp(MotionEvent e);

    void onLongPress(MotionEvent e);

    void onScroll(int x, int y);

    void onGoToPage(int zeroPageIndex, int pageCount);

    void onChangeDisplayMode(BasePlugPDFDisplay.PageDisplayMode mode, int pageIndex);

    void onChangeZoom(double level);

    void onSearchFinish(boolean result);

    void onLoadFinish(DocumentState.OPEN state);
}

package com.sun.pdfview;

import android.graphics.RectF;

/**
 * Stands in for the PDF renderer's PDFPage (com.sun.pdfview, served by no registry): a page of a
 * document, with its media box (the page's size in points).
 */
public class PDFPage {
    private final int mPageNumber;
    private final RectF mMediaBox;

    PDFPage(int pageNumber, RectF mediaBox) {
        mPageNumber = pageNumber;
        mMediaBox = mediaBox;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public RectF getBBox() {
        return mMediaBox;
    }
}

package com.sun.pdfview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stands in for the PDF renderer's PDFRenderer (com.sun.pdfview, served by no registry): draws a
 * plain page, the page's media box mapped onto the target rectangle and filled with the background
 * colour, and none of the page's content.
 */
public class PDFRenderer {
    private final PDFPage mPage;
    private final Canvas mCanvas;
    private final RectF mTarget;
    private final RectF mViewable;
    private final int mBackgroundColor;

    public PDFRenderer(PDFPage page, Canvas canvas, RectF target, RectF viewable, int backgroundColor) {
        mPage = page;
        mCanvas = canvas;
        mTarget = target;
        mViewable = viewable != null ? viewable : page.getBBox();
        mBackgroundColor = backgroundColor;
    }

    public void go(boolean wait) {
        RectF page = mPage.getBBox();
        float scaleX = mTarget.width() / mViewable.width();
        float scaleY = mTarget.height() / mViewable.height();
        // PDF's y axis points up: the viewable rectangle's top edge is its larger y
        RectF drawn = new RectF(mTarget.left + (page.left - mViewable.left) * scaleX,
                mTarget.top + (mViewable.bottom - page.bottom) * scaleY,
                mTarget.left + (page.right - mViewable.left) * scaleX,
                mTarget.top + (mViewable.bottom - page.top) * scaleY);
        Paint paint = new Paint();
        paint.setColor(mBackgroundColor);
        mCanvas.drawRect(drawn, paint);
    }
}

package com.sun.pdfview;

/**
 * Stands in for the PDF renderer's PDFImage (com.sun.pdfview, served by no registry): only the
 * switch for drawing a page's images; the stand-in renderer draws plain pages.
 */
public class PDFImage {
    public static boolean sShowImages;
}

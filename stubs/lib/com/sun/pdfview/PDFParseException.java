package com.sun.pdfview;

import java.io.IOException;

/**
 * Stands in for the PDF renderer's PDFParseException (com.sun.pdfview, served by no registry): a
 * document that can't be read.
 */
public class PDFParseException extends IOException {
    public PDFParseException(String message) {
        super(message);
    }
}

package net.sf.andpdf.nio;

/**
 * Stands in for the PDF renderer's ByteBuffer (net.sf.andpdf.nio, served by no registry): the bytes
 * of a document, wrapped for com.sun.pdfview.PDFFile.
 */
public class ByteBuffer {
    private final byte[] mBytes;

    private ByteBuffer(byte[] bytes) {
        mBytes = bytes;
    }

    public static ByteBuffer wrap(byte[] bytes) {
        return new ByteBuffer(bytes);
    }

    public byte[] array() {
        return mBytes;
    }
}

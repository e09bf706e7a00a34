package com.sun.pdfview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the PDF renderer's PDFObject (com.sun.pdfview, served by no registry): one value of
 * a document (dictionary, array, name, number, string, boolean, null or a reference to a numbered
 * object, which the getters follow).
 */
public class PDFObject {
    private final PDFFile mFile;
    private final Object mValue;

    PDFObject(PDFFile file, Object value) {
        mFile = file;
        mValue = value;
    }

    /** A reference followed to the object it names. */
    private Object value() {
        Object value = mValue;
        for (int hops = 0; value instanceof Reference && hops < 32; hops++) {
            PDFObject target = mFile.getObject(((Reference) value).mNumber);
            value = target == null ? null : target.mValue;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public Map<String, PDFObject> getDictionary() {
        Object value = value();
        return value instanceof Map ? (Map<String, PDFObject>) value : new HashMap<String, PDFObject>();
    }

    public PDFObject getDictRef(String key) {
        return getDictionary().get(key);
    }

    public PDFObject[] getArray() {
        Object value = value();
        return value instanceof List ? ((List<?>) value).toArray(new PDFObject[0]) : null;
    }

    public String getStringValue() {
        Object value = value();
        return value instanceof String ? (String) value : null;
    }

    public int getIntValue() {
        return (int) getFloatValue();
    }

    public float getFloatValue() {
        Object value = value();
        return value instanceof Number ? ((Number) value).floatValue() : 0;
    }

    static class Reference {
        final int mNumber;

        Reference(int number) {
            mNumber = number;
        }
    }
}

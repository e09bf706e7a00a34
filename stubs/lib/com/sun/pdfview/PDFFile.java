package com.sun.pdfview;

import android.graphics.RectF;

import net.sf.andpdf.nio.ByteBuffer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the PDF renderer's PDFFile (com.sun.pdfview, served by no registry): reads a
 * document's numbered objects ("n g obj ... endobj", stream data skipped) and its trailer, and finds
 * pages through the catalog's page tree. Objects packed in compressed object streams are not read.
 */
public class PDFFile {
    private final Map<Integer, PDFObject> mObjects = new HashMap<>();
    private PDFObject mRoot;

    private final String mText;
    private int mPosition;

    public PDFFile(ByteBuffer buffer) throws IOException {
        mText = new String(buffer.array(), StandardCharsets.ISO_8859_1);
        while (skipSpace() < mText.length()) {
            int start = mPosition;
            String token = readToken();
            if (token.equals("trailer")) {
                PDFObject trailer = readValue();
                if (trailer.getDictRef("Root") != null) {
                    mRoot = trailer.getDictRef("Root");
                }
            } else if (isNumber(token)) {
                int afterNumber = mPosition;
                String generation = readToken();
                if (isNumber(generation) && readToken().equals("obj")) {
                    PDFObject object = readValue();
                    mObjects.put(Integer.parseInt(token), object);
                    // a cross-reference stream's dictionary names the root in place of a trailer
                    if (object.getDictRef("Root") != null) {
                        mRoot = object.getDictRef("Root");
                    }
                } else {
                    mPosition = afterNumber;
                }
            } else if (mPosition == start) {
                mPosition++;
            }
        }
        if (mRoot == null || mRoot.getDictRef("Pages") == null) {
            throw new PDFParseException("No catalog with a page tree");
        }
    }

    PDFObject getObject(int number) {
        return mObjects.get(number);
    }

    public PDFObject getRoot() {
        return mRoot;
    }

    public int getNumPages() {
        return mRoot.getDictRef("Pages").getDictRef("Count").getIntValue();
    }

    /** Page numbers count from 1; null past the last page. */
    public PDFPage getPage(int pageNumber, boolean wait) {
        PDFObject node = mRoot.getDictRef("Pages");
        int before = 0;
        while (node != null && !"Page".equals(typeOf(node))) {
            PDFObject[] kids = node.getDictRef("Kids") == null ? new PDFObject[0] : node.getDictRef("Kids").getArray();
            PDFObject next = null;
            for (PDFObject kid : kids) {
                int count = "Page".equals(typeOf(kid)) ? 1 : kid.getDictRef("Count").getIntValue();
                if (before + count >= pageNumber) {
                    next = kid;
                    break;
                }
                before += count;
            }
            node = next;
        }
        if (node == null) {
            return null;
        }
        PDFObject mediaBox = node.getDictRef("MediaBox");
        for (PDFObject parent = node.getDictRef("Parent"); mediaBox == null && parent != null; parent = parent.getDictRef("Parent")) {
            mediaBox = parent.getDictRef("MediaBox");
        }
        try {
            return new PDFPage(pageNumber, mediaBox == null ? new RectF(0, 0, 612, 792) : parseRect(mediaBox));
        } catch (IOException e) {
            return null;
        }
    }

    /** [x1 y1 x2 y2] as a RectF whose top is the smaller y. */
    public static RectF parseRect(PDFObject object) throws IOException {
        PDFObject[] values = object == null ? null : object.getArray();
        if (values == null || values.length != 4) {
            throw new PDFParseException("Not a rectangle");
        }
        float x1 = values[0].getFloatValue(), y1 = values[1].getFloatValue();
        float x2 = values[2].getFloatValue(), y2 = values[3].getFloatValue();
        return new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    private static String typeOf(PDFObject node) {
        PDFObject type = node.getDictRef("Type");
        return type == null ? null : type.getStringValue();
    }

    private static boolean isNumber(String token) {
        return token.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
    }

    private int skipSpace() {
        while (mPosition < mText.length()) {
            char c = mText.charAt(mPosition);
            if (c == '%') {
                while (mPosition < mText.length() && mText.charAt(mPosition) != '\n' && mText.charAt(mPosition) != '\r') {
                    mPosition++;
                }
            } else if (Character.isWhitespace(c) || c == 0) {
                mPosition++;
            } else {
                break;
            }
        }
        return mPosition;
    }

    /** A delimiter ("<<", ">>", "[", "]", "/", "(", "<", ")") or a run of regular characters. */
    private String readToken() {
        skipSpace();
        if (mPosition >= mText.length()) {
            return "";
        }
        if (mText.startsWith("<<", mPosition) || mText.startsWith(">>", mPosition)) {
            mPosition += 2;
            return mText.substring(mPosition - 2, mPosition);
        }
        if ("[]/()<>{}".indexOf(mText.charAt(mPosition)) >= 0) {
            return String.valueOf(mText.charAt(mPosition++));
        }
        int start = mPosition;
        while (mPosition < mText.length() && !Character.isWhitespace(mText.charAt(mPosition))
                && "[]/()<>{}%".indexOf(mText.charAt(mPosition)) < 0) {
            mPosition++;
        }
        return mText.substring(start, mPosition);
    }

    private PDFObject readValue() throws PDFParseException {
        String token = readToken();
        switch (token) {
            case "<<": {
                Map<String, PDFObject> dictionary = new HashMap<>();
                for (String key = readToken(); !key.equals(">>"); key = readToken()) {
                    if (!key.equals("/")) {
                        throw new PDFParseException("Dictionary key expected at " + mPosition);
                    }
                    dictionary.put(readToken(), readValue());
                }
                int afterDictionary = mPosition;
                if (readToken().equals("stream")) {
                    int end = mText.indexOf("endstream", mPosition);
                    mPosition = end < 0 ? mText.length() : end + "endstream".length();
                } else {
                    mPosition = afterDictionary;
                }
                return new PDFObject(this, dictionary);
            }
            case "[": {
                List<PDFObject> array = new ArrayList<>();
                while (!peekToken().equals("]")) {
                    if (mPosition >= mText.length()) {
                        throw new PDFParseException("Unterminated array");
                    }
                    array.add(readValue());
                }
                readToken();
                return new PDFObject(this, array);
            }
            case "/":
                return new PDFObject(this, readToken());
            case "(": {
                StringBuilder string = new StringBuilder();
                for (int depth = 1; mPosition < mText.length(); mPosition++) {
                    char c = mText.charAt(mPosition);
                    if (c == '\\' && mPosition + 1 < mText.length()) {
                        string.append(mText.charAt(++mPosition));
                        continue;
                    }
                    depth += c == '(' ? 1 : c == ')' ? -1 : 0;
                    if (depth == 0) {
                        mPosition++;
                        break;
                    }
                    string.append(c);
                }
                return new PDFObject(this, string.toString());
            }
            case "<": {
                int end = mText.indexOf('>', mPosition);
                String hex = mText.substring(mPosition, end < 0 ? mText.length() : end);
                mPosition = end < 0 ? mText.length() : end + 1;
                return new PDFObject(this, hex);
            }
            case "true":
            case "false":
                return new PDFObject(this, Boolean.valueOf(token));
            case "null":
                return new PDFObject(this, null);
            default:
                if (!isNumber(token)) {
                    throw new PDFParseException("Unexpected " + token + " at " + mPosition);
                }
                // "n g R" is a reference to object n
                int afterNumber = mPosition;
                String generation = readToken();
                if (isNumber(generation) && readToken().equals("R")) {
                    return new PDFObject(this, new PDFObject.Reference(Integer.parseInt(token)));
                }
                mPosition = afterNumber;
                return new PDFObject(this, Float.valueOf(token));
        }
    }

    private String peekToken() {
        int start = mPosition;
        String token = readToken();
        mPosition = start;
        return token;
    }
}

package com.dalvilor.json;

import java.io.StringWriter;

/**
 * A JSONStringer object is provided to an implementation of JSONString so that
 * it can produce a JSON text in the form of a String.
 */
public class JSONStringer extends JSONWriter {
    /**
     * Make a fresh JSONStringer object. A String can then be retrieved by
     * calling toString().
     */
    public JSONStringer() {
        super(new StringWriter());
    }

    /**
     * Return the JSON text. This method is used to obtain the product of the
     * JSONStringer instance. It will return <code>null</code> if the
     * construction of the JSON text was not completed.
     * @return The JSON text.
     */
    @Override
    public String toString() {
        return this.mode == 'd' ? this.writer.toString() : null;
    }
}

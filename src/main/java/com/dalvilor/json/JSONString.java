package com.dalvilor.json;

/**
 * Allows a class to produce its own JSON serialization.
 */
public interface JSONString {
    /**
     * @return A strictly conforming text of this object.
     */
    public String toJSONString();
}

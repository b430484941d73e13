package com.brivodex.log.model;

/**
 * Mutable holder for four strings; every field starts null.
 */
public final class StringQuad {
    public String first;
    public String second;
    public String third;
    public String fourth;
}

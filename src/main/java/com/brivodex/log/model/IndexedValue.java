/*
 * Mutable pair of an int index and a string; the empty constructor leaves them zero and null.
 */
package com.brivodex.log.model;

public final class IndexedValue {

    public int index;
    public String value;

    public IndexedValue() {

    }

    public IndexedValue(int index,String value) {
        this.index = index;
        this.value = value;
    }
}

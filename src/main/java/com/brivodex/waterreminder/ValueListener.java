package com.brivodex.waterreminder;

/**
 *  Listener for selecting and resetting a value.
 */
public interface ValueListener {
    /**
     * Called when a value is selected.
     *
     * @param value selected value.
     */
    void onSelect(int value);

    /**
     *  Called when the value is reset.
     */
    void onReset();

}

package com.brivodex.waterreminder;

/**
 *  Listener notified when an operation has finished.
 */
public interface OnDoneListener
{
    /**
     *  Called when finished.
     */
    void onFinished();

}

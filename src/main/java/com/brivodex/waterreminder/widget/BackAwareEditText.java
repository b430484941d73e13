/*
 * EditText that tells a registered listener when the Back key is released, seeing the key before
 * the input method does, and then lets normal key handling continue.
 */
package com.brivodex.waterreminder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackAwareEditText extends EditText
{
    private BackPressedListener backPressedListener;

    public BackAwareEditText(Context context, AttributeSet attrs)
    {
        super( context, attrs );
    }

    @Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event)

    {
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
        {
            // Only the ACTION_UP half of the press triggers the listener, so one Back press calls
            // it once; with no listener set, nothing is called.
            if(event.getAction()==KeyEvent.ACTION_UP)
            {
                if(backPressedListener!=null)
                    backPressedListener.onBackPressed();

            }
        }
        // The event is then handed to dispatchKeyEvent, and that call's result is returned.
        return super.dispatchKeyEvent(event);
    }




    public void setBackPressedListener(BackPressedListener listener)
    {
        this.backPressedListener=listener;
    }

    public interface BackPressedListener
    {
        void onBackPressed();
    }
}

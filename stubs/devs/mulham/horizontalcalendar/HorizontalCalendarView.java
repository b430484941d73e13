// Stand-in for Mulham-Raee's Horizontal-Calendar (devs.mulham.horizontalcalendar): the list view
// that shows the dates in a row.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalCalendarView extends RecyclerView {
    public HorizontalCalendarView(Context context) {
        super(context);
    }

    /**
     * The attributes go only to RecyclerView; the library's calendar attributes, such as its text
     * colours, are not read.
     */
    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

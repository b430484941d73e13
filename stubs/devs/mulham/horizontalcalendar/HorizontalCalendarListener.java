// Stand-in for Mulham-Raee's Horizontal-Calendar (devs.mulham.horizontalcalendar): told which date
// was selected.
package devs.mulham.horizontalcalendar;

import java.util.Date;

public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Date date, int position);
}

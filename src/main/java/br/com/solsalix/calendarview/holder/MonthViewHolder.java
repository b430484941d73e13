/*
 * Builds one month block of a scrolling calendar. The constructor reads the default display, fills
 * the shared static typefaces and sizes from fixed percentages of its width and height, then adds
 * weekCount horizontal rows of seven inflated day cells to weeksContainer. Each cell is sized from
 * those statics and wrapped in a DayViewHolder, and dayRows keeps one seven-element array per row,
 * top to bottom, so binding code can reach cells by row and column. A click on a cell is passed to
 * the given listener together with this holder's month and year fields, which callers set.
 */
package br.com.solsalix.calendarview.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import br.com.solsalix.calendarview.R;
import br.com.solsalix.calendarview.view.CalendarView;

import java.util.ArrayList;

public final class MonthViewHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned only after addWeeks has run, but the click handlers read it when a click happens,
     * so they still see this value.
     */
    private CalendarView.OnDayClickListener dayClickListener;

    public TextView monthLabel;
    public LinearLayout weeksContainer;
    /**
     * Holds one array per week row, in the order rows are added, with index 0 to 6 matching each
     * cell's position in its row.
     */
    public ArrayList<DayViewHolder[]> dayRows;
    public Context context;
    /**
     * Every cell's click handler reads month and year when a click happens, so updating them here
     * retargets all cells without rebuilding the views.
     */
    public int month;
    public int year;

    Display display;
    int screenWidth;
    int screenHeight;

    /**
     * These are static, so each new holder recomputes them and all instances share the latest
     * values, taken from the default display's size.
     */
    public static int dimenWidthSmall, dimenHeightSmall, dimenHeightMedium, dimenWidthMedium, dimenHeightMediumLarge, dimenHeightLarge, dimenWidthLarge, dimenWidthXLarge, dimenHeightXLarge, dimenHeightXXLarge, dimenWidthXXLarge, dimenHeightHuge;
    public static Typeface fontRegular, fontBold, fontSemibold, fontLight;
    public static int dimenWidthTiny, dimenWidthXSmall, dimenWidthSmallMid, dimenWidthMidSmall, dimenHeightMid, dimenWidthMediumPlus;

    public int weekCount;

    public MonthViewHolder(View itemView, int weekCount, CalendarView.OnDayClickListener dayClickListener) {
        super(itemView);
        context=itemView.getContext();

        // The sizes below come from the whole display's size, not from the width of the parent
        // RecyclerView.
        display=((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        screenWidth=display.getWidth();
        screenHeight=display.getHeight();

        fontRegular = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_reguler));
        fontBold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold));
        fontSemibold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_semibold));
        fontLight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_light));

        // Dimensions as percentages of the screen size
        dimenWidthTiny = (int)((screenWidth*0.15625)/100.0);
        dimenWidthXSmall = (int) ((screenWidth*0.3125)/100.0);
        dimenWidthSmallMid = (int) ((screenWidth*0.46875)/100.0);
        dimenWidthMidSmall = (int)((screenWidth*0.625)/100.0);

        dimenHeightMid = (int)((screenHeight*0.625)/100.0);
        dimenWidthMediumPlus = (int)((screenWidth*0.9375)/100.0);
        dimenWidthSmall = (int)((screenWidth*1.5625)/100.0);
        dimenHeightSmall = (int)((screenHeight*1.042)/100.0);
        dimenHeightMedium = (int)((screenHeight*1.6667)/100.0);
        // For a 1080-pixel wide screen this is 1080 * 3.125 / 100 = 33.75, truncated to 33; most
        // cell sizes below are multiples of it.
        dimenWidthMedium = (int)((screenWidth*3.125)/100.0);
        dimenHeightMediumLarge = (int)((screenHeight*2.083)/100.0);
        dimenHeightLarge = (int)((screenHeight*3.125)/100.0);
        dimenWidthLarge = (int)((screenWidth*5.3125)/100.0);
        dimenWidthXLarge = (int)((screenWidth*6.25)/100.0);
        dimenHeightXLarge = (int)((screenHeight*4.167)/100.0);
        dimenHeightXXLarge = (int)((screenHeight*6.875)/100.0);
        dimenWidthXXLarge = (int)((screenWidth*12.5)/100.0);
        dimenHeightHuge = (int)((screenHeight*8.333)/100.0);



        // The cast needs itemView to carry RecyclerView.LayoutParams, as it does when inflated
        // against the RecyclerView; the bottom margin separates consecutive months.
        RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)itemView.getLayoutParams();
        params.setMargins(0,0, 0,dimenWidthMedium);
        this.weekCount = weekCount;
        monthLabel = itemView.findViewById(R.id.label_month);
        monthLabel.setText("");

        // At 1080 width this is (int) 57.375 = 57 pixels, and the same value pads the bottom of
        // the week rows.
        monthLabel.getLayoutParams().height=dimenWidthLarge;
        monthLabel.setTypeface(fontSemibold);
        weeksContainer = itemView.findViewById(R.id.weeks_container);
        weeksContainer.setPadding(0,0,0,dimenWidthLarge);
        dayRows = new ArrayList<>();
        addWeeks();
        this.dayClickListener = dayClickListener;
    }

    /**
     * Keeps the views of one day cell together so binding code can reach them without repeated
     * findViewById calls.
     */
    public final class DayViewHolder {
        public View root;
        public CircleProgressView progressCircle;
        public FrameLayout dayContainer;
        public View todayCircle;
        public TextView dayText;
        public LinearLayout dotContainer;

        public DayViewHolder(View root, FrameLayout dayContainer, TextView dayText, CircleProgressView progressCircle, View todayCircle, LinearLayout dotContainer) {
            this.root = root;
            this.progressCircle = progressCircle;
            this.dayContainer = dayContainer;
            this.todayCircle = todayCircle;
            this.dayText = dayText;
            this.dotContainer = dotContainer;

            this.progressCircle.setVisibility(View.VISIBLE);
            this.dayContainer.setVisibility(View.VISIBLE);
            this.todayCircle.setVisibility(View.VISIBLE);
            // This runs after addWeekDays has set tvDay to fontSemibold, so the day number ends up
            // in the regular face.
            this.dayText.setTypeface(fontRegular);
        }
    }

    /**
     * Must run after weeksContainer is found and the static sizes are set, because every row and
     * cell is sized from them.
     */
    private void addWeeks() {

        LinearLayout currentWeek;

        // A weekCount of zero adds no rows and leaves dayRows empty.
        for (int i = 0; i < weekCount; i++) {
            currentWeek = new LinearLayout(context);
            currentWeek.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            currentWeek.setOrientation(LinearLayout.HORIZONTAL);
            currentWeek.setGravity(Gravity.CENTER);
            addWeekDays(currentWeek);
            weeksContainer.addView(currentWeek);
        }
    }

    private void addWeekDays(LinearLayout currentWeek) {
        View newDay;
        DayViewHolder[] currentDayViewHolder=new DayViewHolder[7];

        final LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < 7; i++) {

            newDay = inflater.inflate(R.layout.day_view, currentWeek, false);

            // The tag starts as the column index 0 to 6, and onClick reads whatever tag the view
            // holds when it is tapped.
            newDay.setTag(i);
            // The cell is square: at 1080 width, 33 * 4.5 = 148.5, truncated to 148 pixels on each
            // side.
            newDay.getLayoutParams().width=(int)(dimenWidthMedium*4.5f);
            newDay.getLayoutParams().height=(int)(dimenWidthMedium*4.5f);

            View todayCircle=newDay.findViewById(R.id.today_circle);
            // The cast requires today_circle's background to be a GradientDrawable shape.
            GradientDrawable shape=(GradientDrawable)todayCircle.getBackground();
            shape.setColor(context.getResources().getColor(R.color.color_today_circle));

            todayCircle.getLayoutParams().width=(int)(dimenWidthMedium*2.1f);
            todayCircle.getLayoutParams().height=(int)(dimenWidthMedium*2.1f);

            TextView tvDay=newDay.findViewById(R.id.tv_day);
            tvDay.getLayoutParams().width=(int)(dimenWidthMedium*2.2f);
            tvDay.getLayoutParams().height=(int)(dimenWidthMedium*2.2f);
            tvDay.setTypeface(fontSemibold);
            CircleProgressView progress_circle=newDay.findViewById(R.id.linearCircle);

            progress_circle.setSeekModeEnabled(false);
            // The side is the sum of three widths, for example 67 + 33 + 16 = 116 pixels at 1080
            // width, with bar and rim each 16 pixels.
            progress_circle.getLayoutParams().width=dimenWidthXLarge+dimenWidthMedium+dimenWidthSmall;
            progress_circle.getLayoutParams().height=dimenWidthXLarge+dimenWidthMedium+dimenWidthSmall;

            progress_circle.setBarWidth(dimenWidthSmall);
            progress_circle.setRimWidth(dimenWidthSmall);

            LinearLayout dotContainer =newDay.findViewById(R.id.linearDot);
            dotContainer.setPadding(dimenWidthXSmall,dimenWidthXSmall,0,dimenWidthXSmall);

            View today=newDay.findViewById(R.id.today);
            today.getLayoutParams().width=dimenWidthMediumPlus;
            today.getLayoutParams().height=dimenWidthMediumPlus;

            FrameLayout tv_day_container=newDay.findViewById(R.id.tv_day_container);


            newDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int day = (int) v.getTag();

                    // Only positive tags are passed on, so a first-column cell that still holds
                    // its initial tag 0 never calls the listener; pendingEvents is always sent as
                    // 0 from here.
                    if (day > 0) {
                        dayClickListener.onDayClick(day, month, year, 0);
                    }

                }
            });
            currentWeek.addView(newDay);
            // The holder is created after the view is added to the row, and array index i matches
            // that view's position in the row.
            currentDayViewHolder[i]=new DayViewHolder(newDay,tv_day_container,tvDay,progress_circle,todayCircle,dotContainer);
        }

        // Rows are added in the order they are created, so dayRows.get(r) is the r-th week from
        // the top.
        dayRows.add(currentDayViewHolder);
    }
}

/*
 * Hosts a vertically scrolling month calendar. The constructors look up the default display, and
 * initDimens fills the shared static typefaces and screen-percentage sizes. initViews then
 * inflates calendar_view, styles the weekday header, resets the static months list to the current
 * month and wires the RecyclerView to a new CalendarAdapter. Day clicks go from the adapter's
 * listener to whichever listener was set with setOnDayClickListener, and a swipe-to-refresh asks
 * the adapter to load more months. setShowTour stores its flag and rebuilds everything through
 * initViews, so the new adapter receives the value.
 */
package br.com.solsalix.calendarview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.solsalix.calendarview.R;
import br.com.solsalix.calendarview.adapter.CalendarAdapter;
import br.com.solsalix.calendarview.model.MonthItem;
import br.com.solsalix.calendarview.widget.WrappingRecycleView;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarView extends FrameLayout {

    /**
     * This is set during field initialisation, after the FrameLayout constructor, so
     * getScreenDimens can use it from every constructor.
     */
    private Context context = getContext();
    public CalendarAdapter adapter;
    /**
     * Records the adapter item count from the last refresh that found the list had grown.
     */
    private int previousItemCount = 0;
    private boolean canLoadMore = true;
    /**
     * Static, so it is shared by all instances; only the two-argument constructor assigns it.
     */
    static AttributeSet attrs;
    boolean showTour;

    LinearLayout mainLayout;
    /**
     * Static, so each initViews call points these at the views of the most recently built
     * calendar.
     */
    public static SwipeRefreshLayout swipeRefresh;
    public static WrappingRecycleView calendarRecycler;
    private RecyclerView.LayoutManager layoutManager;

    TextView tvSunday, tvMonday, tvTuesday, tvWednesday, tvThursday, tvFriday, tvSaturday;
    ScrollView scrollView;
    OnDayClickListener onDayClickListener;
    int childCount, itemCount;
    Display display;
    int screenWidth;
    int screenHeight;

    /**
     * Static and replaced on every initViews call by a new list holding only the current month.
     */
    public static ArrayList<MonthItem> months;

    public static int dimenWidthSmall, dimenHeightSmall, dimenHeightMedium, dimenWidthMedium, dimenHeightMediumLarge, dimenHeightLarge, dimenWidthLarge, dimenWidthXLarge, dimenHeightXLarge, dimenHeightXXLarge, dimenWidthXXLarge, dimenHeightHuge;
    public static Typeface fontRegular, fontBold, fontSemibold, fontLight;
    public static int dimenWidthTiny, dimenWidthXSmall, dimenWidthSmallMid, dimenWidthMidSmall, dimenHeightMid, dimenWidthMediumPlus;

    private int startMonths = 1;


    public CalendarView(Context context) {
        super(context);
        getScreenDimens();
        initDimens();
        initViews();
    }

    /**
     * Unlike the other two constructors, this one does not call initViews, so no layout is
     * inflated until setShowTour is called.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs=attrs;
        getScreenDimens();
        initDimens();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getScreenDimens();
        initDimens();
        initViews();
    }

    /**
     * Reads display, so getScreenDimens must run first; it computes the same values
     * MonthViewHolder derives from the same display.
     */
    private void initDimens(){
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
        // At 1080 width this is (int) 33.75 = 33, the base unit for header cell widths.
        dimenWidthMedium = (int)((screenWidth*3.125)/100.0);
        dimenHeightMediumLarge = (int)((screenHeight*2.083)/100.0);
        dimenHeightLarge = (int)((screenHeight*3.125)/100.0);
        dimenWidthLarge = (int)((screenWidth*5.3125)/100.0);
        dimenWidthXLarge = (int)((screenWidth*6.25)/100.0);
        dimenHeightXLarge = (int)((screenHeight*4.167)/100.0);
        dimenHeightXXLarge = (int)((screenHeight*6.875)/100.0);
        dimenWidthXXLarge = (int)((screenWidth*12.5)/100.0);
        dimenHeightHuge = (int)((screenHeight*8.333)/100.0);
    }

    private void initViews() {

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // Note: zero based!

        months = new ArrayList<>();

        // The list starts with a single entry, the current month and year, before the adapter is
        // created.
        months.add(new MonthItem(month, year));

        context = getContext();
        fontRegular = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_reguler));
        fontBold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold));
        fontSemibold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_semibold));
        fontLight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_light));


        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.calendar_view, null, false);
        // Clearing first keeps repeated calls from setShowTour from stacking a second inflated
        // layout.
        removeAllViews();
        addView(v);

        LinearLayout labelDayLayout = (LinearLayout) findViewById(R.id.label_days);
        // On a 1920-pixel tall screen this is (int) 80.0064 + (int) 20.0064 = 80 + 20 = 100
        // pixels.
        labelDayLayout.getLayoutParams().height = dimenHeightXLarge + dimenHeightSmall;

        // At 1080 width each side gets (int) 6.75 + (int) 5.0625 = 6 + 5 = 11 pixels.
        labelDayLayout.setPadding( dimenWidthMidSmall + dimenWidthSmallMid, 0, dimenWidthMidSmall + dimenWidthSmallMid, 0);

        for (int j = 0; j < labelDayLayout.getChildCount(); j++) {
            // Each header cell gets the same width as a day cell (dimenWidthMedium * 4.5), so the
            // labels line up with the day columns.
            labelDayLayout.getChildAt(j).getLayoutParams().width = (int) (dimenWidthMedium * 4.5f);
            ((TextView) labelDayLayout.getChildAt(j)).setTypeface(fontSemibold);
        }


        // This runs after the loop, so any of these labels that are also children of label_days
        // end up in fontRegular rather than the semibold face set above.
        tvSunday = (TextView) findViewById(R.id.tv_s);
        tvSunday.setTypeface(fontRegular);
        tvMonday = (TextView) findViewById(R.id.tv_m);
        tvMonday.setTypeface(fontRegular);
        tvTuesday = (TextView) findViewById(R.id.tv_t);
        tvTuesday.setTypeface(fontRegular);
        tvWednesday = (TextView) findViewById(R.id.tv_w);
        tvWednesday.setTypeface(fontRegular);
        tvThursday = (TextView) findViewById(R.id.tv_th);
        tvThursday.setTypeface(fontRegular);
        tvFriday = (TextView) findViewById(R.id.tv_f);
        tvFriday.setTypeface(fontRegular);
        tvSaturday = (TextView) findViewById(R.id.tv_st);
        tvSaturday.setTypeface(fontRegular);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mainLayout = (LinearLayout) findViewById(R.id.Linear_main);
        // At 1920 height, (int) 39.99 = 39, times 4 gives 156 pixels of bottom padding.
        mainLayout.setPadding(0, 0, 0, dimenHeightMediumLarge * 4);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        calendarRecycler = (WrappingRecycleView) findViewById(R.id.rl_calendar);
        calendarRecycler.setHasFixedSize(true);
        // With nested scrolling off, the recycler does not pass its scroll deltas to a scrolling
        // parent.
        calendarRecycler.setNestedScrollingEnabled(false);

        layoutManager=new LinearLayoutManager(context);
        calendarRecycler.setLayoutManager(layoutManager);
        // showTour is passed only when the adapter is built, so changing it needs setShowTour,
        // which builds a new adapter.
        adapter = new CalendarAdapter(context,showTour);

        calendarRecycler.setAdapter(adapter);
        calendarRecycler.scrollToPosition(calendarRecycler.getAdapter().getItemCount() - 1);

        // Posted so the scroll runs after the pending layout pass, when the content height is
        // known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });


        // This forwarder reads onDayClickListener on each click, so the listener can be set before
        // or after initViews.
        adapter.onDayClickListener = new OnDayClickListener() {
            @Override
            public void onDayClick(int day, int month, int year, int pendingEvents) {

                if (onDayClickListener != null)
                    onDayClickListener.onDayClick(day, month, year, pendingEvents);
            }
        };
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                childCount = calendarRecycler.getChildCount();
                itemCount = adapter.items.size();

                // These two fields only record growth; loadMore is called on every refresh
                // whichever branch runs, and canLoadMore is true again afterwards.
                if (canLoadMore && itemCount > previousItemCount) {
                    canLoadMore = false;
                    previousItemCount = itemCount;
                }

                adapter.loadMore();
                canLoadMore = true;
            }
        });


        invalidate();
    }

    /**
     * Must run before initDimens; it uses the context field set during field initialisation.
     */
    private void getScreenDimens() {

        display=((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    }

    /**
     * Receives the tapped day together with the month and year of the block it belongs to.
     */
    public interface OnDayClickListener {
        public void onDayClick(int day, int month, int year, int pendingEvents);
    }

    /**
     * Rebuilds the months list, adapter and listeners, so the calendar is reset to the current
     * month.
     */
    public final void setShowTour(boolean showTour) {

        this.showTour = showTour;
        initViews();
    }

    /**
     * Only stores the reference; a null listener makes the forwarder drop day clicks.
     */
    public  void setOnDayClickListener(OnDayClickListener ondayClickListener){
        this.onDayClickListener=ondayClickListener;
    }

}

/*
 * Shows the user's daily water intake as a line chart with three average figures beside it, and
 * holds a container for ads. onCreateView prepares preferences, the database and a yyyy/MM/dd date
 * format. loadRecords then turns the stored history into day numbers counted from 2015/12/31,
 * filling gaps with zero-amount days, and updateChart maps those day numbers to one chart point
 * per day in ml or oz. Typefaces and screen size sit in static fields that newInstance sets before
 * the fragment is created. The ad callbacks share one adPending flag, so the first of them claims
 * the single banner or native ad this fragment sets up.
 */
package com.brivodex.waterreminder.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.log.model.IndexedValue;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.AdManager;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.ChartMarkerView;
import com.brivodex.waterreminder.widget.MonthAxisValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class GraphFragment extends Fragment implements AdCallback, RewardAdCallback,
		OnChartGestureListener,
		OnChartValueSelectedListener
{
	private LineChart chart;
	/**
	 * One item per day: index holds the stored amount, shown as ml unless converted to oz, and
	 * value holds the day number since 2015/12/31 as a string. loadRecords fills it, and
	 * updateChart and the scroll call in onCreateView read it.
	 */
	private ArrayList<IndexedValue> dailyEntries = new ArrayList<>();
	/**
	 * newInstance sets these, and every instance shares them; if no newInstance call has set them
	 * they stay null.
	 */
	static Typeface typefaceBold;
	static Typeface typefaceMedium;
	static Typeface typefaceItalic;
	static Typeface typeface;
	/**
	 * onCreateView overwrites both with the display's own size.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * Raw rows from getConsumptionHistory, where value is a yyyy/MM/dd date string and index is
	 * the amount.
	 */
	private ArrayList<IndexedValue> records = new ArrayList<>();
	/**
	 * These three are percentages of the screen size, computed in onCreateView.
	 */
	private int smallGap;
	private int sidePadding;
	private int topPadding;
	private Context context;

	// Ads
	private FrameLayout adContainer;
	private LinearLayout nativeAdLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private DateFormat dateFormat;

	/**
	 * Stays true until onAdFinished or onRewardAmount claims it; after that neither callback sets
	 * up another ad for this instance.
	 */
	private boolean adPending = true;
	private DbHelper database;
	private AppPreferences prefs;
	private ImageView bgImage;

	/**
	 * Whole days from endDate to startDate, rounded, so a daylight-saving hour more or less still
	 * counts whole days. A null date throws inside the try, and the result stays 0.
	 */
	private static long daysBetween(final Date startDate, final Date endDate)
	{
		long diffDays = 0;
		try
		{
			long diffTime = startDate.getTime() - endDate.getTime();
			// Dividing by 86,400,000 ms as a double and rounding turns 2016/01/10 minus
			// 2015/12/31, which is 864,000,000 ms, into 10. A 23-hour difference after a clock
			// change still rounds to 1.
			diffDays = Math.round(diffTime / (24 * 60 * 60 * 1000d));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return diffDays;
	}

	public static Fragment newInstance(final int width, final int height, final Typeface typeface,
	                                                             final Typeface typefaceBold, final Typeface typefaceItalic,
	                                                             final Typeface typefaceMedium)
	{
		// These values hold only until onCreateView replaces them with the display size.
		screenWidth = width;
		screenHeight = height;
		GraphFragment.typefaceBold = typefaceBold;
		GraphFragment.typefaceMedium = typefaceMedium;
		GraphFragment.typeface = typeface;
		GraphFragment.typefaceItalic = typefaceItalic;
		return new GraphFragment();
	}

	/**
	 * Load plain records from database into records arraylist and add dummy
	 * records if there is a gap of more than one day
	 */
	private void loadRecords()
	{
		// Day 0 of the numbering: each record's date becomes its count of days after this date.
		final Date startDate = parseDate("2015/12/31");
		records.clear();
		// History must arrive in ascending date order, because the gap check below compares each
		// day only with the entry added just before it.
		records.addAll(database.getConsumptionHistory());

		dailyEntries.clear();
		if (records.size() > 0)
		{
			for (int i = 0; i < records.size(); i++)
			{
				// An unparseable date gives null, which daysBetween turns into day 0.
				final int days = (int) daysBetween(parseDate(records.get(i).value), startDate);
				if (i != 0)
				{
					// Example: the previous entry is day 10 and this record is day 13, so gap is 3
					// and days 12 then 11 are added with amount 0 before 13. Two records on the
					// same day give a gap of 0, and both are kept.
					final int gap = days
						- AppUtils.parseIntSafe(dailyEntries.get(dailyEntries.size() - 1).value);
					if (gap > 1)
					{
						for (int j = 1; j < gap; j++)
						{
							dailyEntries.add(new IndexedValue(0, String.valueOf(days - j)));
						}
					}
				}
				// The real record is always added last in its iteration, so the final element is
				// always the latest record's day; updateChart uses it as the end of its span.
				dailyEntries.add(new IndexedValue(records.get(i).index, String.valueOf(days)));
			}
		}
	}

	@SuppressLint("NewApi")
	private void updateChart()
	{

		final ArrayList<Entry> values = new ArrayList<>();
		float val;
		// Walks every day number from the first entry to the last and finds that day with a linear
		// scan, taking the first match or 0 if none matches. Each day in the span therefore gets
		// exactly one point, at a cost of span length times list size comparisons.
		if (dailyEntries.size() > 0)
		{
			for (int i = AppUtils.parseIntSafe(dailyEntries.get(0).value); i <= AppUtils
				.parseIntSafe(dailyEntries.get(dailyEntries.size() - 1).value); i++)
			{
				val = 0;
				for (int j = 0; j < dailyEntries.size(); j++)
				{
					if (i == AppUtils.parseIntSafe(dailyEntries.get(j).value))
					{
						// In oz mode the stored amount is converted, and the data-set label built
						// below names oz to match.
						if (prefs.isAllOz())
						{
							val = AppUtils.convertVolume(dailyEntries.get(j).index, false);
						}
						else
						{
							val = dailyEntries.get(j).index;
						}
						break;
					}
				}
				values.add(new Entry(i, val));
			}
		}
		else
		{
			// With no history the chart still gets one zero point at today's day number.
			final Date aDate = Calendar.getInstance().getTime();
			AppLog.logError("current_date", "current_date --> " + aDate);
			// Formatting and then parsing drops the time of day, so 2016/01/10 at any hour gives
			// day 10.
			final int days = (int) daysBetween(parseDate(dateFormat.format(aDate)), parseDate("2015/12/31"));

			values.add(new Entry(days, 0f));
		}
		// An existing data set keeps its styling and only has its values swapped. The data
		// recomputes its bounds and the chart its axes through the two notify calls.
		if (chart.getData() != null && chart
			.getData().getDataSetCount() > 0)
		{
			((LineDataSet) chart.getData().getDataSetByIndex(0)).setValues(
				values);
			chart.getData()
				.notifyDataChanged();
			chart.notifyDataSetChanged();
		}
		else
		{
			// First build: the label's unit follows the preference read at this moment.
			LineDataSet dataSet;
			if (prefs.isAllOz())
			{
				AppLog.logError("values", "values --> " + values.size());
				dataSet = new LineDataSet(values, "Water Intake (oz)");
			}
			else
			{
				AppLog.logError("values", "values --> " + values.size());
				dataSet = new LineDataSet(values, "Water Intake (ml)");
			}
			dataSet.setDrawIcons(false);
			dataSet.enableDashedLine(10, 5, 0);
			dataSet.enableDashedHighlightLine(10f, 5f, 0f);
			dataSet.setColor(Color.BLACK);
			dataSet.setCircleColor(Color.BLACK);

			dataSet.setLineWidth(1f);
			dataSet.setCircleRadius(3f);
			dataSet.setDrawCircleHole(false);

			dataSet.setValueTextSize(9f);
			dataSet.setDrawFilled(true);
			dataSet.setDrawValues(false);
			dataSet.setValueTypeface(typeface);

			dataSet.setForm(Legend.LegendForm.SQUARE);

			dataSet.setFormLineWidth(1f);

			dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));

			dataSet.setFormSize(10f);
			dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			AppLog.logError("sdkInt", "sdkInt --> " + Utils.getSDKInt());
			// create a drawable and set it as the gradient fill
			if (Utils.getSDKInt() >= 18)
			{
				final Drawable drawable = ContextCompat.getDrawable(getActivity(),
					R.drawable.fade_red);
				dataSet.setFillDrawable(drawable);
			}
			else
			{
				dataSet.setFillColor(getResources().getColor(R.color.color_blue));
			}

			final ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(dataSet);

			final LineData data = new LineData(
				dataSets);
			chart.setData(data);
		}
	}

	/**
	 * Uses the fragment's yyyy/MM/dd format, so onCreateView must set dateFormat before any call.
	 * Input that fails to parse is printed and gives null.
	 */
	private Date parseDate(final String str_date)
	{
		Date date = null;
		try
		{
			date = dateFormat.parse(str_date);
		}
		catch (final ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	@Override
	public void onAdStarted()
	{
		// The native layout starts hidden in onCreateView; only this method and onRewardEarned
		// show it.
		nativeAdLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFinished()
	{
		nativeAdLayout.setVisibility(View.GONE);

		if (adPending)
		{
			adPending = false;

			// Builds the banner in code and puts it in the same container used for native ads. The
			// shared AdManager on HomeActivity is created here if none exists yet.
			final AdView adView = new AdView(context);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(prefs.getGoogleBannerId());
			adContainer.addView(adView);

			if (HomeActivity.adManager == null)
			{
				HomeActivity.adManager = new AdManager(context);
			}

			HomeActivity.adManager.loadBannerAd(adView);

			HomeActivity.adManager.bannerHandler = this;
		}
	}

	@Override
	public void onRewardEarned()
	{
		nativeAdLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRewardAmount(final int amount)
	{
		// Native Ad
		if (adPending)
		{
			// The flag is cleared even when no AdManager exists, so then no later callback sets up
			// an ad either.
			adPending = false;

			if (HomeActivity.adManager != null)
			{
				HomeActivity.adManager.showNativeAd(context, adContainer, amount);
				HomeActivity.adManager.nativeHandler = this;
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_graph, container, false);
		context = getContext();
		prefs = new AppPreferences(getActivity());
		database = new DbHelper(getActivity());

		adContainer = view.findViewById(R.id.frame_native);
		nativeAdLayout = view.findViewById(R.id.llNativeAd);
		nativeAdLayout.setVisibility(View.GONE);

		imageLoader = ImageLoader.getInstance();

		// Caches the background in memory and on disk and decodes it as RGB_565, which uses 2
		// bytes per pixel instead of ARGB_8888's 4. The bundled bottle image shows while loading,
		// on failure and for an empty URI.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.resetViewBeforeLoading(true);
		builder = builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.showImageForEmptyUri(R.drawable.bg_bottle_2);
		builder.showImageOnFail(R.drawable.bg_bottle_2);
		builder.showImageOnLoading(R.drawable.bg_bottle_2);

		displayOptions = builder.build();

		dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

		final Display display = getActivity().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Example for a 1080x1920 screen: smallGap is 1920*1.042/100 = 20, sidePadding is
		// 1080*3.125/100 = 33.75 cut to 33, and topPadding is 1920*2.083/100 = 39.99 cut to 39.
		smallGap = (int) (screenHeight * 1.042 / 100);
		sidePadding = (int) (screenWidth * 3.125 / 100);
		topPadding = (int) (screenHeight * 2.083 / 100);

		// The database, preferences and dateFormat must all be ready before this call, because it
		// queries the history and parses its dates.
		loadRecords();

		// HomeActivity exposes its header and buttons as static views; this screen sets its own
		// title and hides the bottom bar and the share and graph buttons.
		HomeActivity.headerTitle.setText("My Statistics");
		HomeActivity.bottomBar.setVisibility(View.GONE);
		HomeActivity.shareButton.setVisibility(View.GONE);
		HomeActivity.graphButton.setVisibility(View.GONE);
		HomeActivity.resetMenuColors();

		// Load Background image
		bgImage = view.findViewById(R.id.img_bg);
		try
		{
			// A loading error is printed and ignored, so the rest of the screen still builds.
			imageLoader.displayImage("assets://bg_bottle_2.png",
				bgImage, displayOptions);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		final LinearLayout main = view.findViewById(R.id.Linear_main);
		main.setPadding(0, topPadding, 0, 0);

		chart = view.findViewById(R.id.chart1);
		final LinearLayout linearBottom = view.findViewById(R.id.Linear_Bottom);
		linearBottom.setPadding(sidePadding, topPadding, sidePadding, topPadding + smallGap);
		final TextView week = view.findViewById(R.id.tv_week);
		week.setTypeface(typeface);

		final TextView month = view.findViewById(R.id.tv_month);
		month.setPadding(0, topPadding, 0, topPadding);
		month.setTypeface(typeface);

		final TextView threemonth = view.findViewById(R.id.tv_3month);
		threemonth.setTypeface(typeface);

		// Shows daily averages over the last 7, 30 and 90 days, added after the label text from
		// the layout. For example, 14,000 ml over the last week averages 2000 per day.
		if (prefs.isAllOz())
		{
			week.append(" "
				+ AppUtils.convertVolume(database.getLastWeekConsumed() / 7, false) + " oz");
			month.append(" "
				+ AppUtils.convertVolume(database.getLastMonthConsumed() / 30, false) + " oz");
			threemonth.append(" "
				+ AppUtils.convertVolume(database.getLast90DaysConsumed() / 90, false) + " oz");
		}
		else
		{
			week.append(" " + (database.getLastWeekConsumed() / 7) + " ml");
			month.append(" " + (database.getLastMonthConsumed() / 30) + " ml");
			threemonth.append(" " + (database.getLast90DaysConsumed() / 90) + " ml");
		}

		final ChartMarkerView marker = new ChartMarkerView(getActivity());

		// Set the marker to the chart
		marker.setChartView(chart);
		chart.setMarker(marker);

		final MonthAxisValueFormatter xAxisFormatter = new MonthAxisValueFormatter(chart);
		final XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.TOP);
		xAxis.enableGridDashedLine(10f, 10f, 0f);
		xAxis.setDrawGridLines(false);
		// Granularity 1 keeps x labels on whole day numbers, at most one per day.
		xAxis.setGranularity(1f);
		xAxis.setLabelCount(7);
		xAxis.setValueFormatter(xAxisFormatter);
		xAxis.setTypeface(typeface);

		final YAxis leftAxis = chart.getAxisLeft();

		leftAxis.setDrawZeroLine(false);
		leftAxis.removeAllLimitLines();
		leftAxis.setTypeface(typeface);

		final YAxis rightAxis = chart.getAxisRight();

		rightAxis.setEnabled(false);

		// Fills the chart after the axes are configured; the visible-range limit below then works
		// on the loaded data.
		updateChart();
		chart.animateX(2500);

		chart.setDrawGridBackground(false);
		chart.getDescription().setEnabled(false);

		chart.setTouchEnabled(true);

		// enable scaling and dragging
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);

		// if disabled, scaling can be done on x- and y-axis separately
		chart.setPinchZoom(true);

		// Caps the visible span at 30 x units, which are 30 days here, so longer histories have to
		// be scrolled.
		chart.setVisibleXRangeMaximum(30);

		chart.moveViewToX(-(dailyEntries.size() - 1));

		if (HomeActivity.adManager != null)
		{
			// This fragment is passed as both the ad callback and the reward callback, so either
			// ad path above may run.
			HomeActivity.adManager.showAd(adContainer, this, this, 1);
		}

		return view;
	}

	@Override
	public void onAttach(final Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onChartGestureStart(final MotionEvent me, final ChartTouchListener.ChartGesture lastPerformedGesture)
	{
		// The gesture callbacks only log; gesture end is the only one that changes the chart.
		Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
	}

	@Override
	public void onChartGestureEnd(final MotionEvent me, final ChartTouchListener.ChartGesture lastPerformedGesture)
	{
		Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);

		// un-highlight values after the gesture is finished and no single-tap
		if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
		{
			// A single tap keeps its highlight; any other gesture clears all highlights when it
			// ends, so the marker does not stay after a drag or zoom.
			chart.highlightValues(null);
		}
	}

	@Override
	public void onChartLongPressed(final MotionEvent me)
	{
		Log.i("LongPress", "Chart longpressed.");
	}

	@Override
	public void onChartDoubleTapped(final MotionEvent me)
	{
		Log.i("DoubleTap", "Chart double-tapped.");
	}

	@Override
	public void onChartSingleTapped(final MotionEvent me)
	{
		Log.i("SingleTap", "Chart single-tapped.");
	}

	@Override
	public void onChartFling(final MotionEvent me1, final MotionEvent me2, final float velocityX, final float velocityY)
	{
		Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
	}

	@Override
	public void onChartScale(final MotionEvent me, final float scaleX, final float scaleY)
	{
		Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
	}

	@Override
	public void onChartTranslate(final MotionEvent me, final float dX, final float dY)
	{
		Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
	}

	@Override
	public void onValueSelected(final Entry e, final Highlight h)
	{
		// Logs the selected entry together with the visible x range and the chart's data bounds.
		Log.i("Entry selected", e.toString());

		Log.i("LOWHIGH", "low: "
			+ chart.getLowestVisibleX() + ", high: " + chart.getHighestVisibleX());
		Log.i("MIN MAX", "xmin: " + chart.getXChartMin() + ", xmax: " + chart.getXChartMax()
			+ ", ymin: " + chart.getYChartMin() + ", ymax: " + chart.getYChartMax());
	}

	@Override
	public void onNothingSelected()
	{
		Log.i("Nothing selected", "Nothing selected.");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Drops the background so its image is not held while the fragment is stopped; the image
		// is loaded only in onCreateView.
		bgImage.setImageDrawable(null);
	}
}

/*
 * Builds year, month and day option lists for a date picker from a traffic-control item's allowed
 * date window, which arrives in seconds. The constructor reads the first two entries of
 * canChooseDate as the window bounds, turns them into milliseconds and fills the lists once. Each
 * later toggleState call flips between START and END and rebuilds the lists around the other
 * chosen endpoint, capped at controlNum days. Callers read years first, then months by year label,
 * days by year plus month label, and use getTimestamp to map a month-day label back to its
 * millisecond time.
 */
package com.didi.sdk.business.modesettings;

import com.didi.sdk.business.modesettings.model.FiterOrder;
import com.didi.sdk.tools.utils.SystemProperty;
import com.didi.sdk.view.picker.PickerItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class LimitDate {

    public static final String DATE_MD_FORMAT = "M月d日";
    public static final String DATE_YMD_FORMAT = "yyyy年M月d日";

    /**
     * Hard cap on buildDates iterations, so no build holds more than 100 day entries whatever the
     * window.
     */
    private static final int MAX_DAYS = 100;
    /**
     * -1 means no per-range cap; only toggleState assigns it from controlNum, so the constructor's
     * first build is bounded only by the end date and MAX_DAYS.
     */
    private int dayLimit = -1;

    private FiterOrder.TrafficControlItemData trafficItem;
    private State state;
    private String pickerTitle;

    private final ArrayList<PickerItem> years = new ArrayList<>();
    private final HashMap<String, ArrayList<PickerItem>> monthsByYear = new HashMap<>();
    /**
     * Keyed by the year label joined directly to the month label, the same concatenation getDays
     * callers must pass.
     */
    private final HashMap<String, ArrayList<PickerItem>> daysByMonth = new HashMap<>();
    /**
     * Keyed by the DATE_MD_FORMAT label, which has no year; a build spans at most 100 days, so no
     * month-day label can repeat within it.
     */
    private final HashMap<String, Long> timestampByDate = new HashMap<>();

    /**
     * Window bounds in milliseconds; toggleState clamps the rebuilt range to them.
     */
    private long minTime;
    private long maxTime;

    public enum State {
        START, END
    }

    public LimitDate(FiterOrder.TrafficControlItemData trafficItem, State state) {
        // With missing date info the object keeps a null state and title and empty lists.
        if (trafficItem == null || trafficItem.chooseDateInfo == null
                || trafficItem.chooseDateInfo.canChooseDate == null) return;

        this.trafficItem = trafficItem;
        this.state = state;

        final long[] time = trafficItem.chooseDateInfo.canChooseDate;
        // With fewer than two bounds, trafficItem and state are set but the title stays null and
        // the lists stay empty.
        if (time.length < 2) return;

        updateTitle();
        // Server bounds are seconds; the 1000L factor keeps the product in long arithmetic.
        this.minTime = time[0] * 1000L;
        this.maxTime = time[1] * 1000L;
        this.buildDates(minTime, maxTime);
    }

    private void updateTitle() {
        switch (state) {
            case START:
                pickerTitle = OmegaTracker.getAppContext().getString(R.string.mode_setting_limit_date_start);
                break;
            case END:
                pickerTitle = OmegaTracker.getAppContext().getString(R.string.mode_setting_limit_date_end);
                break;
        }
    }

    private void buildDates(long startTime, long endTime) {
        // Cleared first so that a rebuild from toggleState replaces, rather than extends, the
        // previous range.
        this.clearDates();

        long iterator = startTime;
        // The end is matched by label, not timestamp, so the loop stops on the end's calendar day
        // even when the iterator's time of day differs from endTime.
        final String endDate = SystemProperty.formatTime(endTime, DATE_MD_FORMAT);
        int i = 0;
        // one entry per day, stopping at the end date, MAX_DAYS or the day limit
        while (i < MAX_DAYS) {
            String key = SystemProperty.formatTime(iterator, DATE_MD_FORMAT);
            timestampByDate.put(key, iterator);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(iterator);

            PickerItem yearItem = new PickerItem(c.get(Calendar.YEAR) + "年");
            PickerItem monthItem = new PickerItem((c.get(Calendar.MONTH) + 1) + "月");
            PickerItem dayItem = new PickerItem(c.get(Calendar.DAY_OF_MONTH) + "日");

            // Years keep the order in which they first appear; whether a repeat is skipped depends
            // on PickerItem's equals.
            if (!this.years.contains(yearItem)) {
                this.years.add(yearItem);
            }

            if (monthsByYear.containsKey(yearItem.getValue())) {
                ArrayList<PickerItem> curYearMonths = monthsByYear.get(yearItem.getValue());
                if (!curYearMonths.contains(monthItem)) {
                    curYearMonths.add(monthItem);
                }
            } else {
                ArrayList<PickerItem> curYearMonths = new ArrayList<>();
                curYearMonths.add(monthItem);
                monthsByYear.put(yearItem.getValue(), curYearMonths);
            }

            String monthKey = yearItem.getValue() + monthItem.getValue();
            if (daysByMonth.containsKey(monthKey)) {
                ArrayList<PickerItem> curMonthDays = daysByMonth.get(monthKey);
                // No duplicate check is needed here because each day is visited once.
                curMonthDays.add(dayItem);
            } else {
                ArrayList<PickerItem> curMonthDays = new ArrayList<>();
                curMonthDays.add(dayItem);
                daysByMonth.put(monthKey, curMonthDays);
            }

            // The entry is added before the stop checks, so the end day is included: a start on
            // day 1 and end on day 3 gives entries for days 1, 2 and 3 with i ending at 3.
            iterator += 24 * 60 * 60 * 1000L;
            ++i;

            if (key.equals(endDate)) {
                break;
            }

            // i already counts the entry just added, so a dayLimit of 3 yields exactly three
            // entries.
            if (dayLimit > 0 && i >= dayLimit) {
                break;
            }
        }
    }

    /**
     * START rebuilds the range ending at the chosen end time and reaching back dayLimit-1 days,
     * floored at minTime; END starts at the chosen start time and reaches forward dayLimit-1 days,
     * capped at maxTime. For example, controlNum 7 in END gives the start day plus six more, seven
     * entries.
     */
    public void toggleState() {
        this.state = this.state == State.START ? State.END : State.START;
        this.updateTitle();

        dayLimit = trafficItem.chooseDateInfo.controlNum;
        long startTime = 0L;
        long endTime = 0L;
        switch (state) {
            case START:
                endTime = trafficItem.controlEtime.value * 1000L;
                // A non-positive limit opens the range all the way back to minTime.
                startTime = dayLimit > 0 ? endTime - (dayLimit - 1) * 86400000L : minTime;
                startTime = startTime < minTime ? minTime : startTime;
                break;
            case END:
                startTime = trafficItem.controlStime.value * 1000L;
                endTime = dayLimit > 0 ? startTime + (dayLimit - 1) * 86400000L : maxTime;
                endTime = endTime > maxTime ? maxTime : endTime;
                break;
        }

        this.buildDates(startTime, endTime);
    }

    private void clearDates() {
        this.years.clear();
        this.monthsByYear.clear();
        this.daysByMonth.clear();
        this.timestampByDate.clear();
    }

    public ArrayList<PickerItem> getYears() {
        return years;
    }

    public ArrayList<PickerItem> getMonths(String val) {
        return this.monthsByYear.get(val);
    }

    public ArrayList<PickerItem> getDays(String val) {
        return this.daysByMonth.get(val);
    }

    /**
     * The label must come from the latest build; for an unknown label get returns null and
     * unboxing it to long throws NullPointerException.
     */
    public long getTimestamp(String label) {
        return this.timestampByDate.get(label);
    }

    public String getTitle() {
        return pickerTitle;
    }

    public State getState() {
        return state;
    }

    public FiterOrder.TrafficControlItemData getTrafficItem() {
        return trafficItem;
    }
}

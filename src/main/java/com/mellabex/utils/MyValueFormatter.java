/*
 * Formats the values drawn on chart entries with grouping separators and one decimal place, then a
 * suffix. The entry, data set index and viewport are ignored, so 0.04 shows as "0.0 $".
 */
package com.mellabex.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + " $"; // e.g. append a dollar-sign
    }
}

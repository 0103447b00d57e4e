/* Stand-in for MPAndroidChart (not served): the chart's drawing area. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}

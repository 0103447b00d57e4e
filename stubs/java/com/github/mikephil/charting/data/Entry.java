/* Stand-in for MPAndroidChart (not served): one data point of a chart. */
package com.github.mikephil.charting.data;

public class Entry {
}

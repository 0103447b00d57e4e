/* Stand-in for MPAndroidChart (not served): a chart axis, as the project's axis formatter receives it. */
package com.github.mikephil.charting.components;

public class AxisBase {
}

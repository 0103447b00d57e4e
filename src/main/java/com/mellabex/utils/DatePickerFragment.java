/*
 * A dialog fragment that shows either a date picker or a 12-hour time picker, chosen by the type
 * value in its arguments. Callers set a listener with setCallBack or setTimecallBack and pass a
 * Bundle through setArguments. That method copies the initial date, time, type and optional limits
 * into fields, which onCreateDialog then reads to build the dialog. Picked dates are capped at the
 * current moment and, unless minDate is -1, floored at minDate days before now.
 */
package com.mellabex.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.mellabex.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    public static final int TYPE_DATE_PICKER = 1;
    public static final int TYPE_TIME_PICKER = 2;
    private int year, day, month, hourOfDay, minute;
    DatePickerDialog.OnDateSetListener ondateSet;
    TimePickerDialog.OnTimeSetListener onTimeSetListener;
    private int viewType;

    /**
     * Number of days back from today that stay selectable; defaults to 60, and -1 removes the
     * floor.
     */
    private int minDate = 60;
    private boolean isPastDate = false;

    public DatePickerFragment() {

    }


    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        ondateSet = ondate;
    }

    private androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public void setTimecallBack(TimePickerDialog.OnTimeSetListener ondate) {
        onTimeSetListener = ondate;
    }

    @Override
    public void setArguments(Bundle args) {

        super.setArguments(args);
        // Bundle.getInt returns 0 for a missing key, so a bundle without the type key yields
        // viewType 0.
        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");

        hourOfDay = args.getInt("hourOfDay");
        minute = args.getInt("minute");
        viewType = args.getInt(Constants.TYPE);

        if (args.containsKey("isPastDate")) {
            isPastDate = args.getBoolean("isPastDate");
        }


        if (args.containsKey("minDate")) {
            minDate = args.getInt("minDate");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle outState) {

        // Any other viewType, including TYPE_TIME_PICKER and 0, falls through to the time picker.
        if (viewType == TYPE_DATE_PICKER) {
            DatePickerDialog dialog = new DatePickerDialog(getLifecycleActivity(), R.style.DialogTheme,
                    ondateSet, year, month, day);


            try {
                // The dialog itself is passed as the positive-button listener, so OK runs
                // DatePickerDialog's own handler, which delivers the date to ondateSet; CANCEL
                // only dismisses.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dialog);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //do nothing
                    }
                });
            }
            catch (Exception e){
                // ignored
            }

            // -1 means no lower bound on the selectable date
            if (minDate != -1) {
                // With minDate 60, the earliest selectable day is 60 days before now in the device
                // time zone.
                Date minDateDate = DateTime.now(DateTimeZone.getDefault()).minusDays(minDate).toDate();
                long minDateLong = minDateDate.getTime();
                dialog.getDatePicker().setMinDate(minDateLong);

            }
            // month is zero-based here, as DatePicker expects, so 0 is January.
            dialog.updateDate(year, month, day);
            // The maximum is the current moment, so future dates cannot be picked whatever the
            // arguments say.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        } else {
            TimePickerDialog dialog = new TimePickerDialog(getLifecycleActivity(),
                    R.style.TimePickerDialog, onTimeSetListener, hourOfDay, minute, false);
            dialog.updateTime(hourOfDay, minute);
            return dialog;
        }
    }
}

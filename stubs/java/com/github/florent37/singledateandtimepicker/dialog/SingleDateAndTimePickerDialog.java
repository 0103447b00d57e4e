/* Stand-in for florent37's date-and-time picker (not served): the platform's date picker, then its time picker, within the given range. */
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {
    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private Listener listener;
        private Date minDate;
        private Date maxDate;
        private Date defaultDate;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * curved and bottomSheet change nothing in this stub, unlike the library, where they set
         * the wheel look and show the picker as a bottom sheet.
         */
        public Builder curved() {
            return this;
        }

        public Builder bottomSheet() {
            return this;
        }

        public Builder setDayFormatter(SimpleDateFormat formatter) {
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder minDateRange(Date date) {
            minDate = date;
            return this;
        }

        public Builder maxDateRange(Date date) {
            maxDate = date;
            return this;
        }

        public Builder defaultDate(Date date) {
            defaultDate = date;
            return this;
        }

        /**
         * The step is ignored here, so any minute can be picked, unlike the library, whose minute
         * wheel moves by the given step.
         */
        public Builder minutesStep(int step) {
            return this;
        }

        public void display() {
            final Calendar chosen = Calendar.getInstance();
            if (defaultDate != null) chosen.setTime(defaultDate);
            DatePickerDialog dates = new DatePickerDialog(context, (view, year, month, day) -> {
                chosen.set(year, month, day);
                new TimePickerDialog(context, (timeView, hour, minute) -> {
                    chosen.set(Calendar.HOUR_OF_DAY, hour);
                    chosen.set(Calendar.MINUTE, minute);
                    if (listener != null) listener.onDateSelected(chosen.getTime());
                }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), false).show();
            }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
            if (minDate != null) dates.getDatePicker().setMinDate(minDate.getTime());
            if (maxDate != null) dates.getDatePicker().setMaxDate(maxDate.getTime());
            if (title != null) dates.setTitle(title);
            dates.show();
        }
    }
}

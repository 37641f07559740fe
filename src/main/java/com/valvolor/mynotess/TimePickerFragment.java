/*
 * Shows a time picker that starts at the current hour and minute and follows the device's 12- or
 * 24-hour setting. The chosen time goes to the hosting activity, which must implement
 * TimePickerDialog.OnTimeSetListener or the cast throws.
 */
package com.valvolor.mynotess;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        return new TimePickerDialog(getActivity(),R.style.TimePicker,(TimePickerDialog.OnTimeSetListener)
                getActivity(),hour,minute, DateFormat.is24HourFormat(getActivity()));
    }
}

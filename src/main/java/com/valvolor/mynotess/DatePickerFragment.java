/*
 * Shows a date picker set to today and sends the chosen date to the host activity, which must
 * implement DatePickerDialog.OnDateSetListener or the cast throws.
 */
package com.valvolor.mynotess;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog( @Nullable Bundle savedInstanceState) {

        Calendar takvim =  Calendar.getInstance();
        int yıl = takvim.get(Calendar.YEAR);
        int ay = takvim.get(Calendar.MONTH);
        // Calendar months start at 0, the same base DatePickerDialog expects, so the month is
        // passed on unchanged.
        int gun = takvim.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        Dialog tarih = new DatePickerDialog(getActivity(), R.style.DateTimePickerStyle  , (DatePickerDialog.OnDateSetListener) getActivity(), yıl, ay, gun);
        return tarih;
    }
}

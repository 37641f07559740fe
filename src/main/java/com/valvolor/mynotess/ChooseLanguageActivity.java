/*
 * Lets the user pick the app language from a radio list and stores the choice as a two-letter code
 * under "My_Lang" in the "Settings" preferences. On open it reads the saved code and checks the
 * matching button. On Apply it maps the checked button's label text back to a code, switches the
 * locale of the base context's resources, saves the code, and starts MainActivity. checkButton
 * only tints the checked button and toasts its label.
 */
package com.valvolor.mynotess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.Locale;

public class ChooseLanguageActivity extends Activity {
    Button buttonApply;
    RadioGroup radioGroup;
    RadioButton radioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_language);

        radioGroup = findViewById(R.id.list_choose_language);
        // Falls back to "en" when nothing has been saved yet.
        String language = getLocale();
        // For chosen button by user
        if (language.compareTo("en") == 0) {
            radioGroup.check(R.id.radio_english);
        } else if (language.compareTo("tr") == 0) {
            radioGroup.check(R.id.radio_turkish);
        } else if (language.compareTo("fr") == 0) {
            radioGroup.check(R.id.radio_fr);
        } else if (language.compareTo("de") == 0) {
            radioGroup.check(R.id.radio_de);
        } else if (language.compareTo("es") == 0) {
            radioGroup.check(R.id.radio_es);
        } else if (language.compareTo("it") == 0) {
            radioGroup.check(R.id.radio_it);
        } else if (language.compareTo("ru") == 0) {
            radioGroup.check(R.id.radio_ru);
        } else if (language.compareTo("bs") == 0) {
            radioGroup.check(R.id.radio_bs);
        } else if (language.compareTo("ar") == 0) {
            radioGroup.check(R.id.radio_ar);
        } else if (language.compareTo("zh") == 0) {
            radioGroup.check(R.id.radio_zh);
        } else if (language.compareTo("hi") == 0) {
            radioGroup.check(R.id.radio_hi);
        } else {
            radioGroup.check(R.id.radio_english);
        }
        buttonApply = findViewById(R.id.btn_apply);
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get selected radio button from radio group
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // find radio button by select ID
                radioButton = findViewById(selectedId);

                // Mapping is by the button's visible label, so each label here must match the
                // layout text exactly; an unmatched label falls back to "en".
                String selectedLanguage = radioButton.getText().toString();
                if (selectedLanguage.compareTo("English") == 0) {
                    setLocale("en");
                } else if (selectedLanguage.compareTo("T\u00fcrk\u00e7e") == 0) {
                    setLocale("tr");
                } else if (selectedLanguage.compareTo("Fran\u00e7ais") == 0) {
                    setLocale("fr");
                } else if (selectedLanguage.compareTo("Deutsch") == 0) {
                    setLocale("de");
                } else if (selectedLanguage.compareTo("Espa\u00f1ol") == 0) {
                    setLocale("es");
                } else if (selectedLanguage.compareTo("Italiano") == 0) {
                    setLocale("it");
                } else if (selectedLanguage.compareTo("P\u0443\u0441\u0441\u043a\u0438\u0439") == 0) {
                    setLocale("ru");
                } else if (selectedLanguage.compareTo("Bosanski") == 0) {
                    setLocale("bs");
                } else if (selectedLanguage.compareTo("\u0627\u0644\u0639\u0631\u0628\u064a\u0629") == 0) {
                    setLocale("ar");
                } else if (selectedLanguage.compareTo("\u4e2d\u56fd") == 0) {
                    setLocale("zh");
                } else if (selectedLanguage.compareTo("\u0939\u093f\u0928\u094d\u0926\u0940") == 0) {
                    setLocale("hi");
                } else {
                    setLocale("en");
                }
                // MainActivity is started on top, and this activity is not finished here, so it
                // stays on the back stack.
                Intent i = new Intent(ChooseLanguageActivity.this, MainActivity.class);
                startActivity(i);
            }
        });
    }

    // This method for button id
    public void checkButton(View v) {
        // Takes a View, so it fits an XML onClick handler. It tints whichever button is checked at
        // that moment.
        int chosenRad = radioGroup.getCheckedRadioButtonId();
        radioButton = findViewById(chosenRad);
        // Colored radio buttons
        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{Color.BLACK, Color.WHITE}
        );
        // Button tint lists exist from API 21, so older devices skip the tint but still get the
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            radioButton.setButtonTintList(csl);
        }

        Toast.makeText(ChooseLanguageActivity.this, radioButton.getText(), Toast.LENGTH_LONG).show();
    }

    /**
     * Changes the default locale and the base context's resources at once. It saves the code with
     * apply, which writes to disk asynchronously.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    /**
     * Returns the saved language code, or "en" if none is stored.
     */
    private String getLocale() {
        SharedPreferences prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return prefs.getString("My_Lang", "en");
    }
}

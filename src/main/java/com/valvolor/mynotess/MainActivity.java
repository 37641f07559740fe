/*
 * Runs the note list screen. onCreate applies the saved language before inflating the layout,
 * starts the banner and interstitial ads, opens a DataSource that lives until onDestroy, paints
 * toolbar and status bar in the colour kept by MySharedPref, and then fills the RecyclerView
 * through loadNotes. The optional "Category" extra is read once into category; it decides both
 * which notes loadNotes asks for and what the add-note menu item passes on. The search view feeds
 * each query to the current adapter's filter. Reminders are set in two steps that share the
 * Calendar c: onDateSet stores the date and opens the time picker, and onTimeSet completes c and
 * schedules the alarm for CustomAdapter.notificationId.
 */
package com.valvolor.mynotess;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.util.Attributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The note list and the app's start. Started with a "Category" extra it lists only that category's
 * notes. It hosts the date and time pickers that a card's reminder menu opens.
 */
public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Static and assigned in every onCreate, so cancelAlarm and code outside this activity can
     * reach the alarm service; it is null until the first onCreate has run.
     */
    public static AlarmManager alarmManager;

    /**
     * Same object as this; the anonymous listeners below use it for toasts and for saving the
     * colour.
     */
    private Context context = this;
    private DataSource dataSource;
    private RecyclerView recyclerView;
    private CustomAdapter customAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Null when the activity was started without a "Category" extra; then the full list is shown
     * and new notes go back to the full list.
     */
    private String category;
    /**
     * Shared by onDateSet and onTimeSet: the picked date waits here until the time arrives, and
     * fields that neither picker sets keep their values from when the activity was created.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Read from MySharedPref in onCreate; the menu and the colour picker reuse it, so a new colour
     * shows only after recreate.
     */
    int backGroundColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language ChooseLanguageActivity saved, "en" until one is chosen.
        Locale locale = new Locale(getSharedPreferences("Settings", MODE_PRIVATE).getString("My_Lang", "en"));
        Locale.setDefault(locale);
        // Only the locale is set on this Configuration, and it is applied before setContentView so
        // the layout and the toolbar title take strings from the chosen language.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main);

        // The banner loads at once; the interstitial is only loaded here and is shown later from
        // the add_play item, if loading has finished by then.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // One connection for the whole activity, handed to every CustomAdapter that loadNotes
        // creates and closed in onDestroy.
        dataSource = new DataSource(this);
        dataSource.open();
        // Must be set before any reminder is scheduled or cancelled from this screen.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        backGroundColor = MySharedPref.getColor(this);
        toolbar.setBackgroundColor(backGroundColor);
        // isColorDark picks the contrast: a dark bar gets the white logo, title and toolbar style,
        // a light bar the black ones.
        if (isColorDark(backGroundColor)) {
            toolbar.setLogo(R.drawable.icon_image);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getContext().setTheme(R.style.ToolbarThreeLineColor);
        } else {
            toolbar.setLogo(R.drawable.icon_image1);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.getContext().setTheme(R.style.ToolbarThreeLineColorBlack);
        }
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect, so the
        // status bar matches the toolbar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(backGroundColor);
        AddNoteActivity.setSystemBarTheme(this, isColorDark(backGroundColor));

        // Read once; every later loadNotes call and the add-note item reuse this value.
        category = getIntent().getStringExtra("Category");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshMain);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_view_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Needs the layout manager set just above, or the list would not lay out its rows.
        loadNotes();
    }

    /**
     * A fresh adapter each time, since the adapter keeps its own unfiltered copy for search.
     */
    private void loadNotes() {
        // The full list and the category list differ only in the query and in the screen name
        // handed to the adapter.
        if (category == null) {
            customAdapter = new CustomAdapter(dataSource.notesList(), context, dataSource, this, "MainActivity");
        } else {
            customAdapter = new CustomAdapter(dataSource.categorizedNotesList(category), context, dataSource, this, "CategoryActivity");
        }
        // Single mode lets only one swipe row stay open at a time.
        customAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(customAdapter);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped before reloading; the reload reads the database directly, so
        // there is nothing left to wait for.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadNotes();
        Toast.makeText(context, getResources().getString(R.string.refresh), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the connection opened in onCreate does not outlive the
        // activity.
        dataSource.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources go into the same menu; the search item and add_play looked up below
        // must come from one of them.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.search_action);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search));
        // search_src_text is the SearchView's own text field; its hint colour follows the toolbar
        // so the hint stays readable.
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);
        if (isColorDark(backGroundColor)) {
            item.setIcon(R.drawable.ic_search_white_24dp);
            menu.findItem(R.id.add_play).setIcon(R.drawable.ic_play_arrow_white_24dp);
            searchPlate.setHintTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            item.setIcon(R.drawable.ic_search_black_24dp);
            menu.findItem(R.id.add_play).setIcon(R.drawable.ic_play_arrow_black_24dp);
            searchPlate.setHintTextColor(getResources().getColor(R.color.colorBlack));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering has already
                // happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Goes through the field, so after a refresh the query filters the new adapter,
                // not the one that was replaced.
                customAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_note_action:
                Intent addNote = new Intent(this, AddNoteActivity.class);
                // From a category list, the "CategoryActivity" router and the category are passed
                // on, and the add screen presets its category from them.
                if (category == null) {
                    addNote.putExtra("router", "MainActivity");
                } else {
                    addNote.putExtra("router", "CategoryActivity");
                    addNote.putExtra("category", category);
                }
                startActivity(addNote);
                return true;
            case R.id.add_play:
                // Shown only when loaded; otherwise the tap just writes a debug log line.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    Toast.makeText(context, getResources().getString(R.string.warning), Toast.LENGTH_LONG).show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                return true;
            case R.id.categories_action:
                startActivity(new Intent(this, CategoryActivity.class).putExtra("Activity", "MainActivity"));
                return true;
            case R.id.recycle_action:
                startActivity(new Intent(this, NoteRecycleActivity.class));
                return true;
            case R.id.language_action:
                startActivity(new Intent(this, ChooseLanguageActivity.class));
                return true;
            case R.id.clues_action:
                startActivity(new Intent(this, CluesActivity.class));
                return true;
            case R.id.color_action:
                // The picker opens on the current bar colour; OK stores the new one, and recreate
                // runs onCreate again, which repaints toolbar, status bar and menu icons from
                // MySharedPref.
                new AmbilWarnaDialog(this, backGroundColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        Toast.makeText(context, getResources().getString(R.string.pickClose), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        MySharedPref.saveColor(context, color);
                        recreate();
                    }
                }).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cancels the reminder of the given note: the same AlertReceiver target and request code that
     * NoteDetailActivity.startAlarm schedules it with.
     */
    public void cancelAlarm(int id) {
        // Extras take no part in PendingIntent matching, so this bare intent is enough to find the
        // scheduled one; if nothing matches, cancel does nothing.
        Intent intent = new Intent(context, AlertReceiver.class);
        alarmManager.cancel(PendingIntent.getBroadcast(context, id, intent, 0));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month arrives 0-based from the DatePicker, the same numbering Calendar.MONTH uses, so it
        // is stored as is; the time picker then calls onTimeSet.
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        new TimePickerFragment().show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Schedules the reminder of the card whose menu opened the pickers (CustomAdapter.notificationId).
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        // Seconds are zeroed so the reminder falls on the picked minute: 14:30 becomes 14:30:00,
        // rather than keeping the seconds from when c was created.
        c.set(Calendar.SECOND, 0);
        NoteDetailActivity.startAlarm(this, c);
        // Set after scheduling; CustomAdapter.notificationId must still hold the id of the card
        // whose menu opened the pickers.
        dataSource.updateStateforAlarm(CustomAdapter.notificationId, 1);
    }

    /**
     * Weighted brightness. For white, 0.299*255 + 0.587*255 + 0.114*255 = 255, so darkness is 0
     * and the colour is light. For pure red, 76.2/255 gives darkness 0.70, so it is dark. Grey
     * 0xFFDDDDDD gives about 0.13 and stays light. Anything below roughly 80 percent brightness
     * counts as dark.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.2;
    }
}

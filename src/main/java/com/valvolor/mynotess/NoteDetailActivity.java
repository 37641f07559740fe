/*
 * Shows one note for editing and acts on it. onCreate loads the title, content, type, category and
 * color, either from the launching intent or, for other callers, from DataSource by id. It then
 * fills two edit fields and two spinners and tints everything by a luminance test. Leaving through
 * the toolbar arrow, the back key or the check item saves changed text with the spinner choices,
 * refreshes a pinned widget and pinned notification for the note, and opens MainActivity. The menu
 * toggles a password, a pinned notification, a dated alarm and a widget, and can also copy, share,
 * export to PDF, recolor or mark the note deleted.
 */
package com.valvolor.mynotess;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * onItemSelected serves both spinners, which it tells apart by view id. onDateSet and onTimeSet
 * chain a date choice into a time choice, and the time choice schedules the alarm through
 * startAlarm.
 */
public class NoteDetailActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,TimePickerDialog.OnTimeSetListener,DatePickerDialog.OnDateSetListener{
    //mySharedPref
    MySharedPref mySharedPref;

    //DataSource
    DataSource dataSource;

    //ORIENTATION
    String orientation;
    //ITEMS
    EditText edtNoteDetail;
    EditText edtTitleDetail;
    Spinner typeSpinner;
    Spinner categorySpinner;
    RelativeLayout relativeLayout;

    //note detail items
    String noteType;
    String noteTitle;
    String noteCategory;
    String noteContent;
    /**
     * The current spinner choices. They are set only in onItemSelected and are passed to
     * updateNoteDetail on every save, so they hold whatever text the selected row shows, including
     * the uncategorized label.
     */
    String getNoteTypeSpinner;
    String getNoteCategorySpinner;
    /**
     * The color as loaded in onCreate. Later picks go to defaultColor and to the database through
     * updateColor, not to this field, so code that tests noteColor keeps seeing the original
     * color.
     */
    int noteColor;
    /**
     * The key for DataSource rows, preference entries, the notification id, the alarm request code
     * and widget lookups. It is 0 when the intent has no "id" extra.
     */
    private int noteId;

    //notify
    int notifyValue;
    //PASSWORD
    boolean passwordValue;
    //alarm
    int alarmValue;

    //TOOLBAR
    Toolbar toolbar;
    /**
     * The toolbar and status bar color read from preferences. Its darkness picks the white or
     * black logo, arrow and menu icons in onCreate and onCreateOptionsMenu.
     */
    int backGroundColor;

    //SPINNER for type
    ArrayAdapter<String> typeAdapter;
    String[] type;

    //SPINNER for category
    ArrayList<String> category;
    ArrayAdapter<String> categoryAdapter;
    /**
     * Row index of the selected category; restored after openPickColor swaps adapters, because a
     * new adapter resets the spinner's selection.
     */
    int categoryPosition;

    //context
    Context context=this;


    //ADS IN NOTE DETAIL ACTIVITY
    private AdView mAdView;

    //COLOR PICKER
    private int defaultColor;
    //COLOR PICKER FOR SPINNER
    int typePosition;

    //PDF OPTION
    public String pdfPath;
    public  String pdfName;
    public static boolean pdfControl;

    //ALARM -Calendar
    private Calendar c=Calendar.getInstance();
    //ALARM -delete
    private boolean buttonDeleteAlarm=false;

    //CHECK changes before click back arrow
    String oldTitle;
    String oldContent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_note_detail);

        //ADS IN NOTE DETAIL ACTIVITY
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView=findViewById(R.id.adView5);
        AdRequest rq=new AdRequest.Builder().build();
        mAdView.loadAd(rq);

        //dataSource
        dataSource=new DataSource(this);
        // Opened here and closed in onDestroy, so every query and update in this activity runs
        // between those two calls.
        dataSource.open();

        Intent getIntent=getIntent();
        // orientation names the caller. It decides below whether note fields come from extras or
        // from the database, and whether the return intent carries the category. It must be
        // present, since compareTo is called on it directly.
        orientation=getIntent.getStringExtra("orientation");

        //GET noteTitle,noteCategory,noteContent,noteType,noteColor from intent or database
        if(orientation.compareTo("MainActivity")==0||orientation.compareTo("CategoryActivity")==0) {
            noteCategory=getIntent.getStringExtra("category");
            noteTitle = getIntent.getStringExtra("title");
            noteContent = getIntent.getStringExtra("content");
            noteType = getIntent.getStringExtra("type");
            noteColor = getIntent.getIntExtra("color", Color.parseColor("#FFFFFF"));
            defaultColor=noteColor;
            noteId=getIntent.getIntExtra("id",0);
        }
        else{
            noteId = getIntent.getIntExtra("id", 0);
            Notes notes = dataSource.getNoteClass(noteId);
            noteCategory=notes.getCategory();
            noteTitle = notes.getTitle();
            noteContent = notes.getNote();
            noteType=notes.getType();
            noteColor=notes.getColor();
            defaultColor=noteColor;
        }


        edtNoteDetail=findViewById(R.id.editText_detail_note);
        edtNoteDetail.setText(noteContent);

        edtTitleDetail=findViewById(R.id.editText_detail_title);
        edtTitleDetail.setText(noteTitle);

        //relativeLayout
        relativeLayout=findViewById(R.id.note_detail_layout);
        // The background, both spinners and their popups all take the note color, so the whole
        // screen matches the note.
        relativeLayout.setBackgroundColor(noteColor);

        //Spinner for type
        typeSpinner = findViewById(R.id.spinnerTypeDetail);
        typeSpinner.setBackgroundColor(noteColor);
        typeSpinner.setPopupBackgroundResource(R.drawable.spinner_background);
        ((GradientDrawable)typeSpinner.getPopupBackground().getCurrent()).setColor(noteColor);

        type=getResources().getStringArray(R.array.options);
        // Each row's text is white on a dark note color and black on a light one, so it stays
        // readable on the tinted spinner and its popup.
        typeAdapter = new ArrayAdapter<String>(this,R.layout.spinner_center_item
                ,type){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v=super.getDropDownView(position, convertView, parent);

                TextView tv=(TextView)v;
                // This tests the noteColor captured at creation. A later recolor replaces this
                // adapter in openPickColor rather than changing this test.
                if(isColorDark(noteColor)){
                    tv.setTextColor(Color.WHITE);
                }
                else{
                    tv.setTextColor(Color.BLACK);
                }
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v=super.getView(position, convertView, parent);
                TextView tv=(TextView)v;
                if(isColorDark(noteColor)){
                    tv.setTextColor(Color.WHITE);
                }
                else{
                    tv.setTextColor(Color.BLACK);
                }
                return v;
            }
        };
        typeSpinner.setAdapter(typeAdapter);
        // The type spinner starts at the note's own type; an unknown type falls back to position 0.
        typePosition=Math.max(0,Arrays.asList(type).indexOf(noteType));
        typeSpinner.setSelection(typePosition);

        // The listener is attached after setSelection. The spinner still reports the initial
        // selection once it is laid out, which is what first fills getNoteTypeSpinner.
        typeSpinner.setOnItemSelectedListener(this);


        //SPINNER for category
        categorySpinner = findViewById(R.id.spinnerCategoryDetail);
        categorySpinner.setBackgroundColor(noteColor);
        categorySpinner.setPopupBackgroundResource(R.drawable.spinner_background);
        ((GradientDrawable)categorySpinner.getPopupBackground().getCurrent()).setColor(noteColor);

        ArrayList<String> tempCategory;
        category =new ArrayList<>();
        tempCategory=dataSource.categoriesListString();

        // Position 0 always holds the uncategorized label, and stored categories follow from
        // position 1, so indexes into tempCategory are one lower than spinner positions.
        category.add(0,getString(R.string.uncategorized));

        if(!tempCategory.isEmpty()){
            for(String item:tempCategory){
                category.add(item);
            }

        }
        int positionSpinner;
        // Example: with stored categories [Work, Home] and noteCategory "Home", indexOf gives 1
        // and the added label shifts it to position 2. A category that is not listed, or a null
        // one, lands on position 0.
        if(!tempCategory.isEmpty() && tempCategory.contains(noteCategory)){
            positionSpinner=tempCategory.indexOf(noteCategory);
            positionSpinner++;
        }
        else{
            positionSpinner=0;
        }
        // Kept so openPickColor can restore this position after replacing the adapter.
        // onItemSelected follows each later choice.
        categoryPosition=positionSpinner;
        categoryAdapter = new ArrayAdapter<String>(this,R.layout.spinner_center_item
                ,category){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v=super.getDropDownView(position, convertView, parent);

                TextView tv=(TextView)v;
                // Unlike the type adapter, this reads the color from the database on every row
                // draw, so it reflects a color already saved by openPickColor.
                if(isColorDark(dataSource.getColor(noteId))){
                    tv.setTextColor(Color.WHITE);
                }
                else{
                    tv.setTextColor(Color.BLACK);
                }
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v=super.getView(position, convertView, parent);
                TextView tv=(TextView)v;
                if(isColorDark(dataSource.getColor(noteId))){
                    tv.setTextColor(Color.WHITE);
                }
                else{
                    tv.setTextColor(Color.BLACK);
                }
                return v;
            }
        };
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setSelection(positionSpinner);
        categorySpinner.setOnItemSelectedListener(this);


        //Fix color
        //Check dark or light
        if(isColorDark(noteColor)){
            //true is dark
            edtTitleDetail.setTextColor(Color.parseColor("#FFFFFF"));
            edtNoteDetail.setTextColor(Color.parseColor("#FFFFFF"));
            edtNoteDetail.setHintTextColor(Color.parseColor("#FFFFFF"));
            edtTitleDetail.setHintTextColor(Color.parseColor("#FFFFFF"));

        }
        else{
            edtTitleDetail.setTextColor(Color.parseColor("#000000"));
            edtNoteDetail.setTextColor(Color.parseColor("#000000"));
            edtNoteDetail.setHintTextColor(Color.parseColor("#000000"));
            edtTitleDetail.setHintTextColor(Color.parseColor("#000000"));
        }

        //TOOLBAR
        toolbar=findViewById(R.id.toolbar_detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        // The toolbar color is app-wide, not per note, so toolbar styling is decided separately
        // from the note color.
        backGroundColor=mySharedPref.getColor(this);
        toolbar.setBackgroundColor(backGroundColor);

        // A dark toolbar gets the white-variant logo, title, theme and arrow; a light one gets the
        // black variants.
        if(isColorDark(backGroundColor)){
            toolbar.setLogo(R.drawable.icon_image);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getContext().setTheme(R.style.ToolbarThreeLineColor);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);


        }
        else{
            toolbar.setLogo(R.drawable.icon_image1);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.getContext().setTheme(R.style.ToolbarThreeLineColorBlack);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }

        //Change status bar color
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window=this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(backGroundColor);
            boolean colorControl=isColorDark(backGroundColor);

            //Change Icon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AddNoteActivity.setSystemBarTheme(this, colorControl);
            }
        }


        //ToolBar navigation
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int controlTitleAndNoteText;
                String nd=edtNoteDetail.getText().toString();
                String td=edtTitleDetail.getText().toString();
                // Text is saved only when at least one field is non-empty and it differs from what
                // was loaded. Clearing both fields leaves the stored note as it was, and a spinner
                // change with unchanged text is not saved here.
                if(nd.compareTo("")!=0 || td.compareTo("")!=0){

                    if(noteContent.compareTo(nd)!=0 || noteTitle.compareTo(td)!=0){
                        //Update
                        dataSource.updateNoteDetail(noteId, td, nd, getNoteCategorySpinner, getNoteTypeSpinner);
                        controlTitleAndNoteText=1;
                    }
                    else{
                        controlTitleAndNoteText=-1;

                    }

                    //note changed: refresh widget and notification
                    if(controlTitleAndNoteText==1){
                        // updateId is a static handoff read by the widget activity. It is reset first,
                        // so a stale id from an earlier note is not reused when this note has no
                        // widget.
                        CustomAdapter.updateId = 0;
                        // getNoteWidget gives 0 when the note has no widget, so the widget
                        // activity is started only for a note that has one.
                        int widgetId = mySharedPref.getNoteWidget(context, noteId);
                        if (widgetId != 0) {
                            CustomAdapter.updateId = noteId;
                            MyNotesWidgetActivity.widgetProcess = "update";
                            Intent updateIntent = new Intent(NoteDetailActivity.this, MyNotesWidgetActivity.class);
                            updateIntent.putExtra("widgetId", widgetId);
                            startActivity(updateIntent);
                        }
                        //process notification
                        if (dataSource.getNotify(noteId) == 1) {
                            NotificationHelper notificationHelper = new NotificationHelper(context, "constantNotification");
                            NotificationCompat.Builder nb;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                nb = notificationHelper.getChannelConstantNotification(noteId, td, nd);
                            } else {
                                nb = notificationHelper.notificationConstant(noteId, td, nd);
                            }
                            // If the helper returns no builder, nothing is posted.
                            if (nb != null) {
                                notificationHelper.getManager().notify(noteId, nb.build());
                            }

                        }
                    }

                    // Every branch opens MainActivity. Only a CategoryActivity caller adds
                    // noteCategory as the "Category" extra, and only when it is non-null.
                    if(orientation.compareTo("MainActivity")==0){
                        Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                        startActivity(intent);
                    }
                    else if(orientation.compareTo("CategoryActivity")==0){
                        Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                        if(noteCategory!=null){
                            intent.putExtra("Category",noteCategory);
                        }
                        startActivity(intent);
                    }
                    else{
                        //file open activity
                        Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                        startActivity(intent);
                    }

                }
                else {


                    if(orientation.compareTo("MainActivity")==0){
                        Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                        startActivity(intent);
                    }
                    else if(orientation.compareTo("CategoryActivity")==0){
                        Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                        if(noteCategory!=null){
                            intent.putExtra("Category",noteCategory);
                        }
                        startActivity(intent);
                    }
                    else{
                        //file open activity
                        Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                        startActivity(intent);
                    }

                }
                // Finishes after starting MainActivity, whether or not anything was saved.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the source opened in onCreate before the activity is torn down.
        dataSource.close();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same sequence as the toolbar arrow. Afterwards super.onKeyDown
        // still runs the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int controlTitleAndNoteText;
            String nd=edtNoteDetail.getText().toString();
            String td=edtTitleDetail.getText().toString();
            if(nd.compareTo("")!=0 || td.compareTo("")!=0){
                // The comparison is against the text loaded in onCreate, so edits that are undone
                // back to the original count as unchanged and write nothing.
                if(noteContent.compareTo(nd)!=0 || noteTitle.compareTo(td)!=0){
                    dataSource.updateNoteDetail(noteId, td, nd, getNoteCategorySpinner, getNoteTypeSpinner);
                    controlTitleAndNoteText=1;
                }
                else{
                    controlTitleAndNoteText=-1;

                }

                //note changed: refresh widget and notification
                if(controlTitleAndNoteText==1){
                    // The stale handoff id is cleared first, as in the toolbar path, so the widget
                    // activity only sees this note's id when the note has a widget.
                    CustomAdapter.updateId = 0;
                    int widgetId = mySharedPref.getNoteWidget(context, noteId);
                    if (widgetId != 0) {
                        CustomAdapter.updateId = noteId;
                        MyNotesWidgetActivity.widgetProcess = "update";
                        Intent updateIntent = new Intent(NoteDetailActivity.this, MyNotesWidgetActivity.class);
                        updateIntent.putExtra("widgetId", widgetId);
                        startActivity(updateIntent);
                    }

                    //process notification
                    if (dataSource.getNotify(noteId) == 1) {
                        NotificationHelper notificationHelper = new NotificationHelper(context, "constantNotification");
                        NotificationCompat.Builder nb;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            nb = notificationHelper.getChannelConstantNotification(noteId, td, nd);
                        } else {
                            nb = notificationHelper.notificationConstant(noteId, td, nd);
                        }
                        if (nb != null) {
                            notificationHelper.getManager().notify(noteId, nb.build());
                        }

                    }
                }

                if(orientation.compareTo("MainActivity")==0){
                    Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                    startActivity(intent);
                }
                else if(orientation.compareTo("CategoryActivity")==0){
                    Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                    if(noteCategory!=null){
                        intent.putExtra("Category",noteCategory);
                    }
                    startActivity(intent);
                }
                else{
                    //file open activity
                    Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                    startActivity(intent);
                }

            }
            else {
                if(orientation.compareTo("MainActivity")==0){
                    Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                    startActivity(intent);
                }
                else if(orientation.compareTo("CategoryActivity")==0){
                    Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                    if(noteCategory!=null){
                        intent.putExtra("Category",noteCategory);
                    }
                    startActivity(intent);
                }
                else{
                    //file open activity
                    Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                    startActivity(intent);
                }

            }
        }
        // The result of the default handling is returned for every key, including back.
        return super.onKeyDown(keyCode, event);
    }
    //OPTION SPINNERs FOR TYPE AND CATEGORY
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both spinners; the view id picks which field and position to update.
        switch (parent.getId()){
            case R.id.spinnerTypeDetail:
                getNoteTypeSpinner=parent.getItemAtPosition(position).toString();
                typePosition=position;
                // The watcher rewrites the note body on each growing edit, based on the type
                // selected at that moment.
                edtNoteDetail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // For the list type: when the whole body is one character, "◎ " is put in
                        // front; when the text ends with a newline, "◎ " follows every newline and
                        // doubled markers collapse. Example: typing "a" gives "◎ a", then Enter
                        // gives "◎ a\n◎ ". The cursor is then put at the end.
                        if (getNoteTypeSpinner.compareTo(getString(R.string.list).trim()) == 0) {
                            if (count > before) {
                                if (s.toString().length() == 1) {
                                    // setText fires this watcher again. In that call the text no
                                    // longer ends with a newline and is longer than one character,
                                    // so it is not rewritten a second time.
                                    s = "◎ "+s;
                                    edtNoteDetail.setText(s);
                                    edtNoteDetail.setSelection(edtNoteDetail.getText().length());
                                }
                                if (s.toString().endsWith("\n")) {
                                    String d = s.toString().replace("\n", "\n◎ ").toString().replace("◎ ◎","◎");
                                    edtNoteDetail.setText(d);
                                    edtNoteDetail.setSelection(edtNoteDetail.getText().length());
                                }
                            }

                        } else {
                            // For other types, pressing Enter strips the "◎" after each newline
                            // and any "◎ ◎" pair. Example: "◎ a\n◎ b\n" becomes "◎ a\n b\n"; the
                            // leading marker stays.
                            if (count > before){
                                if (s.toString().endsWith("\n")){
                                    String d = s.toString().replace("\n◎", "\n").toString().replace("◎ ◎","");
                                    edtNoteDetail.setText(d);
                                    edtNoteDetail.setSelection(edtNoteDetail.getText().length());
                                }
                            }
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            case R.id.spinnerCategoryDetail:
                // Position 0 gives the uncategorized label text itself, which is what gets saved
                // as the category.
                getNoteCategorySpinner=parent.getItemAtPosition(position).toString();
                categoryPosition=position;
                break;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    //MENU  UP RIGHT
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note_detail,menu);

        // The check states are read fresh each time the menu is built, so invalidateOptionsMenu
        // after the password and alarm dialogs redraws them from storage.
        passwordValue=mySharedPref.getNotePassword(this,noteId);

        notifyValue=dataSource.getNotify(noteId);

        alarmValue=dataSource.getAlarm(noteId);


        menu.findItem(R.id.menu_item3).setChecked(passwordValue);
        if(notifyValue==1){
            menu.findItem(R.id.menu_item4).setChecked(true);
        }
        if(alarmValue==1){
            menu.findItem(R.id.menu_item5).setChecked(true);
        }

        //Fix color of menu items
        if(isColorDark(backGroundColor)){
            menu.findItem(R.id.menu_options).setIcon(R.drawable.ic_more_vert_white_24dp);
            menu.findItem(R.id.menu_item7).setIcon(R.drawable.ic_delete_white_24dp);
            menu.findItem(R.id.check_button1).setIcon(R.drawable.ic_check_white_48dp);


        }
        else{
            menu.findItem(R.id.menu_options).setIcon(R.drawable.ic_more_vert_black_24dp);
            menu.findItem(R.id.menu_item7).setIcon(R.drawable.ic_delete_black_24dp);
            menu.findItem(R.id.check_button1).setIcon(R.drawable.ic_check_black_48dp);

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()){
            // The check item saves whenever a field is non-empty, even with unchanged text, unlike
            // the back paths. The widget and notification are refreshed only when the text
            // changed.
            case R.id.check_button1:
                //click and check
                    String nd=edtNoteDetail.getText().toString();
                    String td=edtTitleDetail.getText().toString();
                    if(nd.compareTo("")!=0 || td.compareTo("")!=0){

                        dataSource.updateNoteDetail(noteId, td, nd, getNoteCategorySpinner, getNoteTypeSpinner);
                        if(noteContent.compareTo(nd)!=0 || noteTitle.compareTo(td)!=0){

                            CustomAdapter.updateId = 0;
                            int widgetId = mySharedPref.getNoteWidget(context, noteId);
                            if (widgetId != 0) {
                                CustomAdapter.updateId = noteId;
                                MyNotesWidgetActivity.widgetProcess = "update";
                                Intent updateIntent = new Intent(NoteDetailActivity.this, MyNotesWidgetActivity.class);
                                updateIntent.putExtra("widgetId", widgetId);
                                startActivity(updateIntent);
                            }

                            //process notification
                            if (dataSource.getNotify(noteId) == 1) {
                                NotificationHelper notificationHelper = new NotificationHelper(context, "constantNotification");
                                NotificationCompat.Builder nb;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    nb = notificationHelper.getChannelConstantNotification(noteId, td, nd);
                                } else {
                                    nb = notificationHelper.notificationConstant(noteId, td, nd);
                                }
                                if (nb != null) {
                                    notificationHelper.getManager().notify(noteId, nb.build());
                                }

                            }
                        }
                    }

                    // The return target follows the same orientation rules as the back paths.
                    if(orientation.compareTo("MainActivity")==0){
                        Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                        startActivity(intent);
                    }
                    else if(orientation.compareTo("CategoryActivity")==0){
                        Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                        if(noteCategory!=null){
                            intent.putExtra("Category",noteCategory);
                        }
                        startActivity(intent);
                    }
                    else{
                        //file open activity
                        Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                        startActivity(intent);
                    }
                    return true;

           case R.id.nav_notes_export:
               // The PDF is written on a background thread through the CreatePdf task.
               new CreatePdf(NoteDetailActivity.this).execute();
               return true;
           case R.id.menu_item1:
               //copy clipboard
               ClipboardManager clipboard=(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
               // The copied text is the title, a newline, then the body, taken from the fields as
               // currently edited.
               ClipData clipData=ClipData.newPlainText("Copy Note",edtTitleDetail.getText().toString()+"\n"+edtNoteDetail.getText().toString());
               clipboard.setPrimaryClip(clipData);
               return true;
            case R.id.menu_item2:
                //Share
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "MyNotes "+getResources().getString(R.string.share));
                sendIntent.putExtra(Intent.EXTRA_TEXT, edtTitleDetail.getText().toString()+"\n"+
                        edtNoteDetail.getText().toString());
                startActivity(Intent.createChooser(sendIntent, "MyNotes "+getResources().getString(R.string.share)));
                return true;
            case R.id.menu_item3:
                //password
                // The check mark follows only when a dialog succeeds (invalidateOptionsMenu there).
                passwordValue=mySharedPref.getNotePassword(context,noteId);
                // A protected note asks for its password to remove protection; an open note gets a
                // dialog to set one.
                if (passwordValue) {
                    passwordValue=false;
                    enterPasswordAndUnhide(noteId);
                }
                else{
                    passwordValue=true;
                    addPasswordAndHide(noteId,passwordValue);
                }
                return true;
            case R.id.menu_item4:
                //notification
                NotificationHelper notificationHelper=new NotificationHelper(context,"constantNotification");
                if(notifyValue==1){
                    notifyValue=0;
                    notificationHelper.getManager().cancel(noteId);
                    dataSource.updateStateforNotify(noteId,notifyValue);
                    item.setChecked(false);

                }else{
                    notifyValue=1;
                    NotificationCompat.Builder nb;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        nb = notificationHelper.getChannelConstantNotification(noteId, edtTitleDetail.getText().toString(), edtNoteDetail.getText().toString());
                    } else {
                        nb = notificationHelper.notificationConstant(noteId, edtTitleDetail.getText().toString(), edtNoteDetail.getText().toString());
                    }
                    if (nb != null) {
                        notificationHelper.getManager().notify(noteId, nb.build());
                        dataSource.updateStateforNotify(noteId,notifyValue);
                    }
                    item.setChecked(true);
                }
                return true;
            case R.id.menu_item5:
                //set a reminder
                //Alarm process
                CustomAdapter.notificationId=noteId;
                if(alarmValue==1){
                    // Shows the saved time with a Cancel button. Cancelling clears the stored
                    // alarm, sets buttonDeleteAlarm and alarmValue 0, and redraws the menu.
                    showAlarmDetail(mySharedPref.getNoteAlarmTime(context,CustomAdapter.notificationId),noteId,alarmValue);
                    if(buttonDeleteAlarm==true){
                        item.setChecked(false);
                        buttonDeleteAlarm=false;
                    }

                }
                else{
                    // alarmValue and the check mark are set before any date is chosen. The stored
                    // alarm flag is written only later, in onTimeSet.
                    alarmValue=1;

                    DialogFragment datePicker = new DatePickerFragment();
                    datePicker.show(getSupportFragmentManager(),"datePicker");
                    item.setChecked(true);
                }
                return true;
            case R.id.menu_item6:
                // createId is the static handoff the widget activity reads for a "create" request.
                CustomAdapter.createId=0;
                CustomAdapter.createId=noteId;
                MyNotesWidgetActivity.widgetProcess="create";

                // From O on, a pinned widget is requested when the launcher supports it, with a
                // broadcast callback keyed by noteId. Below O, the home screen is opened instead.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                    AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
                    ComponentName myProvider = new ComponentName(context, MyNotesWidget.class);

                    if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                        // Callback broadcast sent when the widget is pinned
                        Intent pinnedWidgetCallbackIntent = new Intent();

                        PendingIntent successCallback = PendingIntent.getBroadcast(context, noteId,
                                pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
                    }
                }
                else{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
                return true;
            case R.id.menu_item7:
                // Deletion sets a control value of 1 on the row rather than removing it. The steps
                // after it clear the note's widget, notification, password and alarm.
                dataSource.updateNoteDeleteControlValue(noteId,1);
                //delete widget process
                CustomAdapter.deleteId=noteId;

                int widgetId = mySharedPref.getNoteWidget(context,CustomAdapter.deleteId);

                if (widgetId != 0) {
                    MyNotesWidget myNotesWidget = new MyNotesWidget();
                    // A one-element array holding noteId is passed to the widget's onDeleted.
                    int[] widgetIds = new int[]{0};
                    widgetIds[0] = noteId;
                    myNotesWidget.onDeleted(context, widgetIds);
                }
                //delete notification process
                if(dataSource.getNotify(noteId)==1){
                    //there is a notification of note-deletion
                    NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(noteId);
                    dataSource.updateStateforNotify(noteId,0);
                }

                //delete password process
                if(mySharedPref.getNotePassword(context,noteId)){
                    //there is a password of note-deletion
                    mySharedPref.removeNotePassword(context,noteId);
                }

                //delete alarm process
                if(dataSource.getAlarm(noteId)==1){
                    //there is a alarm of note-deletion
                    cancelAlarm(noteId);
                    mySharedPref.removeNoteAlarm(context, noteId);
                    dataSource.updateStateforAlarm(noteId,0);
                }

                // "Error" is the value treated as "no stored alarm time". Any other value means a
                // time is stored, so the system alarm is cancelled and the time removed.
                if(mySharedPref.getNoteAlarmTime(context,noteId).compareTo("Error")!=0){
                    cancelAlarm(noteId);
                    mySharedPref.removeNoteAlarmTime(context,noteId);
                }
                Intent intent=new Intent(NoteDetailActivity.this,MainActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_item8:
                //set color
                openPickColor(noteId,relativeLayout,typeSpinner,categorySpinner,edtTitleDetail,edtNoteDetail);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //PASSWORD
    private void addPasswordAndHide(final int id, final boolean passwordValue){
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
        LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView=inflater.inflate(R.layout.add_password,null);
        dialogBuilder.setView(dialogView);

        final EditText addPassword=dialogView.findViewById(R.id.txt_password);
        final EditText addPasswordAgain=dialogView.findViewById(R.id.txt_password_again);
        final Button addPasswordButton=dialogView.findViewById(R.id.btn_password);

        final AlertDialog alertDialog=dialogBuilder.create();
        alertDialog.show();

        addPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass, passAgn;
                pass=addPassword.getText().toString();
                passAgn=addPasswordAgain.getText().toString();

                if(pass.isEmpty()){
                    addPassword.setError(getResources().getString(R.string.empty_string));
                    return;
                }
                else{
                    if(passAgn.isEmpty()){
                        addPasswordAgain.setError(getResources().getString(R.string.empty_string));
                        return;
                    }
                    else{
                        // The comparison is exact and the password is stored untrimmed, while
                        // enterPasswordAndUnhide compares trimmed values.
                        if(pass.compareTo(passAgn)==0){
                            //all ok
                            Notes r=dataSource.updatePassword(id,pass);
                            if(r!=null){
                                mySharedPref.saveNotePassword(getApplicationContext(),id,passwordValue);
                                invalidateOptionsMenu();
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.transactionSuccessful),Toast.LENGTH_LONG).show();
                                alertDialog.dismiss();

                            }
                            else{
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.error),Toast.LENGTH_LONG).show();
                                alertDialog.dismiss();

                            }


                        }
                        else{
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.passwordNotMatch),Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }


            }
        });

    }
    /**
     * The entered text and the stored password are both trimmed before comparing. On a match the
     * stored password is set to null and the preference flag removed.
     */
    private void enterPasswordAndUnhide(final int id){
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
        LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView=inflater.inflate(R.layout.enter_password,null);
        dialogBuilder.setView(dialogView);

        final EditText addPassword=dialogView.findViewById(R.id.txt_password_show);
        final Button addPasswordButton=dialogView.findViewById(R.id.btn_password_show);

        final AlertDialog alertDialog=dialogBuilder.create();
        alertDialog.show();

        addPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass;
                pass=addPassword.getText().toString().trim();

                // An empty entry shows an error, but the comparison below still runs.
                if(pass.isEmpty()){
                    addPassword.setError(getResources().getString(R.string.empty_string));
                }

                if(dataSource.getPassword(id).trim().compareTo(pass)==0){
                    Notes r=dataSource.updatePassword(id,null);
                    if(r!=null){
                        mySharedPref.removeNotePassword(getApplicationContext(),id);
                        invalidateOptionsMenu();
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.transactionSuccessful),Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();

                    }
                    else{
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.error),Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();

                    }

                }
                else{
                    // A wrong password leaves the dialog open for another try.
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.incorPassword),Toast.LENGTH_LONG).show();
                }


            }
        });

    }

    /**
     * Shows the saved alarm text. Cancel removes the stored alarm and its text, clears the
     * database flag, cancels the system alarm, sets buttonDeleteAlarm, zeroes alarmValue and
     * redraws the menu.
     */
    private void showAlarmDetail(String alarmTime,final int id,final  int alarmState){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        //add the custom layout to the alert dialog
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.alarm_detail, null);
        dialogBuilder.setView(customView);

        TextView alarmInfo=customView.findViewById(R.id.alarmInfo);
        alarmInfo.setText(alarmTime);
        Button alarmCancel=customView.findViewById(R.id.alarmCancel);

        final AlertDialog alertDialog=dialogBuilder.create();
        alarmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySharedPref.removeNoteAlarm(context, id);

                mySharedPref.removeNoteAlarmTime(context,id);
                dataSource.updateStateforAlarm(id, 0);
                cancelAlarm(id);
                buttonDeleteAlarm=true;
                alarmValue=0;
                invalidateOptionsMenu();
                alertDialog.dismiss();

            }
        });

        alertDialog.show();

    }

    /**
     * The PendingIntent matches the one from startAlarm by request code id and the AlertReceiver
     * target. Intent matching ignores extras, so cancel finds it without them.
     */
    public void cancelAlarm(int id){
        AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent=new Intent(context,AlertReceiver.class);
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context,id,intent,0);
        alarmManager.cancel(pendingIntent);

    }

    /**
     * Schedules the AlertReceiver broadcast for the note in CustomAdapter.notificationId, which
     * also serves as the request code. Before scheduling, it stores a readable time and the millis
     * in preferences.
     */
    public static void startAlarm(Context context, Calendar c){

        MainActivity.alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent=new Intent(context,AlertReceiver.class);
        intent.putExtra("id",CustomAdapter.notificationId);
        intent.putExtra("processType","start");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context,CustomAdapter.notificationId,intent,0);

        DateFormat dateFormat=DateFormat.getTimeInstance(DateFormat.SHORT);
        String alarmTime=dateFormat.format(c.getTime());
        // The readable text is a short date and time in the device locale; showAlarmDetail shows
        // this text.
        DateFormat dateFormat2=DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
        alarmTime=dateFormat2.format(c.getTime());
        MySharedPref.saveNoteAlarmTime(context,alarmTime,CustomAdapter.notificationId);
        MySharedPref.saveNoteAlarm(context,CustomAdapter.notificationId,c.getTimeInMillis());



        // A moment already past is pushed one day ahead. Example: choosing 09:00 today at 10:00
        // fires tomorrow at 09:00. The preferences keep the unadjusted time saved above.
        if(c.before(Calendar.getInstance())){
            c.add(Calendar.DATE,1);
        }

        // From M on the alarm is exact and may fire while the device is idle; on KitKat it is
        // exact; earlier versions use plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MainActivity.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),pendingIntent);
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            MainActivity.alarmManager.setExact(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),pendingIntent);
        }
        else {
            MainActivity.alarmManager.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),pendingIntent);
        }

    }
    //Pick Color
    private void openPickColor(final int id, final RelativeLayout relativeLayout, final Spinner spinnerType, final Spinner spinnerCategory, final EditText td, final EditText nd) {
        AmbilWarnaDialog pickColor=new AmbilWarnaDialog(this, defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(context,getResources().getString(R.string.pickClose),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // defaultColor keeps the pick, so the next dialog opens on it.
                defaultColor=color;
                relativeLayout.setBackgroundColor(defaultColor);
                spinnerType.setBackgroundColor(defaultColor);
                spinnerType.setPopupBackgroundResource(R.drawable.spinner_background);
                ((GradientDrawable)spinnerType.getPopupBackground().getCurrent()).setColor(defaultColor);

                spinnerCategory.setBackgroundColor(defaultColor);
                spinnerCategory.setPopupBackgroundResource(R.drawable.spinner_background);
                ((GradientDrawable)spinnerCategory.getPopupBackground().getCurrent()).setColor(defaultColor);
                if(isColorDark(color)){
                    td.setTextColor(Color.parseColor("#FFFFFF"));
                    nd.setTextColor(Color.parseColor("#FFFFFF"));
                    td.setHintTextColor(Color.parseColor("#FFFFFF"));
                    nd.setHintTextColor(Color.parseColor("#FFFFFF"));
                    typeAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_center_item
                            ,type){
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v=super.getDropDownView(position, convertView, parent);

                            TextView tv=(TextView)v;
                                tv.setTextColor(Color.WHITE);
                            return v;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v=super.getView(position, convertView, parent);
                            TextView tv=(TextView)v;
                                tv.setTextColor(Color.WHITE);

                            return v;
                        }
                    };
                    typeSpinner.setAdapter(typeAdapter);

                    categoryAdapter= new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinner_center_item, category) {
                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);

                                ((TextView) v).setTextColor(Color.WHITE);

                            return v;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);

                                ((TextView) v).setTextColor(Color.WHITE);

                            return v;
                        }
                    };
                    categorySpinner.setAdapter(categoryAdapter);

                }
                else{
                    td.setTextColor(Color.parseColor("#000000"));
                    td.setHintTextColor(Color.parseColor("#000000"));
                    nd.setTextColor(Color.parseColor("#000000"));
                    nd.setHintTextColor(Color.parseColor("#000000"));
                    typeAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_center_item
                            ,type){
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v=super.getDropDownView(position, convertView, parent);

                            TextView tv=(TextView)v;
                                tv.setTextColor(Color.BLACK);
                            return v;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v=super.getView(position, convertView, parent);
                            TextView tv=(TextView)v;
                                tv.setTextColor(Color.BLACK);

                            return v;
                        }
                    };
                    typeSpinner.setAdapter(typeAdapter);

                    categoryAdapter= new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinner_center_item, category) {
                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);

                                ((TextView) v).setTextColor(Color.BLACK);

                            return v;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);

                                ((TextView) v).setTextColor(Color.BLACK);

                            return v;
                        }
                    };
                    categorySpinner.setAdapter(categoryAdapter);

                }
                //keep the chosen category and type
                categorySpinner.setSelection(categoryPosition);
                typeSpinner.setSelection(typePosition);
                dataSource.updateColor(id,color);
            }
        });
        pickColor.show();
    }
    //DARK OR LIGHT FUNCTION
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587
                * Color.green(color) + 0.114 * Color.blue(color))/255;
        if(darkness<0.2){
            return false; // It's a light color
        }else{
            return true; // It's a dark color
        }
    }
    //DATE PICKER FRAGMENT
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        c.set(Calendar.YEAR,year);
        c.set(Calendar.MONTH,month);
        c.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        if(view.isEnabled()){
            DialogFragment timePicker = new TimePickerFragment();
            timePicker.show(getSupportFragmentManager(),"timePicker");
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        c.set(Calendar.HOUR_OF_DAY,hourOfDay);
        c.set(Calendar.MINUTE,minute);
        c.set(Calendar.SECOND,0);
        startAlarm(context,c);
        dataSource.updateStateforAlarm(CustomAdapter.notificationId,1);
    }

    //UPDATE NOTE WITH BACK ARROW
    private ArrayList<Boolean> updateNoteWithBackArrow() {
        final ArrayList<Boolean> controlClick=new ArrayList<>();
        controlClick.add(0, false);
        controlClick.add(1, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        //add the custom layout to the alert dialog
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.notedetailactivity_backarrow, null);
        dialogBuilder.setView(customView);
        Button btnApply = customView.findViewById(R.id.btnApplyUpdate);
        Button btnCancel = customView.findViewById(R.id.btnCancelUpdate);
        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                controlClick.set(0,true);
                controlClick.set(1,true);


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                controlClick.set(0,true);
                controlClick.set(1,false);

            }
        });

        return controlClick;
    }

    /**
     * onPreExecute shows a progress dialog, doInBackground writes the PDF, and onPostExecute
     * dismisses it and offers to open the file. The weak reference is checked so no dialog is
     * shown on a finishing activity.
     */
    public class CreatePdf extends AsyncTask<Void,Void,Void> {

        private ProgressDialog progress;
        private boolean PdfCreateSuccess=true;
        String title;
        String content;

        private WeakReference<NoteDetailActivity> noteDetailActivityWeakRef;

        public CreatePdf(NoteDetailActivity noteDetailActivity){
            noteDetailActivityWeakRef=new WeakReference<NoteDetailActivity>(noteDetailActivity);
        }
        //AsyncTask<Params, Progress, Result>
        @Override
        protected void onPreExecute() {
            //before create pdf file
            super.onPreExecute();
            progress=ProgressDialog.show(NoteDetailActivity.this,getResources().getString(R.string.pdfCreate),
                    getResources().getString(R.string.please));
        }

        protected Void doInBackground(Void... arg0) {
            // The PDF uses the title and content loaded in onCreate, not the text currently in the
            // fields.
            title=noteTitle;
            content=noteContent;
            Date currentDate=new Date();
            // The name is the title followed by the creation time in parentheses, in "yyyy-MM-dd
            // HH:mm:ss" form. A null title uses "MyNotes" instead; a path separator in the title
            // becomes "_", so the file stays in the export folder.
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date=dateFormat.format(currentDate);

            if(title!=null){
                // Example: title "a/b" becomes "a_b" followed by the time in parentheses.
                pdfName=title.replace(File.separatorChar,'_')+"("+date+")";
            }
            else{
                pdfName="MyNotes"+"("+date+")";
            }


            // The body is Times Roman 11 normal, the title Times Roman 14 bold.
            Font mText = FontFactory.getFont(FontFactory.TIMES_ROMAN, 11, Font.NORMAL);
            Font mTitle = FontFactory.getFont(FontFactory.TIMES_ROMAN, 14, Font.BOLD);

            Document document = new Document();
            try {

                // Files go to the app-specific external directory, which is created if absent.
                pdfPath = context.getExternalFilesDir(null).getAbsolutePath();

                Log.d("path:",pdfPath);
                File dir = new File(pdfPath);
                if(!dir.exists())
                    dir.mkdirs();

                File file = new File(dir, pdfName+".pdf");
                FileOutputStream fOut = new FileOutputStream(file);

                // The writer binds the document to the file stream, and the document must be
                // opened before anything is added.
                PdfWriter.getInstance(document, fOut);

                //open the document
                document.open();

                Paragraph p1 = null;

                if (title!=null){
                    p1 = new Paragraph(title, mTitle);
                }
                else{
                    // A null title still gets a blank paragraph, so the body starts in the same
                    // place.
                    p1 = new Paragraph("     ", mTitle);
                }

                Paragraph p2 = new Paragraph(content,mText);

                //add paragraph to document
                document.add(p1);
                document.add(p2);

            } catch (DocumentException de) {
                Log.e("PDFCreator", "DocumentException:" + de);
                PdfCreateSuccess=false;
            } catch (IOException e) {
                Log.e("PDFCreator", "ioException:" + e);
                PdfCreateSuccess=false;
            }
            finally {
                // The document is closed in finally, whether or not writing failed.
                document.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // On failure an error toast is shown and the progress dialog is still dismissed.
            if(PdfCreateSuccess==false){
                Toast.makeText(context,getResources().getString(R.string.error),
                        Toast.LENGTH_LONG).show();
                progress.dismiss();
            }
            else{
                progress.dismiss();

                //alert dialog
                if (noteDetailActivityWeakRef.get() != null && !noteDetailActivityWeakRef.get().isFinishing())
                {
                    final AlertDialog dialogBuilder = new AlertDialog.Builder(noteDetailActivityWeakRef.get()).create();

                    //add the custom layout to the alert dialog
                    LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customView = layoutInflater.inflate(R.layout.success_pdf, null);
                    dialogBuilder.setView(customView);
                    TextView textViewWarning = customView.findViewById(R.id.textViewWarningPdf);
                    TextView textViewName = customView.findViewById(R.id.textViewNamePdf);
                    // Shows the full path of the written file.
                    textViewName.setText(pdfPath+"/"+pdfName+".pdf");
                    Button btnCancel = customView.findViewById(R.id.btnCancelToPdf);
                    Button btnShowNotes = customView.findViewById(R.id.btnShowPdf);

                    dialogBuilder.show();
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialogBuilder.dismiss();

                        }
                    });
                    btnShowNotes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.dismiss();

                            //open pdf file
                            Intent i = new Intent(Intent.ACTION_VIEW);

                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The viewer gets read permission for the content URI made by
                            // FileProvider below. Its authority must match a provider declared for
                            // the app.
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            File fileWithinMyDirs = new File(context.getExternalFilesDir(null).getAbsolutePath(),pdfName+".pdf");


                            Uri uri = FileProvider.getUriForFile(context, "com.yoldassoftware.mynotess.provider", fileWithinMyDirs);

                            i.setDataAndType(uri,"application/pdf");
                            // A chooser lets the user pick the app that opens the PDF.
                            context.startActivity(Intent.createChooser(i,"Open with..."));
                        }
                    });

                }
            }

        }

    }
}

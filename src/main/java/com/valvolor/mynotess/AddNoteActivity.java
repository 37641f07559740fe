/*
 * Screen for writing a new note: a title, a body, a type chosen from one spinner and a category
 * from another. The category spinner is filled from the database, with an uncategorized entry
 * first. Leaving by the toolbar arrow, the check menu item or the back key runs the same steps:
 * trim both fields, insert a row through DataSource when either field has text, then open
 * MainActivity. When the screen was opened from CategoryActivity, that category is passed back as
 * well. The toolbar, menu icons and status bar all take the stored color and switch to white or
 * black foregrounds by isColorDark, and in list mode a text watcher puts a bullet before each
 * line.
 */
package com.valvolor.mynotess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Also acts as the item-selected listener for both spinners, which it tells apart by view id.
 */
public class AddNoteActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText edtNoteTitle, edtNoteContent;
    /**
     * noteType and noteCategory hold the current spinner choices and are what gets saved; title
     * and content are read again from the fields on each save.
     */
    String title, content, noteCategory, noteType, router;
    Context context = this;
    DataSource dataSource;
    MainActivity ma;
    RelativeLayout addNoteActivityLay;
    Spinner spinner, spinner1;
    MySharedPref mySharedPref;
    Toolbar toolbar;
    int backGroundColor;
    /**
     * Category passed in by CategoryActivity; when set, the category spinner is locked to it and
     * it is handed back to MainActivity on exit.
     */
    String incomingCategory;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView=findViewById(R.id.adView4);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        incomingCategory=null;
        router="MainActivity";
        Intent intentAdd=getIntent();
        // The extra replaces the default just set and is null when absent; every exit path sends
        // null to MainActivity, the same as the MainActivity value.
        router=intentAdd.getStringExtra("router");
        if(router!=null){
            if(router.compareTo("CategoryActivity")==0){
                incomingCategory=intentAdd.getStringExtra("category");
            }
        }
        addNoteActivityLay=findViewById(R.id.addNoteActivityLay);
        spinner = findViewById(R.id.spinnerType);
        spinner1 = findViewById(R.id.spinnerCategory);
        edtNoteTitle = findViewById(R.id.editText_title_note);
        // Focusing the title first and forcing the keyboard open lets typing start at once.
        if (edtNoteTitle.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        edtNoteContent = findViewById(R.id.editText_description_note);
        // Tapping empty layout space makes the body focusable in touch mode before requesting
        // focus on it, so the body takes the focus and the keyboard is shown for it.
        addNoteActivityLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNoteContent.setFocusableInTouchMode(true);
                edtNoteContent.requestFocus();
                InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(edtNoteContent, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Opened here and closed in onDestroy; the category list and every save path use this one
        // connection.
        dataSource = new DataSource(this);
        dataSource.open();
        //Create an ArrayAdapter using the string array and a centered item layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.options, R.layout.spinner_center_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        ArrayList<String> lista;
        ArrayList<String> lista2=new ArrayList<String>();
        lista = dataSource.categoriesListString();
        // Index 0 is always the uncategorized label, so database categories start at index 1 and
        // position 0 is the default selection.
        lista2.add(0, getString(R.string.uncategorized));
        if (!lista.isEmpty()){
            for(String item : lista){
                lista2.add(item);
            }
        }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(AddNoteActivity.this, R.layout.spinner_center_item, lista2);
        spinner1.setAdapter(adapter1);
        spinner1.setOnItemSelectedListener(AddNoteActivity.this);
        int position=0;
        // Example: with categories Work and Home, lista2 is uncategorized, Work, Home, and an
        // incoming Home selects position 2; disabling the spinner keeps the note in that category.
        if(incomingCategory!=null) {
            position = lista2.indexOf(incomingCategory);
            spinner1.setEnabled(false);
        }
        spinner1.setSelection(position);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Text shared from another app through ACTION_SEND with a text MIME type becomes the note
        // body.
        if (action != null) {
            if (Intent.ACTION_SEND.equals(action) && type.startsWith("text/")) {
                String extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (extraText != null) {
                    edtNoteContent.setText(extraText);
                }
            }
        }

        toolbar = findViewById(R.id.toolbar_add);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.icon_image);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // The stored color drives every themed element below and is kept in backGroundColor for
        // onCreateOptionsMenu, which runs later.
        backGroundColor = mySharedPref.getColor(this);
        toolbar.setBackgroundColor(backGroundColor);
        boolean result=isColorDark(backGroundColor);
        if (result) {
            toolbar.setLogo(R.drawable.icon_image);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getContext().setTheme(R.style.ToolbarThreeLineColor);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        } else {
            toolbar.setLogo(R.drawable.icon_image1);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.getContext().setTheme(R.style.ToolbarThreeLineColorBlack);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
        //set the status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The system bar background flag is needed for setStatusBarColor to take effect; light
            // status-bar icons exist only from API 23, hence the inner version check.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(backGroundColor);
            boolean resultIconStatus = isColorDark(backGroundColor);
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.M) {
                setSystemBarTheme(AddNoteActivity.this, resultIconStatus);
            }
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save-and-route steps as the check button and the back key.
                title = edtNoteTitle.getText().toString().trim();
                content = edtNoteContent.getText().toString().trim();
                if (content.compareTo("") == 0 && title.compareTo("") == 0) {
                    Intent intent = new Intent(AddNoteActivity.this, MainActivity.class);
                    AddNoteActivity.this.startActivity(intent);
                } else if (title.compareTo("") != 0 || content.compareTo("") != 0) {
                    // New notes always start white with no password, and the three trailing zeros
                    // fill the values read back by isDelete, getNotify and getAlarm.
                    int color = Color.parseColor("#FFFFFF");
                    Date date = new Date();
                    System.out.println(date.toString());
                    String formattedDate;
                    Date date2 = new Date();
                    // Zero-padded 24-hour timestamp, so stored dates sort correctly as plain text.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    formattedDate = dateFormat.format(date2);
                    String type = noteType;
                    String pass = null;
                    Notes noteToinsertToDb = new Notes(title, content, noteCategory, formattedDate, pass, type, color, 0, 0, 0);
                    long newInsertedNoteId = dataSource.addNote(noteToinsertToDb.getTitle(), noteToinsertToDb.getNote(), noteToinsertToDb.getCategory(), noteToinsertToDb.getDate(), noteToinsertToDb.getPassword(), noteToinsertToDb.getType(), noteToinsertToDb.getColor(), noteToinsertToDb.isDelete(), noteToinsertToDb.getNotify(), noteToinsertToDb.getAlarm());
                    noteToinsertToDb.setId(newInsertedNoteId);
                    Toast.makeText(AddNoteActivity.this, getResources().getString(R.string.transactionSuccessful), Toast.LENGTH_SHORT).show();
                    edtNoteContent.setText(null);
                    edtNoteTitle.setText(null);
                }
                //start new activity
                if(router==null){
                    Intent intent = new Intent(AddNoteActivity.this, MainActivity.class);
                    AddNoteActivity.this.startActivity(intent);
                }else if(router.compareTo("MainActivity")==0){
                    Intent intent = new Intent(AddNoteActivity.this, MainActivity.class);
                    AddNoteActivity.this.startActivity(intent);
                }else if(router.compareTo("CategoryActivity")==0){
                    // Only this route carries the category back, under the key Category; a router
                    // value other than null, MainActivity or CategoryActivity starts no activity
                    // here.
                    Intent intent = new Intent(AddNoteActivity.this, MainActivity.class);
                    if(incomingCategory!=null) {
                        intent.putExtra("Category",incomingCategory);
                    }
                    AddNoteActivity.this.startActivity(intent);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //set menu icon to correspond to the toolbar color
        getMenuInflater().inflate(R.menu.menu_add_item, menu);
        // Check and overflow icons follow the toolbar foreground so they stay visible on the
        // stored color.
        boolean result = isColorDark(backGroundColor);
        if (result) {
            menu.findItem(R.id.menu_options).setIcon(R.drawable.ic_more_vert_white_24dp);
            menu.findItem(R.id.check_button).setIcon(R.drawable.ic_check_white_48dp);
        } else {
            menu.findItem(R.id.menu_options).setIcon(R.drawable.ic_more_vert_black_24dp);
            menu.findItem(R.id.check_button).setIcon(R.drawable.ic_check_black_48dp);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.check_button:

                // Saves when either trimmed field has text, then routes by router, as the toolbar
                // navigation handler does.
                title = edtNoteTitle.getText().toString().trim();
                content = edtNoteContent.getText().toString().trim();
                if (content.compareTo("") == 0 && title.compareTo("") == 0) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else if (title.compareTo("") != 0 || content.compareTo("") != 0) {
                    int color = Color.parseColor("#FFFFFF");
                    Date date = new Date();
                    System.out.println(date.toString());
                    String formattedDate;
                    Date date2 = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    formattedDate = dateFormat.format(date2);
                    String pass = null;
                    String type = noteType;
                    Notes noteToinsertToDb = new Notes(title, content, noteCategory, formattedDate, pass, type, color, 0, 0, 0);
                    long newInsertedNoteId = dataSource.addNote(noteToinsertToDb.getTitle(), noteToinsertToDb.getNote(), noteToinsertToDb.getCategory(), noteToinsertToDb.getDate(), noteToinsertToDb.getPassword(), noteToinsertToDb.getType(), noteToinsertToDb.getColor(), noteToinsertToDb.isDelete(), noteToinsertToDb.getNotify(), noteToinsertToDb.getAlarm());
                    noteToinsertToDb.setId(newInsertedNoteId);
                    Toast.makeText(this, getResources().getString(R.string.transactionSuccessful), Toast.LENGTH_SHORT).show();
                    edtNoteContent.setText(null);
                    edtNoteTitle.setText(null);
                }
                //start new activity
                if(router==null){
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }else if(router.compareTo("MainActivity")==0){
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }else if(router.compareTo("CategoryActivity")==0){
                    Intent intent = new Intent(this, MainActivity.class);
                    if(incomingCategory!=null) {
                        intent.putExtra("Category",incomingCategory);
                    }
                    startActivity(intent);
                }
                return true;
            // Opens category management, marking this screen as the caller under the Activity
            // extra.
            case R.id.item1:
                Intent intent=new Intent(this, CategoryActivity.class);
                intent.putExtra("Activity", "AddNoteActivity");
                startActivity(intent);
                return true;
            default:
                // Any other item, including system ones, is left to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same save-and-route steps before the key event is passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            title = edtNoteTitle.getText().toString().trim();
            content = edtNoteContent.getText().toString().trim();
            if (content.compareTo("") == 0 && title.compareTo("") == 0) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else if (title.compareTo("") != 0 || content.compareTo("") != 0) {
                int color = Color.parseColor("#FFFFFF");
                Date date = new Date();
                System.out.println(date.toString());
                String formattedDate;
                Date date2 = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formattedDate = dateFormat.format(date2);
                String pass = null;
                String type = noteType;
                Notes noteToinsertToDb = new Notes(title, content, noteCategory, formattedDate, pass, type, color, 0, 0, 0);
                long newInsertedNoteId = dataSource.addNote(noteToinsertToDb.getTitle(), noteToinsertToDb.getNote(), noteToinsertToDb.getCategory(), noteToinsertToDb.getDate(), noteToinsertToDb.getPassword(), noteToinsertToDb.getType(), noteToinsertToDb.getColor(), noteToinsertToDb.isDelete(), noteToinsertToDb.getNotify(), noteToinsertToDb.getAlarm());
                noteToinsertToDb.setId(newInsertedNoteId);
                Toast.makeText(this, getResources().getString(R.string.transactionSuccessful), Toast.LENGTH_SHORT).show();
                edtNoteContent.setText(null);
                edtNoteTitle.setText(null);
            }
            //start new activity
            if(router==null){
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }else if(router.compareTo("MainActivity")==0){
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }else if(router.compareTo("CategoryActivity")==0){
                Intent intent = new Intent(this, MainActivity.class);
                if(incomingCategory!=null) {
                    intent.putExtra("Category",incomingCategory);
                }
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener; the view id decides which field is updated.
        switch (parent.getId()) {
            case R.id.spinnerType:
                noteType = parent.getItemAtPosition(position).toString();
                // A watcher is attached on each type selection; it reads noteType at every change,
                // so it follows the latest choice.
                edtNoteContent.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (noteType.compareTo(getString(R.string.list).trim()) == 0) {
                            // count greater than before means text was added, so deleting text
                            // never reformats it.
                            if (count > before) {
                                // The first character typed into an empty list gets the bullet:
                                // typing a gives ◎ a, with the cursor moved to the end.
                                if (s.toString().length() == 1) {
                                    s = "◎ " + s;
                                    edtNoteContent.setText(s);
                                    edtNoteContent.setSelection(edtNoteContent.getText().length());
                                }
                                if (s.toString().endsWith("\n")) {
                                    // Every newline gains a bullet and doubled bullets collapse,
                                    // so old lines keep one: ◎ a\n◎ b\n becomes ◎ a\n◎ b\n◎ . The
                                    // setText call fires this watcher again, but the new text ends
                                    // in a space rather than a newline, so it stops there.
                                    s = s.toString().replace("\n", "\n◎ ").toString().replace("◎ ◎", "◎");
                                    edtNoteContent.setText(s);
                                    edtNoteContent.setSelection(edtNoteContent.getText().length());
                                }
                            }
                        } else {
                            if (count > before) {
                                if (s.toString().endsWith("\n")) {
                                    // Outside list mode, pressing Enter strips bullets that follow
                                    // a newline: ◎ a\n◎ b\n becomes ◎ a\n b\n, while a bullet at
                                    // the very start stays.
                                    s = s.toString().replace("\n◎", "\n").toString().replace("◎ ◎", "");
                                    edtNoteContent.setText(s);
                                    edtNoteContent.setSelection(edtNoteContent.getText().length());
                                }
                            }
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
                break;
            case R.id.spinnerCategory:
                // Stored as the displayed label, so position 0 saves the uncategorized text
                // itself.
                noteCategory = parent.getItemAtPosition(position).toString();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate.
        dataSource.close();
        super.onDestroy();
    }
    public boolean isColorDark(int color) {
        // Weighted luminance of the RGB channels, inverted: white gives 0, black gives 1, and grey
        // 200,200,200 gives 1 - 200/255 ≈ 0.22, which counts as dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.2 ? false : true; // below 0.2 it's a light color
    }
    /**
     * Dark backgrounds clear the light-status-bar flag so the icons are drawn white, and light
     * ones set it so they are drawn dark; masking the current value keeps the other visibility
     * flags.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static final void setSystemBarTheme(final Activity pActivity, final boolean pIsDark) {
        // Fetch the current flags.
        final int lFlags = pActivity.getWindow().getDecorView().getSystemUiVisibility();
        // Update the SystemUiVisibility depending on whether we want a Light or Dark theme.
        pActivity.getWindow().getDecorView().setSystemUiVisibility(pIsDark ? (lFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
    }
}

/*
 * Shows the note categories stored in DataSource as a swipeable list, lets the user add a new one,
 * filter the list from the toolbar search box and reload it by pulling down, and tints the
 * toolbar, status bar and menu icons from a color saved in MySharedPref. onCreate opens
 * DataSource, loads the categories once and hands both to a CategoryAdapter that shares the same
 * open DataSource until onDestroy closes it. Adding a category inserts it in the database and
 * restarts this screen rather than updating the adapter. The "Activity" extra names the caller,
 * and both the toolbar arrow and the back key use it to choose which screen to start next.
 */
package com.valvolor.mynotess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CategoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed to CategoryAdapter as the owning activity.
     */
    private CategoryActivity ca = this;

    private Context context = this;
    /**
     * Opened in onCreate and closed in onDestroy; the adapter gets the same instance, so it must
     * not be used after the activity is destroyed.
     */
    private DataSource dataSource;

    /**
     * Backs the adapter and is what the add button checks for duplicates; onRefresh swaps in a
     * freshly loaded list.
     */
    private ArrayList<Categories> categories = new ArrayList<>();

    private TextView textViewCategory;

    private Button addCategoryButton;

    private EditText editTextCategory;

    private RecyclerView recyclerView;

    private CategoryAdapter categoryAdapter;

    /**
     * Caller name from the "Activity" extra; null when the extra is absent, which the back
     * handlers treat like "MainActivity".
     */
    private String remote;

    private MySharedPref mySharedPref;

    private ArrayList<Categories> categories1 = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;

    private InterstitialAd mInterstitialAd;


    /**
     * Read once in onCreate and reused for the toolbar, status bar and menu icon choices.
     */
    int backGroundColor;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        Intent intent = getIntent();

        remote = intent.getStringExtra("Activity");

        dataSource = new DataSource(this);
        // Must be opened before categoriesList is called below.
        dataSource.open();

        mySharedPref = new MySharedPref();

        Toolbar toolbar1 = findViewById(R.id.toolbarCategory);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        // Read before the toolbar and menu are themed, because onCreateOptionsMenu also uses this
        // value.
        backGroundColor = MySharedPref.getColor(this);


        toolbar1.setBackgroundColor(backGroundColor);

        // Dark backgrounds get white logo, title and arrow, and light ones get black, so the
        // content stays readable.
        if (isColorDark(backGroundColor)) {
            toolbar1.setLogo(R.drawable.icon_image);
            toolbar1.setTitleTextColor(Color.WHITE);
            toolbar1.getContext().setTheme(R.style.ToolbarThreeLineColor);
            toolbar1.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        } else {
            toolbar1.setLogo(R.drawable.icon_image1);
            toolbar1.setTitleTextColor(Color.BLACK);
            toolbar1.getContext().setTheme(R.style.ToolbarThreeLineColorBlack);
            toolbar1.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }


        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(backGroundColor);
            int currentapiVersion = Build.VERSION.SDK_INT;

            boolean isColorDark = isColorDark(backGroundColor);
            // The dark/light flag is passed on only from API 23.
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                AddNoteActivity.setSystemBarTheme(this, isColorDark);
            }

        }


        // Goes to AddNoteActivity only when the caller was AddNoteActivity; every other value,
        // null included, leads to MainActivity. This activity is not finished here.
        toolbar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remote != null) {
                    if (remote.compareTo("MainActivity") == 0) {
                        Intent gotoMainActivity = new Intent(CategoryActivity.this, MainActivity.class);
                        startActivity(gotoMainActivity);
                    } else if (remote.compareTo("AddNoteActivity") == 0) {
                        Intent gotoAddNoteActivity = new Intent(CategoryActivity.this, AddNoteActivity.class);
                        startActivity(gotoAddNoteActivity);
                    } else {
                        Intent mainIntent = new Intent(CategoryActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                    }
                } else {
                    Intent mainIntent = new Intent(CategoryActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                }

            }
        });


        textViewCategory = findViewById(R.id.textViewCategory);
        editTextCategory = findViewById(R.id.addCategoryEditText);
        addCategoryButton = findViewById(R.id.addCategoryButton);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshCategory);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recycler_view_category);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        // Loaded once; later inserts are seen only after a restart or a pull-to-refresh.
        categories = dataSource.categoriesList();

        // Inserts do not update this list; the add button replaces the screen instead.
        categoryAdapter = new CategoryAdapter(categories, context, dataSource, ca);
        // Single mode keeps at most one swiped row open at a time.
        categoryAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(categoryAdapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("RecyclerView", "onScrollStateChanged");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so "  Work " is stored and compared as "Work".
                String cat = editTextCategory.getText().toString().trim();
                boolean found = false;
                // The comparison is exact and case-sensitive: "work" does not match an existing
                // "Work", but " Work" does after trimming.
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getName().compareTo(cat) == 0) {
                        found = true;
                        Toast.makeText(context, getResources().getString(R.string.categoryAlready), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                if (found) {
                } else {
                    // The empty check runs only after the duplicate scan, so blank input shows the
                    // empty-field error unless a stored name is itself empty.
                    if (cat.compareTo("") == 0) {
                        editTextCategory.setError(getResources().getString(R.string.fieldEmpty));
                    } else {
                        Date theDate = new Date();
                        // Stored as year-month-day with a 24-hour time, in the device's default
                        // time zone.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String stringDate = simpleDateFormat.format(theDate);
                        // The -1 id is replaced by the id that addCategory returns.
                        Categories categories1 = new Categories(cat, stringDate, -1);
                        categories1.setId(dataSource.addCategory(categories1.getName(), categories1.getDate()));
                        editTextCategory.setText(null);

                        // reload the screen so the new category shows up
                        Intent intent = new Intent(CategoryActivity.this, CategoryActivity.class);
                        intent.putExtra("Activity", remote);
                        startActivity(intent);
                        finish();

                    }
                }


            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts the target screen and then lets the default handling run, which for the back key
        // finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (remote == null || remote.compareTo("MainActivity") == 0) {
                startActivity(new Intent(CategoryActivity.this, MainActivity.class));

            } else if (remote.compareTo("AddNoteActivity") == 0) {
                startActivity(new Intent(CategoryActivity.this, AddNoteActivity.class));

            } else {
                startActivity(new Intent(CategoryActivity.this, MainActivity.class));

            }

        }


        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRefresh() {
        // Stops the pull-down spinner first; the reload below runs on the main thread.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A new adapter is built over the fresh list instead of updating the old one, and it again
        // gets Single swipe mode.
        categories = dataSource.categoriesList();
        categoryAdapter = new CategoryAdapter(categories, context, dataSource, ca);
        categoryAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(categoryAdapter);
        Toast.makeText(context, getResources().getString(R.string.refresh), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy; the adapter holds this same DataSource.
        dataSource.close();
        super.onDestroy();
    }


    /**
     * Darkness is one minus the weighted brightness (0.299 R, 0.587 G, 0.114 B) over 255; values
     * under 0.2, meaning brightness above about 204, count as light. White gives 0 and is light; a
     * grey of 220 gives about 0.14 and is light; pure red gives 1 - 76.2/255 ≈ 0.70 and is dark.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.2) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu layout is shared, so the add-note action it contains is hidden on this screen.
        getMenuInflater().inflate(R.menu.menu_item, menu);

        MenuItem item = menu.findItem(R.id.search_action);
        MenuItem item1 = menu.findItem(R.id.add_note_action);
        MenuItem addPlay = menu.findItem(R.id.add_play);

        item1.setVisible(false);

        // The search item's action view is the AppCompat SearchView; search_src_text is its inner
        // text field, whose hint color is set to match the toolbar.
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search));

        if (isColorDark(backGroundColor)) {

            item.setIcon(R.drawable.ic_search_white_24dp);
            addPlay.setIcon(R.drawable.ic_play_arrow_white_24dp);

            final EditText searchPlate = searchView.findViewById(R.id.search_src_text);
            searchPlate.setHintTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            item.setIcon(R.drawable.ic_search_black_24dp);
            addPlay.setIcon(R.drawable.ic_play_arrow_black_24dp);
            final EditText searchPlate = searchView.findViewById(R.id.search_src_text);
            searchPlate.setHintTextColor(getResources().getColor(R.color.colorBlack));
        }


        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke re-filters the current adapter; returning false leaves the
                // SearchView's own handling in place.
                categoryAdapter.getFilter().filter(newText);
                return false;
            }
        });


        return true;


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The play action shows the interstitial only once it has finished loading; otherwise it
        // just logs, and the item is reported as handled either way.
        if (id == R.id.add_play) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                Toast.makeText(CategoryActivity.this, getResources().getString(R.string.warning), Toast.LENGTH_LONG).show();

            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
            return true;
        }


        // Other items, such as the home arrow, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}

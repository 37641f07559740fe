/*
 * Screen listing notes from DataSource.deleteNotesList in a swipeable RecyclerView, with buttons
 * that act on all of them at once and a toolbar search that filters the list. onCreate themes the
 * toolbar and system bars from the saved color, using isColorDark to choose white or black icons
 * and text, then builds the adapter. A bulk button runs its DataSource call, records which action
 * ran in control and backButtonControl, and on success calls onRestart, which empties the adapter.
 * Pull-to-refresh reloads the list into a new adapter. The DataSource opened in onCreate stays
 * open until onDestroy closes it.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.util.Attributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class NoteRecycleActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both fields hold this activity: nra is passed to the adapter as the activity, context as a
     * plain Context.
     */
    private NoteRecycleActivity nra = NoteRecycleActivity.this;
    private Context context = NoteRecycleActivity.this;

    private AdView mAdView;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    RecycleAdapter recycleAdapter;
    ArrayList<Notes> deleteNotes = new ArrayList<>();

    TextView textViewDeleteNotes;
    Button deleteAllNotes, recycleAllNotes;

    private DataSource dataSource;
    MySharedPref mySharedPref;
    int backGroundColor;
    /**
     * Set only together with backButtonControl, so onRestart reads it only after a bulk button has
     * assigned it.
     */
    String control;
    private boolean backButtonControl = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_recycle);

        // Initialises the ads SDK and requests a banner for the adView2 view before any list work.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        dataSource = new DataSource(this);
        // The connection stays open for the adapter and the buttons until onDestroy.
        dataSource.open();
        mySharedPref = new MySharedPref();

        Toolbar toolbar = findViewById(R.id.toolbarRecycler);
        setSupportActionBar(toolbar);
        backGroundColor = MySharedPref.getColor(this);

        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toolbar.setBackgroundColor(backGroundColor);
        // Dark backgrounds get white logo, title and back arrow; light ones get black, so text
        // stays readable on the saved color.
        if (isColorDark(backGroundColor)) {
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

        // The status bar color needs Lollipop; the icon theme switch inside needs Marshmallow, so
        // it is nested under a second check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(backGroundColor);
            // Update the system bars to match
            boolean darkSystemBars = isColorDark(backGroundColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AddNoteActivity.setSystemBarTheme(this, darkSystemBars);
            }
        }

        // Starts MainActivity without finishing this screen, unlike the back key path, which also
        // passes the event on.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NoteRecycleActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        textViewDeleteNotes = findViewById(R.id.textViewDeleteNotes);
        deleteAllNotes = findViewById(R.id.deleteAllNotes);
        recycleAllNotes = findViewById(R.id.updateAllNotes);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshDeleteNotes);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_view_deletes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setVisibility(View.VISIBLE);

        // The adapter keeps this list instance; onRefresh hands a reloaded list to a new adapter.
        deleteNotes = dataSource.deleteNotesList();
        recycleAdapter = new RecycleAdapter(deleteNotes, context, dataSource, nra);
        // Swipe-library mode in which only one row can be swiped open at a time.
        recycleAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(recycleAdapter);

        // Logs scroll state changes; onScrolled adds nothing beyond the base call.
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

        deleteAllNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the bulk action in the database first; the list is emptied only if it
                // reports success.
                boolean deleteNote = dataSource.deletedNotesAll();
                control = "deleteAll";
                backButtonControl = true;
                if (deleteNote) {
                    // onRestart is called directly here to empty the adapter; the flags set above
                    // select its branch.
                    onRestart();
                }
            }
        });

        recycleAllNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the delete-all button, but with a different bulk database call.
                boolean recycleNote = dataSource.updateAllNotesRecycle();
                control = "recycleAll";
                backButtonControl = true;
                if (recycleNote) {
                    onRestart();
                }
            }
        });

    }

    /**
     * Perceived-brightness test: luma = 0.299 R + 0.587 G + 0.114 B, and darkness = 1 − luma /
     * 255. A color counts as dark when darkness ≥ 0.2, that is luma ≤ 204. White gives darkness 0,
     * so it is light. Grey 200 gives 0.216, so it is dark. Pure blue, with luma about 29, gives
     * 0.886, so it is dark.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return !(darkness < 0.2);
    }

    @Override
    public void onRefresh() {
        // Stops the pull-to-refresh spinner before the reload, so it does not stay visible.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        deleteNotes = dataSource.deleteNotesList();
        // A new adapter, since the old one keeps the list it was given.
        recycleAdapter = new RecycleAdapter(deleteNotes, context, dataSource, nra);
        recycleAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(recycleAdapter);
        // Shows a short toast once the reload has run.
        Toast.makeText(context, getResources().getString(R.string.refresh), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
        // The flag stays true after the first bulk action, so later system restarts of this
        // activity also take this branch and empty the adapter again.
        if (backButtonControl == true) {
            if (control.compareTo("deleteAll") == 0) {
                // Both known actions empty the adapter the same way; any other control value shows
                // an error toast.
                recycleAdapter.deleteAll();
            } else if (control.compareTo("recycleAll") == 0) {
                recycleAdapter.deleteAll();
            } else {
                Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Closes the DataSource opened in onCreate.
        dataSource.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and then still goes to the default handling, which normally
        // finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(NoteRecycleActivity.this, MainActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu is inflated, then the add-note and play items are hidden, so only search
        // shows here.
        getMenuInflater().inflate(R.menu.menu_item, menu);

        MenuItem searchItem = menu.findItem(R.id.search_action);
        MenuItem noteItem = menu.findItem(R.id.add_note_action);
        MenuItem addPlay = menu.findItem(R.id.add_play);
        noteItem.setVisible(false);
        addPlay.setVisible(false);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search));
        // The search icon and hint color follow the same dark/light choice as the toolbar.
        if (isColorDark(backGroundColor)) {
            searchItem.setIcon(R.drawable.ic_search_white_24dp);
            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            searchItem.setIcon(R.drawable.ic_search_black_24dp);
            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(getResources().getColor(R.color.colorBlack));
        }
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView do its default close handling.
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
                // Filters the adapter on every keystroke; submitting does nothing extra, since
                // onQueryTextSubmit returns false.
                recycleAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }
}

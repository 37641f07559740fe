/*
 * Robolectric tests that drive the app's category, recycle-bin, language, help-slide, colour and
 * ad screens. Each test seeds notes and categories through the App helpers and the database handle
 * App.data(). It opens a screen from the main menu with shadow menu clicks, presses views and
 * dialog buttons, and calls App.idle before reading results so posted work can finish. It then
 * checks adapter counts and row text, stored rows, shared preferences, toasts and log lines. The
 * default locale is put back after every test because the language test may leave another one in
 * place.
 */
package com.valvolor.mynotess;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J15 to J20: categories, recycle bin, language, help slides, app colour and ads. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    /**
     * JUnit 4 builds a fresh instance for each test method, so this holds the locale that test
     * started with.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Reads the adapter's count, not the laid-out children, so rows scrolled out of view still
     * count.
     */
    private static int count(android.app.Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * The lookup is limited to one row, because every row holds views with the same ids.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the category screen from the main options menu and returns the screen that the click
     * started.
     */
    private static CategoryActivity categories(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.categories_action);
        return App.follow(main, CategoryActivity.class);
    }

    /**
     * A successful add is expected to start CategoryActivity again, so the caller must carry on
     * with the returned screen, not the old one.
     */
    private static CategoryActivity addCategory(CategoryActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.addCategoryEditText)).setText(name);
        screen.findViewById(R.id.addCategoryButton).performClick();
        return App.follow(screen, CategoryActivity.class);
    }

    @Test
    public void addCategoryAndOpenItsNotes() {
        // Two notes in different categories, so the filtered list can show that only one of them
        // belongs to "Work".
        App.addNote("Report", "for Monday", "Work");
        App.addNote("Cake", "eggs", "Uncategorized");
        CategoryActivity screen = addCategory(categories(App.start()), "Work");
        assertEquals("Work", text(App.row(screen, R.id.recycler_view_category, 0), R.id.txtCategoryName));

        // Tapping the category name opens MainActivity showing only that category's notes, so one
        // of the two notes is listed.
        App.row(screen, R.id.recycler_view_category, 0).findViewById(R.id.txtCategoryName).performClick();
        MainActivity work = App.follow(screen, MainActivity.class);
        assertEquals(1, count(work, R.id.recycler_view_main));
        assertEquals("Report", text(App.row(work, R.id.recycler_view_main, 0), R.id.txtTitle));
    }

    @Test
    public void categoryAddRejectsDuplicateAndEmptyName() {
        // Seeded straight into the database with a creation time, bypassing the screen's checks.
        App.data().addCategory("Home", "2026-12-17 10:00:00");
        CategoryActivity screen = categories(App.start());
        ((EditText) screen.findViewById(R.id.addCategoryEditText)).setText(" Home ");
        // " Home " still counts as a duplicate of "Home", so the input is trimmed before the
        // duplicate check.
        screen.findViewById(R.id.addCategoryButton).performClick();
        assertEquals("This category already exists", ShadowToast.getTextOfLatestToast());
        EditText name = screen.findViewById(R.id.addCategoryEditText);
        // A name of only spaces is empty once trimmed, and it is reported as a field error rather
        // than a toast.
        name.setText("   ");
        screen.findViewById(R.id.addCategoryButton).performClick();
        assertEquals("Please fill in this field", name.getError().toString());
        // Neither rejected attempt stored a row or restarted the screen, unlike a successful add.
        assertEquals(1, App.data().categoriesList().size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void categoryRenameAndColourReachItsNotes() {
        App.data().addCategory("Work", "2026-12-17 10:00:00");
        int id = App.addNote("Report", "for Monday", "Work");
        CategoryActivity screen = categories(App.start());
        App.row(screen, R.id.recycler_view_category, 0).findViewById(R.id.btnUpdateForCategory).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.editTextCategoryUpdate)).setText("Office");
        rename.findViewById(R.id.updateCategoryButton).performClick();
        // Once the rename has run, the note's own category reads the new name too.
        App.idle();
        assertEquals("Office", App.data().getCategory(id));
        assertEquals("Office", text(App.row(screen, R.id.recycler_view_category, 0), R.id.txtCategoryName));

        // The icon opens the colour picker, and App.pickBlack chooses black, which is stored on
        // the category.
        App.row(screen, R.id.recycler_view_category, 0).findViewById(R.id.imageViewIcon1).performClick();
        App.pickBlack();
        assertEquals(Color.BLACK, App.data().getColorCategory(App.data().categoriesList().get(0).getId()));
        // The apply dialog is fetched only after the main looper runs 400 ms ahead, so it is
        // expected to show after a delay no longer than that.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnApplyCategoryColor).performClick();
        // Applying copies the category colour onto each of its notes, here the one note.
        assertEquals(Color.BLACK, App.data().getColor(id));
    }

    @Test
    public void categoryDeleteSendsNotesToBinAndClearsTheirState() {
        App.data().addCategory("Trip", "2026-12-17 10:00:00");
        int id = App.addNote("Tickets", "seats 4A", "Trip");
        // Notify state, alarm state, password flag and alarm time are all set so the test can
        // check that the delete clears each one.
        App.data().updateStateforNotify(id, 1);
        App.data().updateStateforAlarm(id, 1);
        MySharedPref.saveNotePassword(App.context(), id, true);
        MySharedPref.saveNoteAlarmTime(App.context(), "18.12.26 09:00", id);
        CategoryActivity screen = categories(App.start());
        App.row(screen, R.id.recycler_view_category, 0).findViewById(R.id.btnDeleteForCategory).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnCategoryDeleteApprove).performClick();
        App.idle();

        assertEquals(0, count(screen, R.id.recycler_view_category));
        assertFalse(App.data().getCategoryWithName("Trip"));
        // The note is moved to the bin (delete control 1), not removed.
        assertEquals(1, App.data().getDeleteControl(id));
        assertEquals(0, App.data().getNotify(id));
        assertFalse(MySharedPref.getNotePassword(App.context(), id));
        // After the delete, the stored alarm time reads "Error", the value this test treats as no
        // alarm.
        assertEquals("Error", MySharedPref.getNoteAlarmTime(App.context(), id));
        assertFalse(App.bootCompleted());
    }

    @Test
    public void categoryRenameWhileSearchingKeepsTheOthers() {
        App.data().addCategory("Recipes", "2026-12-17 10:00:00");
        App.data().addCategory("Workshop", "2026-12-17 11:00:00");
        App.data().addCategory("Holidays", "2026-12-17 12:00:00");
        CategoryActivity screen = categories(App.start());
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbarCategory)).getMenu().findItem(R.id.search_action).getActionView();
        // "shop" matches only "Workshop", so row 0 of the filtered list is the row renamed below.
        search.setQuery("shop", false);
        App.idle();
        App.row(screen, R.id.recycler_view_category, 0).findViewById(R.id.btnUpdateForCategory).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.editTextCategoryUpdate)).setText("Garage");
        rename.findViewById(R.id.updateCategoryButton).performClick();
        // A query of one space lists every category again.
        search.setQuery(" ", false);
        App.idle();
        // Rows run newest first: Holidays (12:00), then the renamed Workshop (11:00), which keeps
        // its place as Garage while the others stay.
        assertEquals("Holidays", text(App.row(screen, R.id.recycler_view_category, 0), R.id.txtCategoryName));
        assertEquals("Garage", text(App.row(screen, R.id.recycler_view_category, 1), R.id.txtCategoryName));
    }

    @Test
    public void categorySearchRefreshAndBackToCaller() {
        App.data().addCategory("Work", "2026-12-17 10:00:00");
        App.data().addCategory("Home", "2026-12-17 11:00:00");
        CategoryActivity screen = categories(App.start());
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbarCategory)).getMenu().findItem(R.id.search_action).getActionView();
        // Upper-case "WOR" finds "Work" and not "Home", so matching ignores case.
        search.setQuery("WOR", false);
        App.idle();
        assertEquals(1, count(screen, R.id.recycler_view_category));

        // Added behind the screen's back, so only a refresh can show it.
        App.data().addCategory("Garden", "2026-12-17 12:00:00");
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshCategory);
        // The spinner is turned on first, so the later assertFalse shows that onRefresh turns it
        // off.
        refresh.setRefreshing(true);
        screen.onRefresh();
        App.idle();
        assertFalse(refresh.isRefreshing());
        // The refresh reloads the full list and drops the search filter; Garden, the newest at
        // 12:00, comes first.
        assertEquals(3, count(screen, R.id.recycler_view_category));
        assertEquals("Garden", text(App.row(screen, R.id.recycler_view_category, 0), R.id.txtCategoryName));

        // Back returns to the screen that opened the category list: MainActivity here,
        // AddNoteActivity below.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.follow(screen, MainActivity.class);
        AddNoteActivity add = org.robolectric.Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        shadowOf(add).clickMenuItem(R.id.item1);
        CategoryActivity fromAdd = App.follow(add, CategoryActivity.class);
        fromAdd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.follow(fromAdd, AddNoteActivity.class);
    }

    private static NoteRecycleActivity recycleBin(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.recycle_action);
        return App.follow(main, NoteRecycleActivity.class);
    }

    @Test
    public void recycleBinRestoresAndDeletesForGood() {
        // Both notes are put in the bin by setting their delete control to 1.
        int kept = App.addNote("Keep", "restore me", "Uncategorized");
        int gone = App.addNote("Gone", "purge me", "Uncategorized");
        App.data().updateNoteDeleteControlValue(kept, 1);
        App.data().updateNoteDeleteControlValue(gone, 1);
        NoteRecycleActivity bin = recycleBin(App.start());
        assertEquals(2, count(bin, R.id.recycler_view_deletes));

        ((SwipeLayout) App.row(bin, R.id.recycler_view_deletes, 0)).getSurfaceView().performClick();
        assertEquals("Keep", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView_NoteTitle)).getText().toString());
        App.row(bin, R.id.recycler_view_deletes, 0).findViewById(R.id.btnRecycleNote).performClick();
        App.idle();
        App.row(bin, R.id.recycler_view_deletes, 0).findViewById(R.id.btnDeleteForRecycle).performClick();
        App.idle();

        assertEquals(0, count(bin, R.id.recycler_view_deletes));
        assertEquals(0, App.data().getDeleteControl(kept));
        // A note deleted for good can no longer be read back.
        assertNull(App.data().getNote(gone));
    }

    @Test
    public void recycleBinAllButtonsSearchAndRefresh() {
        for (String title : new String[]{"One", "Two", "Three"}) {
            // Each note is created and sent to the bin at once.
            App.data().updateNoteDeleteControlValue(App.addNote(title, "text " + title, "Uncategorized"), 1);
        }
        // The first bin entry is turned black so that a white card can later be drawn in a row the
        // black one may have used.
        App.data().updateColor(App.data().deleteNotesList().get(0).getId(), Color.BLACK);
        NoteRecycleActivity bin = recycleBin(App.start());
        SearchView search = (SearchView) ((Toolbar) bin.findViewById(R.id.toolbarRecycler)).getMenu().findItem(R.id.search_action).getActionView();
        search.setQuery("two", false);
        App.idle();
        assertEquals(1, count(bin, R.id.recycler_view_deletes));
        // The white card may reuse the black card's row: its text turns dark again.
        assertEquals(Color.BLACK, ((TextView) App.row(bin, R.id.recycler_view_deletes, 0).findViewById(R.id.txtContent1)).getCurrentTextColor());

        // Restore-all acts on the whole bin, not only the one row the search shows: all three
        // notes come back.
        bin.findViewById(R.id.updateAllNotes).performClick();
        search.setQuery(" ", false);
        App.idle();
        assertEquals(0, count(bin, R.id.recycler_view_deletes));
        assertEquals(3, App.data().notesList().size());

        // The notes go back into the bin, and the refresh below reloads the list to show them.
        for (Notes note : App.data().notesList()) {
            App.data().updateNoteDeleteControlValue(note.getId(), 1);
        }
        bin.onRefresh();
        App.idle();
        assertEquals(3, count(bin, R.id.recycler_view_deletes));
        // Delete-all empties the list on screen and in the database.
        bin.findViewById(R.id.deleteAllNotes).performClick();
        App.idle();
        assertEquals(0, count(bin, R.id.recycler_view_deletes));
        assertEquals(0, App.data().deleteNotesList().size());
    }

    @Test
    public void chooseLanguageAppliesIt() {
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.language_action);
        ChooseLanguageActivity choose = App.follow(main, ChooseLanguageActivity.class);
        // English is checked on first open, matching the test's starting locale.
        assertEquals(R.id.radio_english, ((RadioGroup) choose.findViewById(R.id.list_choose_language)).getCheckedRadioButtonId());

        choose.findViewById(R.id.radio_turkish).performClick();
        // Picking a language toasts its own name.
        assertEquals("Türkçe", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.btn_apply).performClick();
        // Applying stores the code under "My_Lang" in the "Settings" preferences.
        assertEquals("tr", choose.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_Lang", null));

        // Applying then opens MainActivity, whose refresh toast is now in Turkish, so the new
        // language has taken effect.
        MainActivity turkish = App.follow(choose, MainActivity.class);
        turkish.onRefresh();
        assertEquals("Yenilendi", ShadowToast.getTextOfLatestToast());
        shadowOf(turkish).clickMenuItem(R.id.language_action);
        choose = App.follow(turkish, ChooseLanguageActivity.class);
        // Reopening the chooser checks the stored language.
        assertEquals(R.id.radio_turkish, ((RadioGroup) choose.findViewById(R.id.list_choose_language)).getCheckedRadioButtonId());
    }

    @Test
    public void everyOfferedLanguageHasItsStrings() {
        String english = App.context().getString(R.string.uncategorized);
        // The codes the chooser is expected to offer, each checked against the English text.
        for (String language : new String[]{"tr", "fr", "de", "es", "it", "ru", "bs", "ar", "zh", "hi"}) {
            Configuration config = new Configuration();
            config.setLocale(new Locale(language));
            Context localized = App.context().createConfigurationContext(config);
            // The language code is the failure message, so a failing run names the language that
            // lacks a translation.
            assertNotEquals(language, english, localized.getString(R.string.uncategorized));
            assertNotEquals(language, "Step", localized.getString(R.string.step));
        }
    }

    @Test
    public void helpSlidesInAppColourAndClose() {
        // Saved before the screens open, so they can read the colour as they are created.
        MySharedPref.saveColor(App.context(), Color.YELLOW);
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.clues_action);
        CluesActivity clues = App.follow(main, CluesActivity.class);
        ViewPager pager = clues.findViewById(R.id.viewpager);
        assertEquals(10, pager.getAdapter().getCount());
        // Child 0 is taken as the first slide, whose root is a ScrollView painted in the app
        // colour.
        View slide = pager.getChildAt(0);
        assertEquals(Color.YELLOW, ((ColorDrawable) ((ScrollView) slide).getBackground()).getColor());
        assertEquals("MyNotes", ((TextView) slide.findViewById(R.id.title)).getText().toString());
        // Slide text is expected to be black on the yellow background.
        assertEquals(Color.BLACK, ((TextView) slide.findViewById(R.id.description)).getCurrentTextColor());

        // Closing the slides returns to MainActivity.
        slide.findViewById(R.id.close_button).performClick();
        App.follow(clues, MainActivity.class);
    }

    @Test
    public void appColourReachesEveryScreen() {
        MainActivity main = App.start();
        // The colour menu opens the picker, and choosing black is saved to the preferences.
        shadowOf(main).clickMenuItem(R.id.color_action);
        App.pickBlack();
        assertEquals(Color.BLACK, MySharedPref.getColor(main));

        // A fresh MainActivity is started to check the colour, since the open one is not checked
        // again after picking.
        main = App.start();
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.toolbar_main).getBackground()).getColor());
        assertEquals(Color.BLACK, main.getWindow().getStatusBarColor());
        CategoryActivity screen = categories(main);
        assertEquals(Color.BLACK, ((ColorDrawable) screen.findViewById(R.id.toolbarCategory).getBackground()).getColor());
        assertEquals(Color.BLACK, screen.getWindow().getStatusBarColor());
    }

    @Test
    public void adsServeNothing() {
        MainActivity main = App.start();
        assertNotNull((AdView) main.findViewById(R.id.adView));
        // The interstitial never loads here, so pressing the menu item only logs its not-loaded
        // message under the tag "TAG".
        shadowOf(main).clickMenuItem(R.id.add_play);
        assertEquals("The interstitial wasn't loaded yet.", ShadowLog.getLogsForTag("TAG").get(0).msg);
        CategoryActivity screen = categories(main);
        assertNotNull((AdView) screen.findViewById(R.id.adView1));
        shadowOf(screen).clickMenuItem(R.id.add_play);
        // Logs pile up during a test, so the category screen's attempt is the second line.
        assertEquals(2, ShadowLog.getLogsForTag("TAG").size());
    }
}

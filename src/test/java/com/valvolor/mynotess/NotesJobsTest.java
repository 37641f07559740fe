/*
 * Runs user tasks end to end on Robolectric. Notes are seeded through App, the screens are driven
 * by menu clicks, popups, dialogs, swipe buttons and key events, and the results are checked in
 * the database, on screen, in toasts or in started intents. Robolectric gives each test a fresh
 * application, so each starts from an empty database. App.follow asserts every screen change along
 * the way.
 */
package com.valvolor.mynotess;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J2 to J9 and J12, each run from the launcher activity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

    /**
     * Text of the given child view of a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Card menu, Hide, the same password twice, then the dialog's button. */
    private static void hideWithPassword(View row, String password) {
        // options opens the card's popup; on a note without a password menu_item3 is the hide
        // entry, and both fields must match for the button to store the password.
        row.findViewById(R.id.options).performClick();
        App.pickFromPopup(R.id.menu_item3);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.txt_password)).setText(password);
        ((EditText) add.findViewById(R.id.txt_password_again)).setText(password);
        add.findViewById(R.id.btn_password).performClick();
    }

    private static int count(MainActivity main) {
        // The adapter's count, which also reflects the current search filter.
        return ((RecyclerView) main.findViewById(R.id.recycler_view_main)).getAdapter().getItemCount();
    }

    @Test
    public void addNoteWithCheckButton() {
        MainActivity main = App.start();
        // The add screen is reached through the toolbar menu; saving with check_button and nothing
        // else chosen gives the defaults "Uncategorized" and "Text".
        shadowOf(main).clickMenuItem(R.id.add_note_action);
        AddNoteActivity add = App.follow(main, AddNoteActivity.class);
        ((EditText) add.findViewById(R.id.editText_title_note)).setText("Trip");
        ((EditText) add.findViewById(R.id.editText_description_note)).setText("Pack the bags");
        shadowOf(add).clickMenuItem(R.id.check_button);

        Notes saved = App.data().notesList().get(0);
        assertEquals("Trip", saved.getTitle());
        assertEquals("Pack the bags", saved.getNote());
        assertEquals("Uncategorized", saved.getCategory());
        assertEquals("Text", saved.getType());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // After saving, the add screen starts a new MainActivity, which reads the database again.
        MainActivity back = App.follow(add, MainActivity.class);
        assertEquals(1, count(back));
    }

    @Test
    public void searchNarrowsTheList() {
        App.addNote("Shopping", "Milk and BREAD", "Uncategorized");
        App.addNote("Work", "Call the bank", "Uncategorized");
        MainActivity main = App.start();
        // setSupportActionBar put the menu on this toolbar, so the search view is found there.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu().findItem(R.id.search_action).getActionView();

        // Matching ignores case, so "bread" finds "Milk and BREAD"; a query of one space shows
        // both notes again.
        search.setQuery("bread", false);
        App.idle();
        assertEquals(1, count(main));
        assertEquals("Shopping", text(App.row(main, R.id.recycler_view_main, 0), R.id.txtTitle));
        search.setQuery(" ", false);
        App.idle();
        assertEquals(2, count(main));
    }

    @Test
    public void openAndEditNote() {
        App.addNote("Draft", "old text", "Uncategorized");
        MainActivity main = App.start();
        ((SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performClick();
        // Opened by a click on the swipe layout's surface view, not on the row itself.
        NoteDetailActivity detail = App.follow(main, NoteDetailActivity.class);
        assertEquals("old text", ((EditText) detail.findViewById(R.id.editText_detail_note)).getText().toString());

        ((EditText) detail.findViewById(R.id.editText_detail_note)).setText("new text");
        // check_button1 saves the edit, and the detail screen then returns to the list.
        shadowOf(detail).clickMenuItem(R.id.check_button1);
        assertEquals("new text", App.data().notesList().get(0).getNote());
        App.follow(detail, MainActivity.class);
    }

    @Test
    public void longPressShowsQuickView() {
        int id = App.addNote("Quick", "look", "Uncategorized");
        // Red is set after the insert, so the quick view has to take the colour from the database;
        // on red the content text is expected in white.
        App.data().updateColor(id, Color.RED);
        MainActivity main = App.start();
        ((SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performLongClick();

        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("Quick", ((TextView) dialog.findViewById(R.id.textView_NoteTitle)).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) dialog.findViewById(R.id.linearLayoutDetail).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) dialog.findViewById(R.id.textView_NoteContent)).getCurrentTextColor());
    }

    @Test
    public void updateFromSwipeButton() {
        App.addNote("Plan", "step one", "Uncategorized");
        MainActivity main = App.start();
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.btnUpdateForNote).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText title = dialog.findViewById(R.id.editTextNoteTitleUpdate);
        ((EditText) dialog.findViewById(R.id.editTextNoteContentUpdate)).setText("step two");

        // A title of spaces counts as empty: the field shows an error and the dialog stays open.
        title.setText("  ");
        dialog.findViewById(R.id.updateButton).performClick();
        assertEquals("Please fill in this field", title.getError().toString());
        assertTrue(dialog.isShowing());

        // A real title saves both fields, closes the dialog and updates the visible card without a
        // reload.
        title.setText("Plan B");
        dialog.findViewById(R.id.updateButton).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        assertEquals("step two", App.data().notesList().get(0).getNote());
        assertEquals("Plan B", text(App.row(main, R.id.recycler_view_main, 0), R.id.txtTitle));
    }

    @Test
    public void deleteMovesNoteToRecycleBin() {
        int id = App.addNote("Old", "bin me", "Uncategorized");
        // The alarm flag is set so the boot check below shows that a note in the bin gets no
        // reminder back.
        App.data().updateStateforAlarm(id, 1);
        MainActivity main = App.start();
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.btnDeleteForNote).performClick();
        App.idle();
        assertFalse(App.bootCompleted());

        assertEquals(0, count(main));
        assertEquals(1, App.data().getDeleteControl(id));
        assertEquals(id, App.data().deleteNotesList().get(0).getId());
    }

    @Test
    public void copyAndShareFromCardMenu() {
        App.addNote("Recipe", "Flour and water", "Uncategorized");
        MainActivity main = App.start();
        View options = App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.options);
        options.performClick();
        // menu_item1 copies title and content joined by a newline; menu_item2 shares the content
        // alone through a chooser.
        App.pickFromPopup(R.id.menu_item1);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Recipe\nFlour and water", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        options.performClick();
        App.pickFromPopup(R.id.menu_item2);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Flour and water", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void cardsFollowTheDatabaseAfterDeleteUpdateAndHideWhileSearching() {
        // Newest first, the list reads Cherry, Banana, Apple. Deleting row 0 removes Cherry, and
        // renaming the new row 0 turns Banana into Blueberry, leaving Apple in row 1.
        App.addNote("Apple", "red", "Uncategorized");
        App.addNote("Banana", "yellow", "Uncategorized");
        App.addNote("Cherry", "dark", "Uncategorized");
        MainActivity main = App.start();
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu().findItem(R.id.search_action).getActionView();
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.btnDeleteForNote).performClick();
        App.idle();
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.btnUpdateForNote).performClick();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) update.findViewById(R.id.editTextNoteTitleUpdate)).setText("Blueberry");
        update.findViewById(R.id.updateButton).performClick();
        App.idle();
        assertEquals("Apple", text(App.row(main, R.id.recycler_view_main, 1), R.id.txtTitle));

        // Apple is hidden while the filter shows it alone. Clearing the query must then show what
        // the database holds: two notes, Blueberry first, and Apple with its placeholder text. A
        // stale copy behind the filter would bring back Cherry, Banana or Apple's content.
        search.setQuery("apple", false);
        App.idle();
        hideWithPassword(App.row(main, R.id.recycler_view_main, 0), "abc");
        search.setQuery("blue", false);
        App.idle();
        assertEquals(1, count(main));
        search.setQuery(" ", false);
        App.idle();
        assertEquals(2, count(main));
        assertEquals("Blueberry", text(App.row(main, R.id.recycler_view_main, 0), R.id.txtTitle));
        assertEquals("Patience is the key to joy.", text(App.row(main, R.id.recycler_view_main, 1), R.id.txtContent));
    }

    @Test
    public void hideWithPasswordAndUnhide() {
        int id = App.addNote("Secret", "PIN 1234", "Uncategorized");
        MainActivity main = App.start();
        // Once hidden, the card shows a placeholder instead of the content, and copying is refused
        // with a toast.
        hideWithPassword(App.row(main, R.id.recycler_view_main, 0), "abc");
        App.idle();
        assertEquals("abc", App.data().getPassword(id));
        View row = App.row(main, R.id.recycler_view_main, 0);
        assertEquals("Patience is the key to joy.", text(row, R.id.txtContent));

        row.findViewById(R.id.options).performClick();
        App.pickFromPopup(R.id.menu_item1);
        assertEquals("This note is hidden", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.options).performClick();
        // On a hidden note the same entry asks for the password; a wrong one leaves the dialog
        // open, the right one clears the password and the content comes back.
        App.pickFromPopup(R.id.menu_item3);
        AlertDialog enter = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) enter.findViewById(R.id.txt_password_show)).setText("abd");
        enter.findViewById(R.id.btn_password_show).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(enter.isShowing());
        ((EditText) enter.findViewById(R.id.txt_password_show)).setText("abc");
        enter.findViewById(R.id.btn_password_show).performClick();
        App.idle();
        assertNull(App.data().getPassword(id));
        assertEquals("PIN 1234", text(App.row(main, R.id.recycler_view_main, 0), R.id.txtContent));
    }

    @Test
    public void colourFromCardMenu() {
        int id = App.addNote("Paint", "walls", "Uncategorized");
        MainActivity main = App.start();
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.options).performClick();
        // In the card popup menu_item7 opens the colour picker; black is stored, and the card
        // turns black with white text.
        App.pickFromPopup(R.id.menu_item7);
        App.pickBlack();

        assertEquals(Color.BLACK, App.data().getColor(id));
        View row = App.row(main, R.id.recycler_view_main, 0);
        assertEquals(Color.BLACK, ((ColorDrawable) row.findViewById(R.id.cardView).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.txtTitle)).getCurrentTextColor());
    }

    // Rules and branches the jobs above rest on

    @Test
    public void categoryListAndPullToRefresh() {
        App.data().addCategory("Work", "2026-12-17 10:00:00");
        App.addNote("Report", "due Friday", "Work");
        App.addNote("Groceries", "apples", "Uncategorized");
        MainActivity main = App.start();
        assertEquals(2, count(main));

        // Added after start, so only a refresh can show it; onRefresh is called directly, after
        // the spinner is switched on.
        App.addNote("Meeting", "at nine", "Work");
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshMain);
        refresh.setRefreshing(true);
        main.onRefresh();
        App.idle();
        assertFalse(refresh.isRefreshing());
        assertEquals(3, count(main));

        // With the "Category" extra the list holds only Work notes, newest first.
        Intent filtered = new Intent(App.context(), MainActivity.class).putExtra("Category", "Work");
        MainActivity work = Robolectric.buildActivity(MainActivity.class, filtered).setup().get();
        App.idle();
        assertEquals(2, count(work));
        assertEquals("Meeting", text(App.row(work, R.id.recycler_view_main, 0), R.id.txtTitle));
    }

    @Test
    public void addNoteSavesFromArrowAndBackKeyButNotWhenBlank() {
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.add_note_action);
        AddNoteActivity add = App.follow(main, AddNoteActivity.class);
        // The first ImageButton in the toolbar is taken as its navigation arrow; with both fields
        // empty, the arrow saves nothing but still returns to the list.
        App.find(add.findViewById(R.id.toolbar_add), ImageButton.class).performClick();
        assertEquals(0, App.data().notesList().size());
        App.follow(add, MainActivity.class);

        ((EditText) add.findViewById(R.id.editText_title_note)).setText("Arrow");
        // The same add screen is used again: the arrow saves a note titled Arrow, then the back
        // key saves another holding only the description. The newest note has an empty title, so
        // the second save does not carry over the earlier title.
        App.find(add.findViewById(R.id.toolbar_add), ImageButton.class).performClick();
        ((EditText) add.findViewById(R.id.editText_description_note)).setText("Back key");
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        List<Notes> notes = App.data().notesList();
        assertEquals("", notes.get(0).getTitle());
        assertEquals("Back key", notes.get(0).getNote());
        assertEquals("Arrow", notes.get(1).getTitle());
    }

    @Test
    public void listTypeBulletsEachLine() {
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.add_note_action);
        AddNoteActivity add = App.follow(main, AddNoteActivity.class);
        ((Spinner) add.findViewById(R.id.spinnerType)).setSelection(1);
        // Position 1 of the type spinner, set just above, is List; idling lets its selection
        // listener run before the typing starts.
        App.idle();
        EditText content = add.findViewById(R.id.editText_description_note);
        content.setText("a");
        content.append("\n");
        content.append("b");
        // Each line of the saved content gets the bullet and a space, and the type is stored as
        // List.
        shadowOf(add).clickMenuItem(R.id.check_button);

        assertEquals("◎ a\n◎ b", App.data().notesList().get(0).getNote());
        assertEquals("List", App.data().notesList().get(0).getType());
    }

    @Test
    public void sharedTextFillsNewNote() {
        // The manifest must route a plain-text ACTION_SEND within the app's package to
        // AddNoteActivity, whose description field then holds EXTRA_TEXT.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(App.context().getPackageName())
                .putExtra(Intent.EXTRA_TEXT, "from the web");
        assertEquals(AddNoteActivity.class.getName(), App.context().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, send).setup().get();
        assertEquals("from the web", ((EditText) add.findViewById(R.id.editText_description_note)).getText().toString());
    }

    @Test
    public void addNoteFromCategoryListKeepsCategory() {
        App.data().addCategory("Work", "2026-12-17 10:00:00");
        Intent filtered = new Intent(App.context(), MainActivity.class).putExtra("Category", "Work");
        MainActivity work = Robolectric.buildActivity(MainActivity.class, filtered).setup().get();
        shadowOf(work).clickMenuItem(R.id.add_note_action);
        AddNoteActivity add = App.follow(work, AddNoteActivity.class);
        // Opened from a category list, the category spinner is preset and disabled; the note keeps
        // that category, and the next list is started with the same "Category" extra.
        Spinner category = add.findViewById(R.id.spinnerCategory);
        assertFalse(category.isEnabled());
        assertEquals("Work", category.getSelectedItem());

        ((EditText) add.findViewById(R.id.editText_title_note)).setText("Budget");
        shadowOf(add).clickMenuItem(R.id.check_button);
        assertEquals("Work", App.data().notesList().get(0).getCategory());
        assertEquals("Work", shadowOf(add).getNextStartedActivity().getStringExtra("Category"));
    }

    @Test
    public void editSavesFromArrowAndBackKey() {
        int id = App.addNote("Draft", "text", "Uncategorized");
        MainActivity main = App.start();
        ((SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performClick();
        NoteDetailActivity detail = App.follow(main, NoteDetailActivity.class);
        ((EditText) detail.findViewById(R.id.editText_detail_title)).setText("Arrow title");
        // Leaving by the arrow saves the title; a later back key saves the content without undoing
        // that title.
        App.find(detail.findViewById(R.id.toolbar_detail), ImageButton.class).performClick();
        assertEquals("Arrow title", App.data().getTitle(id));

        main = App.follow(detail, MainActivity.class);
        ((SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performClick();
        detail = App.follow(main, NoteDetailActivity.class);
        ((EditText) detail.findViewById(R.id.editText_detail_note)).setText("Back key text");
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Back key text", App.data().getNote(id));
        assertEquals("Arrow title", App.data().getTitle(id));
    }

    @Test
    public void editKeepsTheNoteType() {
        // A List note edited and saved through check_button1 must stay List.
        App.data().addNote("Packing", "socks", "Uncategorized", "2026-12-17 10:00:00", null, "List", 0xFFFFFFFF, 0, 0, 0);
        MainActivity main = App.start();
        ((SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performClick();
        NoteDetailActivity detail = App.follow(main, NoteDetailActivity.class);
        ((EditText) detail.findViewById(R.id.editText_detail_title)).setText("Packing list");
        shadowOf(detail).clickMenuItem(R.id.check_button1);
        assertEquals("List", App.data().notesList().get(0).getType());
    }

    @Test
    public void spinnerChoicesSurviveANewColour() {
        App.data().addCategory("Travel", "2026-12-17 10:00:00");
        int id = App.data().addNote("Packing", "socks", "Uncategorized", "2026-12-17 10:00:00", null, "List", 0xFFFFFFFF, 0, 0, 0);
        MainActivity main = App.start();
        ((SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performClick();
        // Category position 1 is expected to be Travel and type position 0 Text; picking a colour
        // between choosing and saving must not put the spinners back.
        NoteDetailActivity detail = App.follow(main, NoteDetailActivity.class);
        ((Spinner) detail.findViewById(R.id.spinnerCategoryDetail)).setSelection(1);
        ((Spinner) detail.findViewById(R.id.spinnerTypeDetail)).setSelection(0);
        App.idle();
        shadowOf(detail).clickMenuItem(R.id.menu_item8);
        App.pickBlack();
        shadowOf(detail).clickMenuItem(R.id.check_button1);
        assertEquals("Travel", App.data().getCategory(id));
        assertEquals("Text", App.data().getType(id));
    }

    @Test
    public void hideDismissedThenHideAgainStillOffersAPassword() {
        App.addNote("Diary", "Monday", "Uncategorized");
        MainActivity main = App.start();
        ((SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performClick();
        NoteDetailActivity detail = App.follow(main, NoteDetailActivity.class);
        shadowOf(detail).clickMenuItem(R.id.menu_item3);
        // Closing the password dialog with back must not leave the note counted as hidden, so the
        // second Hide again offers the two-field dialog.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(detail).clickMenuItem(R.id.menu_item3);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_password_again) != null);
    }

    @Test
    public void detailMenuCopyShareHideColourAndDelete() {
        int id = App.addNote("Letter", "Dear Sam", "Uncategorized");
        App.data().updateStateforAlarm(id, 1);
        MainActivity main = App.start();
        ((SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performClick();
        NoteDetailActivity detail = App.follow(main, NoteDetailActivity.class);

        // From the detail screen, both copy and share carry title and content on two lines.
        shadowOf(detail).clickMenuItem(R.id.menu_item1);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Letter\nDear Sam", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(detail).clickMenuItem(R.id.menu_item2);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Letter\nDear Sam", share.getStringExtra(Intent.EXTRA_TEXT));

        // Different passwords give a toast and keep the dialog open; matching ones store the
        // password and set the flag in MySharedPref.
        shadowOf(detail).clickMenuItem(R.id.menu_item3);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.txt_password)).setText("one");
        ((EditText) add.findViewById(R.id.txt_password_again)).setText("two");
        add.findViewById(R.id.btn_password).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.txt_password_again)).setText("one");
        add.findViewById(R.id.btn_password).performClick();
        assertEquals("one", App.data().getPassword(id));
        assertTrue(MySharedPref.getNotePassword(detail, id));

        // Here menu_item8 is the colour entry; black turns the background black and the title
        // white.
        shadowOf(detail).clickMenuItem(R.id.menu_item8);
        App.pickBlack();
        assertEquals(Color.BLACK, App.data().getColor(id));
        assertEquals(Color.BLACK, ((ColorDrawable) detail.findViewById(R.id.note_detail_layout).getBackground()).getColor());
        assertEquals(Color.WHITE, ((EditText) detail.findViewById(R.id.editText_detail_title)).getCurrentTextColor());

        // Here menu_item7 moves the note to the bin, clears its MySharedPref password flag, leaves
        // no alarm after boot and empties the list.
        shadowOf(detail).clickMenuItem(R.id.menu_item7);
        assertEquals(1, App.data().getDeleteControl(id));
        assertFalse(MySharedPref.getNotePassword(detail, id));
        assertFalse(App.bootCompleted());
        assertEquals(0, count(App.follow(detail, MainActivity.class)));
    }
}

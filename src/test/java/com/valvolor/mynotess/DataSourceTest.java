/*
 * Drives DataSource directly on a fresh Robolectric database for each test. It covers list queries
 * and their order, per-column updates, how category changes reach notes, the recycle bin, the
 * notify and alarm lists, and keeping data across a version upgrade.
 */
package com.valvolor.mynotess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The data layer (J21) as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own open connection.
     */
    private final DataSource db = App.data();

    private int add(String title, String category) {
        // Colour -1 is 0xFFFFFFFF, white; password is null and all three flags are 0.
        return db.addNote(title, title + " text", category, "2026-12-17 10:00:00", null, "Text", -1, 0, 0, 0);
    }

    private static String titles(List<Notes> notes) {
        StringBuilder titles = new StringBuilder();
        for (Notes note : notes) {
            titles.append(note.getTitle()).append(' ');
        }
        // Titles joined by single spaces; an empty list gives the empty string.
        return titles.toString().trim();
    }

    @Test
    public void getCategoryWithNameAnswersWhetherItIsStored() {
        db.addCategory("Work", "2026-12-17 10:00:00");
        // An exact, case-sensitive match; a name containing quotes is compared as plain text and
        // finds no row.
        assertTrue(db.getCategoryWithName("Work"));
        assertFalse(db.getCategoryWithName("work"));
        assertFalse(db.getCategoryWithName("Home' OR '1'='1"));
    }

    @Test
    public void activeRecycledAndCategorizedLists() {
        add("A", "Work");
        int b = add("B", "Home");
        add("C", "Work");
        int d = add("D", "Work");
        db.updateNoteDeleteControlValue(b, 1);
        db.updateNoteDeleteControlValue(d, 1);

        // Active notes come newest first and leave out the deleted ones; the bin lists B before D,
        // in insertion order; the category is matched with case.
        assertEquals("C A", titles(db.notesList()));
        assertEquals("B D", titles(db.deleteNotesList()));
        assertEquals("C A", titles(db.categorizedNotesList("Work")));
        assertEquals("", titles(db.categorizedNotesList("work")));
    }

    @Test
    public void updatesKeepTheOtherColumns() {
        int id = db.addNote("T", "N", "Work", "2026-01-02 03:04:05", "pw", "List", 0xFF112233, 0, 1, 1);
        // updateNote writes title and note only; every other column keeps what addNote stored.
        db.updateNote(id, "T2", "N2");
        Notes stored = db.getNoteClass(id);
        assertEquals("T2 N2 Work 2026-01-02 03:04:05 pw List", stored.getTitle() + " " + stored.getNote() + " " + stored.getCategory() + " " + stored.getDate() + " " + stored.getPassword() + " " + stored.getType());
        assertEquals(0xFF112233, stored.getColor());
        assertEquals(1, stored.getNotify());
        assertEquals(1, stored.getAlarm());
        assertEquals(0, stored.isDelete());

        // updateNoteDetail returns the stored note with its password untouched.
        Notes detail = db.updateNoteDetail(id, "T3", "N3", "Home", "Text");
        assertEquals("pw", detail.getPassword());
        assertEquals("Home", db.getCategory(id));
        assertEquals("Text", db.getType(id));

        // Each update returns the note read back, so the value just written and those from earlier
        // calls can be checked together.
        Notes hidden = db.updatePassword(id, null);
        assertNull(hidden.getPassword());
        assertEquals("T3", hidden.getTitle());
        assertEquals(0xFF000000, db.updateColor(id, 0xFF000000).getColor());
        assertEquals("N3", db.getNote(id));
        Notes deleted = db.updateNoteDeleteControlValue(id, 1);
        assertEquals(1, deleted.isDelete());
        assertEquals(0xFF000000, deleted.getColor());
        // updateStateforRecycle sets the flag back to 0, restoring the note.
        assertEquals(0, db.updateStateforRecycle(id).isDelete());
    }

    @Test
    public void categoryRenameColourAndDeleteCarryToNotes() {
        int work = db.addCategory("Work", "2026-12-17 10:00:00");
        int report = add("Report", "Work");
        int other = add("Other", "Home");

        // Renaming takes two calls: one for the category row, then one for every note under the
        // old name; notes in other categories keep theirs.
        db.updateNotesCategory("Work", db.updateCategory(work, "Office").getName());
        assertEquals("Office", db.getCategoryName(work));
        assertEquals("Office", db.getCategory(report));
        assertEquals("Home", db.getCategory(other));

        // Colour also takes two calls, one for the category and one for its notes; -1 is the white
        // from add.
        db.updateCategoryColor(work, 0xFF00FF00);
        db.updateCategoryNotesColor("Office", 0xFF00FF00);
        assertEquals(0xFF00FF00, db.getColorCategory(work));
        assertEquals(0xFF00FF00, db.getColor(report));
        assertEquals(-1, db.getColor(other));

        // Deleting a category leaves its notes in the table but with the delete flag at 1, so they
        // sit in the bin.
        db.deleteCategory(db.categoriesList().get(0));
        db.deleteCategoryWithNotes("Office");
        assertTrue(db.categoriesList().isEmpty());
        assertEquals(1, db.getDeleteControl(report));
        assertEquals(0, db.getDeleteControl(other));
    }

    @Test
    public void restoreAndPurgeTheRecycleBin() {
        int a = add("A", "Work");
        int b = add("B", "Work");
        // Both bulk calls return false on an empty bin and true once they acted: restore brings
        // both notes back, and purge removes B's row, so getNote gives null.
        assertFalse(db.updateAllNotesRecycle());
        assertFalse(db.deletedNotesAll());
        db.updateNoteDeleteControlValue(a, 1);
        db.updateNoteDeleteControlValue(b, 1);
        assertTrue(db.updateAllNotesRecycle());
        assertEquals(2, db.notesList().size());

        db.updateNoteDeleteControlValue(b, 1);
        assertTrue(db.deletedNotesAll());
        assertEquals("A", titles(db.notesList()));
        assertNull(db.getNote(b));
    }

    @Test
    public void notifyAndAlarmListsIncludeRecycledNotes() {
        // Neither list filters on the delete flag, so a pinned note in the bin still appears.
        int pinned = add("Pinned", "Work");
        int reminded = add("Reminded", "Work");
        add("Plain", "Work");
        db.updateStateforNotify(pinned, 1);
        db.updateStateforAlarm(reminded, 1);
        db.updateNoteDeleteControlValue(pinned, 1);

        assertEquals("Pinned", titles(db.notifyNotesList()));
        assertEquals("Reminded", titles(db.alarmNotesList()));
        db.updateStateforAlarm(reminded, 0);
        assertTrue(db.alarmNotesList().isEmpty());
    }

    @Test
    public void upgradeFromAnOlderVersionKeepsNotesAndCategories() {
        add("Kept", "Work");
        db.addCategory("Work", "2026-12-17 10:00:00");
        // Marks the file with version 8 before closing; opening again lets the helper compare that
        // number with its own, and rows of both tables must survive.
        db.db.setVersion(8);
        db.close();
        DataSource upgraded = App.data();
        assertEquals("Kept", titles(upgraded.notesList()));
        assertTrue(upgraded.getCategoryWithName("Work"));
    }
}

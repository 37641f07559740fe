/*
 * Stores and reads notes and categories in two SQLite tables, tbl_notes and tbl_categories,
 * through a database handle from SqliteLayer. Callers must call open() before any other method,
 * because every query uses the db field that open() sets. Most single-field getters run their own
 * SELECT * by id and fall back to a default when no row matches. Update methods write one or a few
 * columns and then build a fresh Notes or Categories from values read back. Notes link to
 * categories by category name, not by id, so renaming, recoloring or deleting a category means
 * updating the matching notes by that name too.
 */
package com.valvolor.mynotess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DataSource {

    /**
     * Helper that creates the database; close() goes through it rather than through db.
     */
    SqliteLayer myDb;
    /**
     * Null until open() runs; every method except close() reads or writes through it.
     */
    SQLiteDatabase db;
    Context context;

    public DataSource(Context context) {
        this.context = context;
        myDb = new SqliteLayer(context);
    }

    public void open() {
        db = myDb.getWritableDatabase();
    }

    public void close() {
        myDb.close();
    }


    /**
     * The int flags are stored as given; elsewhere deleteNote 1 puts a note in the recycle list
     * and notify or alarm 1 puts it in those lists.
     */
    public int addNote(String title, String note, String category, String date, String password, String type, int color, int deleteNote, int notify, int alarm) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("note", note);
        values.put("category", category);
        values.put("date", date);
        values.put("password", password);
        values.put("type", type);
        values.put("color", color);
        values.put("deleteNote", deleteNote);
        values.put("notify", notify);
        values.put("alarm", alarm);

        // SQLiteDatabase.insert returns the new row id as a long, or -1 on failure; the cast keeps
        // -1 as -1.
        return (int) db.insert("tbl_notes", null, values);
    }

    public void deleteNote(Notes notes) {
        int id = notes.getId();
        // Removes the row for good, unlike the deleteNote flag, which only moves a note to the
        // recycle list.
        db.delete("tbl_notes", "id=" + id, null);
    }


    /**
     * Reads every untouched column first so the returned Notes can carry them without one more
     * query after the write.
     */
    public Notes updateNote(int id, String title, String nNoteContent) {

        String password = getPassword(id);
        String category = getCategory(id);
        String type = getType(id);
        int color = getColor(id);
        int deleteNote = getDeleteControl(id);
        int notify = getNotify(id);
        int alarm = getAlarm(id);

        // Only title and note are written, so category, type, color and the flags in the row stay
        // as they were.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("note", nNoteContent);
        db.update("tbl_notes", values, "id=" + id, null);

        // The returned object gets the current time as its date, while the date column of the row
        // is not written by this update.
        Date date = new Date();
        String eklemeTarih = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

        return new Notes(id, title, nNoteContent, category, eklemeTarih, password, type, color, deleteNote, notify, alarm);

    }

    /**
     * Like updateNote but also writes category and type; the other columns are read first and
     * passed through unchanged.
     */
    public Notes updateNoteDetail(int id, String title, String nNoteContent, String nCategoryId, String nType) {

        String password = getPassword(id);
        int color = getColor(id);
        int deleteNote = getDeleteControl(id);
        int notify = getNotify(id);
        int alarm = getAlarm(id);

        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("note", nNoteContent);
        values.put("category", nCategoryId);
        values.put("type", nType);
        db.update("tbl_notes", values, "id=" + id, null);

        Date date = new Date();
        String eklemeTarih = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

        return new Notes(id, title, nNoteContent, nCategoryId, eklemeTarih, password, nType, color, deleteNote, notify, alarm);

    }


    /**
     * Writes only the password column, then rebuilds the note from separate per-column queries,
     * about nine extra SELECTs for one change.
     */
    public Notes updatePassword(int id, String nPassword) {

        String note = getNote(id);
        String type = getType(id);

        ContentValues values = new ContentValues();
        values.put("password", nPassword);
        db.update("tbl_notes", values, "id=" + id, null);

        // Unlike updateNote, the returned date is the stored date of the row, not the current
        // time.
        String üretimTarihi = getNoteDate(id);

        return new Notes(id, getTitle(id), note, getCategory(id), üretimTarihi, nPassword, type, getColor(id), getDeleteControl(id), getNotify(id), getAlarm(id));

    }

    /**
     * Same pattern as updatePassword for the color column; the returned date is the date stored in
     * the row.
     */
    public Notes updateColor(int i, int color) {

        String note = getNote(i);
        String type = getType(i);

        ContentValues values = new ContentValues();
        values.put("color", color);
        db.update("tbl_notes", values, "id=" + i, null);
        String üretimTarihi = getNoteDate(i);
        return new Notes(i, getTitle(i), note, getCategory(i), üretimTarihi, getPassword(i), type, color, getDeleteControl(i), getNotify(i), getAlarm(i));
    }


    /**
     * Writes only the type column; the given type is put into the returned Notes directly instead
     * of being read back.
     */
    public Notes updateType(int i, String type) {

        String note = getNote(i);

        ContentValues values = new ContentValues();
        values.put("type", type);
        db.update("tbl_notes", values, "id=" + i, null);
        String üretimTarihi = getNoteDate(i);
        String password = getPassword(i);
        return new Notes(i, getTitle(i), note, getCategory(i), üretimTarihi, password, type, getColor(i), getDeleteControl(i), getNotify(i), getAlarm(i));

    }

    /**
     * Setting deleteNote to 0 brings a note back from the recycle list, so notesList shows it
     * again.
     */
    public Notes updateStateforRecycle(int i) {

        String note = getNote(i);

        ContentValues values = new ContentValues();
        values.put("deleteNote", 0);
        db.update("tbl_notes", values, "id=" + i, null);
        String date = getNoteDate(i);
        String password = getPassword(i);
        return new Notes(i, getTitle(i), note, getCategory(i), date, password, getType(i), getColor(i), 0, getNotify(i), getAlarm(i));

    }

    /**
     * Stores the given notify flag; a value of 1 makes the note appear in notifyNotesList.
     */
    public Notes updateStateforNotify(int i, int notify) {

        String note = getNote(i);

        ContentValues values = new ContentValues();
        values.put("notify", notify);
        db.update("tbl_notes", values, "id=" + i, null);
        String date = getNoteDate(i);
        String password = getPassword(i);
        return new Notes(i, getTitle(i), note, getCategory(i), date, password, getType(i), getColor(i), getDeleteControl(i), notify, getAlarm(i));

    }

    /**
     * Stores the given alarm flag; a value of 1 makes the note appear in alarmNotesList.
     */
    public Notes updateStateforAlarm(int i, int alarm) {

        String note = getNote(i);

        ContentValues values = new ContentValues();
        values.put("alarm", alarm);
        db.update("tbl_notes", values, "id=" + i, null);
        String date = getNoteDate(i);
        String password = getPassword(i);
        return new Notes(i, getTitle(i), note, getCategory(i), date, password, getType(i), getColor(i), getDeleteControl(i), getNotify(i), alarm);

    }

    /**
     * Restores every recycled note in one statement; returns true only if at least one row had
     * deleteNote=1.
     */
    public boolean updateAllNotesRecycle() {

        ContentValues values = new ContentValues();
        values.put("deleteNote", 0);
        return db.update("tbl_notes", values, "deleteNote=1", null) != 0;
    }


    /**
     * Generic form of updateStateforRecycle that stores any deleteNote value, so 1 moves a note to
     * the recycle list and 0 restores it.
     */
    public Notes updateNoteDeleteControlValue(int id, int deleteControl) {

        String noteContent = getNote(id);

        ContentValues values = new ContentValues();
        values.put("deleteNote", deleteControl);
        db.update("tbl_notes", values, "id=" + id, null);

        String eklemeTariihi = getNoteDate(id);
        String password = getPassword(id);

        return new Notes(id, getTitle(id), noteContent, getCategory(id), eklemeTariihi, password, getType(id), getColor(id), deleteControl, getNotify(id), getAlarm(id));
    }


    /**
     * Loads a whole note in one query; when no row has this id it still returns a Notes holding
     * nulls and the defaults below.
     */
    public Notes getNoteClass(int id) {
        String title = null, note = null, category = null, eklenmeTarihi = null, password = null, type = null;
        // These defaults are what the caller gets for a missing row, matching the fallbacks of
        // getColor and getDeleteControl.
        int deleteControl = 0, notify = 0, alarm = 0, color = 16777215;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        // The cursor indices assume tbl_notes has its columns in the order id, title, note,
        // category, date, password, type, color, deleteNote, notify, alarm.
        if (cursor.getCount() > 0) {
            title = cursor.getString(1);
            note = cursor.getString(2);
            category = cursor.getString(3);
            eklenmeTarihi = cursor.getString(4);
            password = cursor.getString(5);
            type = cursor.getString(6);
            color = cursor.getInt(7);
            deleteControl = cursor.getInt(8);
            notify = cursor.getInt(9);
            alarm = cursor.getInt(10);
        }
        cursor.close();
        Notes notes = new Notes(id, title, note, category, eklenmeTarihi, password, type, color, deleteControl, notify, alarm);
        return notes;
    }

    /**
     * Returns the note text in column 2, or null when the id is missing.
     */
    public String getNote(int id) {

        String gelen = null;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            gelen = cursor.getString(2);
        }
        cursor.close();
        return gelen;
    }

    /**
     * Returns the stored date string in column 4, or null when the id is missing.
     */
    public String getNoteDate(int id) {

        String gelen = null;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            gelen = cursor.getString(4);
        }
        cursor.close();
        return gelen;
    }

    /**
     * Returns the notify flag in column 9, or 0 when the id is missing.
     */
    public int getNotify(int id) {

        int gelenNot = 0;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            gelenNot = cursor.getInt(9);
        }
        cursor.close();
        return gelenNot;
    }


    public int getAlarm(int id) {

        int gelenNot = 0;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            gelenNot = cursor.getInt(10);
        }
        cursor.close();
        return gelenNot;
    }

    /**
     * Returns the stored password in column 5, or null when the id is missing.
     */
    public String getPassword(int id) {

        String gelenSifre = null;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            gelenSifre = cursor.getString(5);
        }
        cursor.close();
        return gelenSifre;
    }

    /**
     * Falls back to the localized text type string when no row has this id.
     */
    public String getType(int id) {

        String type = context.getString(R.string.text);

        String gelenTip = type;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            gelenTip = cursor.getString(6);
        }
        cursor.close();
        return gelenTip;
    }

    public int getDeleteControl(int id) {

        int gelendelCon = 0;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            gelendelCon = cursor.getInt(8);
        }
        cursor.close();
        return gelendelCon;
    }


    /**
     * Falls back to an empty string, not null, when the id is missing.
     */
    public String getTitle(int id) {

        String geldi = "";
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            geldi = cursor.getString(1);
        }
        cursor.close();
        return geldi;
    }

    /**
     * Falls back to the localized uncategorized name when no row has this id.
     */
    public String getCategory(int id) {
        String categoryName = context.getString(R.string.uncategorized);
        String geldi = categoryName;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            geldi = cursor.getString(3);
        }
        cursor.close();
        return geldi;
    }

    /**
     * Falls back to 16777215 when no row has this id, the same default getNoteClass uses.
     */
    public int getColor(int id) {

        int geldi = 16777215;
        String sql = "SELECT * FROM tbl_notes WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            geldi = cursor.getInt(7);
        }
        cursor.close();
        return geldi;
    }


    /**
     * Lists notes not in the recycle list, highest id first.
     */
    public ArrayList<Notes> notesList() {
        ArrayList<Notes> notesList;
        String[] columns = new String[]{"id", "title", "note", "category", "date", "password", "type", "color", "deleteNote", "notify", "alarm"};
        notesList = new ArrayList<>();
        // The recycled rows are filtered in Java below rather than in the WHERE clause.
        Cursor cursor = db.query("tbl_notes", columns, null, null, null, null, columns[0] + " DESC");

        cursor.moveToFirst();
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop does not
        // run and an empty list is returned.
        while (!cursor.isAfterLast()) {

            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String note = cursor.getString(2);
            String category = cursor.getString(3);
            String date = cursor.getString(4);
            String password = cursor.getString(5);
            String type = cursor.getString(6);
            int color = cursor.getInt(7);
            int delControl = cursor.getInt(8);
            int notify = cursor.getInt(9);
            int alarm = cursor.getInt(10);
            Notes notes = new Notes(id, title, note, category, date, password, type, color, delControl, notify, alarm);

            // Only rows with deleteNote 0 are kept; a note with any other value is left out of
            // this list.
            if (notes.isDelete() == 0) {
                notesList.add(notes);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return notesList;


    }


    /**
     * Matches the stored category name exactly through a bound argument, then drops recycled notes
     * like notesList does.
     */
    public ArrayList<Notes> categorizedNotesList(String category) {

        ArrayList<Notes> notesList;
        String[] columns = new String[]{"id", "title", "note", "category", "date", "password", "type", "color", "deleteNote", "notify", "alarm"};
        notesList = new ArrayList<>();
        Cursor cursor = db.query("tbl_notes", columns, "category=?", new String[]{category}, null, null, columns[0] + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String note = cursor.getString(2);
            String not_category = cursor.getString(3);
            String date = cursor.getString(4);
            String password = cursor.getString(5);
            String type = cursor.getString(6);
            int color = cursor.getInt(7);
            int delControl = cursor.getInt(8);
            int notify = cursor.getInt(9);
            int alarm = cursor.getInt(10);
            Notes notes = new Notes(id, title, note, not_category, date, password, type, color, delControl, notify, alarm);

            if (notes.isDelete() == 0) {
                notesList.add(notes);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return notesList;

    }

    /**
     * Lists only notes whose deleteNote is exactly 1.
     */
    public ArrayList<Notes> deleteNotesList() {
        ArrayList<Notes> recycleList;
        String[] columns = new String[]{"id", "title", "note", "category", "date", "password", "type", "color", "deleteNote", "notify", "alarm"};
        recycleList = new ArrayList<>();
        // No order is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = db.query("tbl_notes", columns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String note = cursor.getString(2);
            String category = cursor.getString(3);
            String date = cursor.getString(4);
            String password = cursor.getString(5);
            String type = cursor.getString(6);
            int color = cursor.getInt(7);
            int delControl = cursor.getInt(8);
            int notify = cursor.getInt(9);
            int alarm = cursor.getInt(10);

            Notes notes = new Notes(id, title, note, category, date, password, type, color, delControl, notify, alarm);

            if (notes.isDelete() == 1) {
                recycleList.add(notes);
            }

            cursor.moveToNext();
        }
        cursor.close();

        return recycleList;
    }

    /**
     * Includes recycled notes as well, since only the notify flag is checked.
     */
    public ArrayList<Notes> notifyNotesList() {
        ArrayList<Notes> notifyNotesList;
        String[] columns = new String[]{"id", "title", "note", "category", "date", "password", "type", "color", "deleteNote", "notify", "alarm"};
        notifyNotesList = new ArrayList<>();
        Cursor cursor = db.query("tbl_notes", columns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String note = cursor.getString(2);
            String category = cursor.getString(3);
            String date = cursor.getString(4);
            String password = cursor.getString(5);
            String type = cursor.getString(6);
            int color = cursor.getInt(7);
            int delControl = cursor.getInt(8);
            int notify = cursor.getInt(9);
            int alarm = cursor.getInt(10);

            Notes notes = new Notes(id, title, note, category, date, password, type, color, delControl, notify, alarm);

            if (notes.getNotify() == 1) {
                notifyNotesList.add(notes);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return notifyNotesList;
    }


    /**
     * Includes recycled notes as well, since only the alarm flag is checked.
     */
    public ArrayList<Notes> alarmNotesList() {
        ArrayList<Notes> alarmNoteList;
        String[] columns = new String[]{"id", "title", "note", "category", "date", "password", "type", "color", "deleteNote", "notify", "alarm"};
        alarmNoteList = new ArrayList<>();
        Cursor cursor = db.query("tbl_notes", columns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String note = cursor.getString(2);
            String category = cursor.getString(3);
            String date = cursor.getString(4);
            String password = cursor.getString(5);
            String type = cursor.getString(6);
            int color = cursor.getInt(7);
            int delControl = cursor.getInt(8);
            int notify = cursor.getInt(9);
            int alarm = cursor.getInt(10);
            Notes notes = new Notes(id, title, note, category, date, password, type, color, delControl, notify, alarm);
            if (notes.getAlarm() == 1) {
                alarmNoteList.add(notes);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return alarmNoteList;
    }

    /**
     * Permanently removes every recycled note; returns true if at least one row was deleted.
     */
    public boolean deletedNotesAll() {
        return db.delete("tbl_notes", "deleteNote=1", null) != 0;
    }


    /**
     * New categories start white, the same color getColorCategory() returns for an unknown id.
     */
    public int addCategory(String category, String date) {

        // Returns the new row id, or -1 if the insert fails.
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("date", date);
        values.put("color", Color.WHITE);

        return (int) db.insert("tbl_categories", null, values);
    }


    /**
     * Falls back to the localized uncategorized name when the category id is missing.
     */
    public String getCategoryName(int id) {
        String categoryName = context.getString(R.string.uncategorized);
        String geldi = categoryName;
        String sql = "SELECT * FROM tbl_categories WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            geldi = cursor.getString(1);
        }
        cursor.close();
        return geldi;

    }

    /**
     * Moves every note in this category to the recycle list by setting deleteNote to 1; the
     * category row itself is not removed here.
     */
    public void deleteCategoryWithNotes(String category) {

        // Notes are found by category name, so this must run while the notes still hold that name.
        ArrayList<Integer> notesIdArray = categoriesListId(category);
        ContentValues cv = new ContentValues();
        cv.put("deleteNote", 1);
        for (int i = 0; i < notesIdArray.size(); i++) {
            int idNote = notesIdArray.get(i);
            // One UPDATE per matching note id.
            db.update("tbl_notes", cv, "id=" + idNote, null);
        }
    }


    /**
     * Must be paired with updateCategory when a category is renamed, because notes keep the old
     * name until this runs.
     */
    public void updateNotesCategory(String oldCategory, String newCategory) {
        ArrayList<Integer> notesIdArray = categoriesListId(oldCategory);
        ContentValues cv = new ContentValues();
        cv.put("category", newCategory);

        for (int i = 0; i < notesIdArray.size(); i++) {
            int idNote = notesIdArray.get(i);
            db.update("tbl_notes", cv, "id=" + idNote, null);
        }
    }

    /**
     * Deletes only the category row; its notes keep their category name unless
     * deleteCategoryWithNotes or updateNotesCategory is also called.
     */
    public void deleteCategory(Categories category) {
        int id = category.getId();
        db.delete("tbl_categories", "id=" + id, null);
    }

    /**
     * The color is read before the write so the returned Categories keeps it.
     */
    public Categories updateCategory(int id, String category) {

        int color = getColorCategory(id);

        ContentValues values = new ContentValues();
        values.put("category", category);
        db.update("tbl_categories", values, "id=" + id, null);

        Date date = new Date();
        // As in updateNote, the returned date is the current time while the row's date column is
        // left as it was.
        String eklemeTarih = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

        return new Categories(id, category, eklemeTarih, color);

    }


    /**
     * Lists all categories, highest id first.
     */
    public ArrayList<Categories> categoriesList() {

        ArrayList<Categories> categoryList;
        String[] columns = new String[]{"id", "category", "date", "color"};
        categoryList = new ArrayList<>();
        Cursor cursor = db.query("tbl_categories", columns, null, null, null, null, columns[0] + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            String date = cursor.getString(2);
            int color = cursor.getInt(3);
            Categories category = new Categories(id, name, date, color);
            categoryList.add(category);
            cursor.moveToNext();
        }
        cursor.close();
        return categoryList;

    }

    /**
     * Returns only the names, in the order SQLite returns rows, since no sort is given.
     */
    public ArrayList<String> categoriesListString() {

        ArrayList<String> categoryList;
        String[] columns = new String[]{"id", "category", "date", "color"};
        categoryList = new ArrayList<>();
        Cursor cursor = db.query("tbl_categories", columns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(1);
            categoryList.add(name);
            cursor.moveToNext();
        }
        cursor.close();
        return categoryList;
    }


    /**
     * Collects the ids of every note, recycled or not, whose category column equals the given
     * name.
     */
    public ArrayList<Integer> categoriesListId(String category) {

        ArrayList<Integer> notesIdArray = new ArrayList<>();
        String sql = "SELECT * FROM  tbl_notes WHERE category=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(category)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            int id = cursor.getInt(0);
            notesIdArray.add(id);
            cursor.moveToNext();
        }
        cursor.close();

        return notesIdArray;
    }


    /**
     * Falls back to Color.WHITE when the category id is missing.
     */
    public int getColorCategory(int id) {

        int geldi = Color.WHITE;

        String sql = "SELECT * FROM tbl_categories WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            geldi = cursor.getInt(3);
        }
        cursor.close();
        return geldi;
    }

    /**
     * The current time is used only as the fallback when no row has this id.
     */
    public String getCategoryDate(int id) {
        Date date = new Date();
        String nDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        String gelen = nDate;
        String sql = "SELECT * FROM tbl_categories WHERE id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            gelen = cursor.getString(2);
        }
        cursor.close();
        return gelen;
    }

    /**
     * True when at least one category has exactly this name; usable to reject duplicate names
     * before addCategory.
     */
    public boolean getCategoryWithName(String category) {
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_categories WHERE category=?", new String[]{category});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Writes only the color column; the name and date come from separate lookups in
     * tbl_categories.
     */
    public Categories updateCategoryColor(int i, int color) {

        String category = getCategoryName(i);
        getType(i);
        ContentValues values = new ContentValues();
        values.put("color", color);
        db.update("tbl_categories", values, "id=" + i, null);
        String üretimTarihi = getCategoryDate(i);
        return new Categories(i, category, üretimTarihi, color);

    }

    /**
     * Gives every note in the named category the same color, recycled notes included, one UPDATE
     * per note.
     */
    public void updateCategoryNotesColor(String category, int color) {

        ArrayList<Integer> notesIdArray = categoriesListId(category);
        ContentValues cv = new ContentValues();
        cv.put("color", color);
        for (int i = 0; i < notesIdArray.size(); i++) {
            int idNote = notesIdArray.get(i);
            db.update("tbl_notes", cv, "id=" + idNote, null);
        }
    }

}

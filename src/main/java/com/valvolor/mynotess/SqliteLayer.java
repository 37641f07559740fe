/*
 * Opens the SQLite file "note" at schema version 9 and creates the notes and categories tables on
 * first use. When an older version is opened, onUpgrade renames both tables, recreates them
 * through onCreate and copies the shared columns across. columnNames reads each table's columns
 * from an empty query.
 */
package com.valvolor.mynotess;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqliteLayer extends SQLiteOpenHelper {
    public SqliteLayer(Context context) {
        // Raising this version number makes the next open run onUpgrade.
        super(context, "note", null, 9);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tbl_notes (id integer primary key autoincrement ,title text ,note text,category text,date text not null,password text,type text,color integer,deleteNote boolean,notify integer,alarm integer)");
        db.execSQL("create table tbl_categories (id integer primary key autoincrement , category text unique not null,date text not null,color txt not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old tables are set aside while the schema is rebuilt, then every column that both
        // schemas share is copied back, so stored notes and categories survive the upgrade.
        String[] tables = {"tbl_notes", "tbl_categories"};
        for (String table : tables) {
            db.execSQL("alter table " + table + " rename to old_" + table);
        }
        onCreate(db);
        for (String table : tables) {
            // retainAll keeps the old table's columns that also exist in the new one, in the old
            // order. A column only in the new schema, such as alarm if the old table lacked it,
            // stays null in the copied rows, and a column only in the old schema is dropped with
            // the old table.
            List<String> columns = new ArrayList<>(Arrays.asList(columnNames(db, "old_" + table)));
            columns.retainAll(Arrays.asList(columnNames(db, table)));
            String list = TextUtils.join(",", columns);
            db.execSQL("insert into " + table + " (" + list + ") select " + list + " from old_" + table);
            db.execSQL("drop table if exists old_" + table);
        }

    }

    private static String[] columnNames(SQLiteDatabase db, String table) {
        // limit 0 returns no rows, but the cursor still carries the column names.
        Cursor cursor = db.rawQuery("select * from " + table + " limit 0", null);
        String[] names = cursor.getColumnNames();
        cursor.close();
        return names;
    }
}

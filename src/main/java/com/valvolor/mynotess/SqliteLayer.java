package com.valvolor.mynotess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteLayer extends SQLiteOpenHelper {
    public SqliteLayer(Context context) {
        // Bumping this version runs onUpgrade on existing installs; onCreate runs only when no
        // database file exists yet.
        super(context, "note", null, 9);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tbl_notes (id integer primary key autoincrement ,title text ,note text,category text,date text not null,password text,type text,color integer,deleteNote boolean,notify integer,alarm integer)");
        db.execSQL("create table tbl_categories (id integer primary key autoincrement , category text unique not null,date text not null,color txt not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops both tables, so every stored note and category is lost before the
        // schema is rebuilt.
        db.execSQL("drop table if exists tbl_notes");
        db.execSQL("drop table if exists tbl_categories");
        onCreate(db);

    }
}

package com.valvolor.mynotess;

/**
 * One row of tbl_notes. A non-null password marks the note as hidden; deleteNote 1 puts it in the
 * recycle bin; notify and alarm are 1 while a pinned notification or a reminder is set.
 */
public class Notes {
    private int id;
    private String title;
    private String note;
    private String category;
    private String date;
    private String password;
    private String type;
    private int color;
    private int deleteNote;
    private int notify;
    private int alarm;

    public Notes(int id, String title, String note, String category, String date, String password, String type, int color, int deleteNote, int notify, int alarm) {
        this(title, note, category, date, password, type, color, deleteNote, notify, alarm);
        this.id = id;
    }

    public Notes(String title, String note, String category, String date, String password, String type, int color, int deleteNote, int notify, int alarm) {
        this.title = title;
        this.note = note;
        this.category = category;
        this.date = date;
        this.password = password;
        this.type = type;
        this.color = color;
        this.deleteNote = deleteNote;
        this.notify = notify;
        this.alarm = alarm;
    }

    public int getId() {
        return id;
    }

    /**
     * Takes the long row id that SQLiteDatabase.insert returns.
     */
    public void setId(long id) {
        this.id = (int) id;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public int isDelete() {
        return deleteNote;
    }

    public int getNotify() {
        return notify;
    }

    public int getAlarm() {
        return alarm;
    }
}

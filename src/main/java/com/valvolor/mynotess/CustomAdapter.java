/*
 * Backs a swipeable RecyclerView of notes: each row is tinted with the note's color and wired to a
 * popup menu (copy, share, password hide/unhide, persistent notification, alarm, home-screen
 * widget, color), a tap that opens a detail screen, a long-press dialog, and swipe-revealed delete
 * and edit buttons. Two lists are kept: notesArrayList is what the RecyclerView shows and what the
 * filter overwrites, while notesArrayListAll is the full set the filter searches. Each edit goes
 * to the DataSource first, and the Notes it returns replaces the old object in both lists, found
 * by indexOf. Menu state fields are shared by all rows and reloaded each time a popup opens, and
 * several public static ids are set in the handlers as shared state.
 */
package com.valvolor.mynotess;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CustomAdapter extends RecyclerSwipeAdapter<CustomAdapter.SimpleViewHolder> implements Filterable {
    /**
     * Set to the id of the note most recently removed with the delete button; nothing in this
     * class reads it back.
     */
    public static int deleteId = 0;
    /**
     * Holds 0 unless the last saved edit started a widget update, in which case it holds that
     * note's id.
     */
    public static int updateId = 0;
    /**
     * Id of the note most recently chosen for adding to a home-screen widget.
     */
    public static int createId = 0;
    /**
     * Id of the note whose alarm menu entry was tapped last. It is assigned before the password
     * check, so a hidden note's id is stored too.
     */
    public static int notificationId = 0;
    /**
     * Widget id read from preferences for the note edited last; it is compared against
     * AppWidgetManager.INVALID_APPWIDGET_ID.
     */
    public static int widgetId = 0;
    /**
     * These values belong to no single row: each popup reloads them from preferences and the
     * database when it opens, so they describe whichever row's menu was opened last.
     */
    private boolean passwordValue;
    /**
     * defaultColor is overwritten by every bind and again by every row tap, so it only holds the
     * color of the latest row handled.
     */
    private int alarmValue, notifyValue, defaultColor;
    private String router;
    /**
     * notesArrayList is the caller's own list object, not a copy, so the filter's clear and addAll
     * also change the list the caller holds.
     */
    private ArrayList<Notes> notesArrayList, notesArrayListAll;
    private Context context;
    private DataSource db;private MainActivity mActivity;
    /**
     * Set to true by the cancel button in the alarm dialog and reset after the alarm menu entry
     * reads it.
     */
    private boolean buttonDeleteAlarm = false;
    MySharedPref mySharedPref;
    /**
     * Turned on every time filter results are published; nothing in this class turns it off again.
     */
    public boolean controlList = false;

    /**
     * Keeps the given list by reference as the displayed list and takes one copy as the search
     * source. Notes added later must go through addTop so that both lists receive them. The
     * orientation string is passed unchanged to NoteDetailActivity as the "orientation" extra.
     */
    public CustomAdapter(ArrayList<Notes> notes, Context context, DataSource datasource, MainActivity act,String orientation) {
        notesArrayList = notes;
        notesArrayListAll=new ArrayList<>(notes);
        this.context = context;
        db = datasource;
        mActivity=act;
        router=orientation;

    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: the parent only supplies layout params, and the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list, parent, false);
        return new SimpleViewHolder(view);
    }


    /**
     * A single Filter instance serves every search. Android runs performFiltering on a worker
     * thread and publishResults on the UI thread. Only a query of exactly one space short-circuits
     * to the full list. Any other query is matched case-insensitively as a substring of content or
     * title, so "shop" matches the title "Shopping". An empty query "" also yields every note,
     * because every string contains "".
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
         List<Notes>filterList=new ArrayList<>();
          // The test is an exact match, so a query of two spaces takes the substring path and
          // keeps only notes that contain two spaces in a row.
          if (charSequence.toString().compareTo(" ")==0){
              filterList.addAll(notesArrayListAll);
          }else {
              // The search always runs over the unfiltered copy, so a narrower query after a wider
              // one still sees every note. It loops over a snapshot, since a delete on the main
              // thread may change the copy meanwhile.
              for (Notes notes: new ArrayList<>(notesArrayListAll)){
                  if (notes.getNote().toLowerCase().contains(charSequence.toString().toLowerCase()) || notes.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())){
                      filterList.add(notes);
                  }
              }
          }
          // The result is handed over through FilterResults.values as a List, which publishResults
          // casts back.
          FilterResults filterResults=new FilterResults();
          filterResults.values=filterList;
          return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the shown list in place rather than swapping the reference, so the adapter
            // and the caller keep sharing one list object.
            notesArrayList.clear();
            notesArrayList.addAll((Collection<? extends Notes>) filterResults.values);
            controlList=true;
            // A full refresh, because the filtered list can differ from the previous one at any
            // position.
            notifyDataSetChanged();
        }
    };


    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {


        // The listeners below capture this note and find its row again by the object.
        Notes note = notesArrayList.get(position);
        // The card color and the choice of text color both come from the stored note color.
        defaultColor=note.getColor();
        holder.cardView.setBackgroundColor(note.getColor());
        // Dark backgrounds get white text and light backgrounds get black text, following the
        // isColorDark threshold.
        if (isColorDark(note.getColor())) {
            holder.txtView.setTextColor(Color.WHITE);
            holder.txtContent.setTextColor(Color.WHITE);
            holder.txtTitle.setTextColor(Color.WHITE);
            holder.txtCategory.setTextColor(Color.WHITE);
            holder.txtDate.setTextColor(Color.WHITE);

        } else {
            holder.txtView.setTextColor(Color.BLACK);
            holder.txtContent.setTextColor(Color.BLACK);
            holder.txtTitle.setTextColor(Color.BLACK);
            holder.txtCategory.setTextColor(Color.BLACK);
            holder.txtDate.setTextColor(Color.BLACK);
        }
        // A null password means the note is visible. Any other value hides it: the content shows
        // the proverb string resource and the other three fields are blanked.
        if (note.getPassword() == null) {
            holder.txtDate.setText(note.getDate());
            holder.txtCategory.setText(note.getCategory());
            holder.txtTitle.setText(note.getTitle());
            holder.txtContent.setText(note.getNote());
        } else {
            holder.txtContent.setText(context.getResources().getString(R.string.proverb));
            holder.txtDate.setText("");
            holder.txtCategory.setText("");
            holder.txtTitle.setText("");
        }


        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {


                // A new popup is built on every tap, so its check marks always come from a fresh
                // read of the note's password, notification and alarm state.
                PopupMenu popupMenu = new PopupMenu(context, holder.txtView);
                popupMenu.inflate(R.menu.menu_row);
                passwordValue=mySharedPref.getNotePassword(context,note.getId());
                alarmValue=db.getAlarm(note.getId());
                notifyValue=db.getNotify(note.getId());
                // The notification and alarm items are checked only when the stored flag equals 1.
                // The password item is set either way from the boolean preference.
                if (notifyValue==1)popupMenu.getMenu().findItem(R.id.menu_item4).setChecked(true);
                popupMenu.getMenu().findItem(R.id.menu_item3).setChecked(passwordValue);
                if (alarmValue==1)popupMenu.getMenu().findItem(R.id.menu_item5).setChecked(true);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.menu_item1:

                                // Copies the title and the content joined by a newline. Hidden
                                // notes only get a toast.
                                if (note.getPassword() == null) {
                                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("Copy Note", note.getTitle() + "\n" + note.getNote());
                                    clipboardManager.setPrimaryClip(clip);
                                } else
                                    Toast.makeText(context, context.getResources().getString(R.string.noteHidden), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.menu_item2:
                                if (note.getPassword() == null) {
                                    // Sends a plain-text share intent through a chooser. The title
                                    // goes in EXTRA_TITLE and the content in EXTRA_TEXT.
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("text/plain");
                                    share.putExtra(Intent.EXTRA_SUBJECT, "MyNotes " + context.getResources().getString(R.string.share));
                                    share.putExtra(Intent.EXTRA_TITLE, note.getTitle());
                                    share.putExtra(Intent.EXTRA_TEXT, note.getNote());
                                    context.startActivity(Intent.createChooser(share, "MyNotes " + context.getResources().getString(R.string.share)));
                                } else
                                    Toast.makeText(context, context.getResources().getString(R.string.noteHidden), Toast.LENGTH_LONG).show();
                                return true;

                            // Toggles protection. A protected note asks for its current password
                            // in order to clear it, and an unprotected one asks for a new password
                            // twice. The field and the check mark flip as soon as the dialog
                            // opens, and the real state is reloaded from preferences the next time
                            // the menu opens.
                            case R.id.menu_item3:
                                int nId = note.getId();

                                if (passwordValue) {

                                    passwordValue=false;

                                    enterPasswordAndUnhide(nId,note);
                                    popupMenu.getMenu().findItem(R.id.menu_item3).setChecked(passwordValue);

                                } else {
                                    passwordValue=true;
                                    addPasswordAndHide(nId,note, passwordValue);
                                    popupMenu.getMenu().findItem(R.id.menu_item3).setChecked(passwordValue);


                                }

                                return true;

                            // Toggles a persistent notification whose notification id is the note
                            // id, so each note can have at most one and cancel(id) removes exactly
                            // that one.
                            case R.id.menu_item4:

                                if (note.getPassword() == null) {

                                    int id = note.getId();


                                    NotificationHelper notificationHelper = new NotificationHelper(context,"constantNotification");

                                    // Turning it off cancels the notification and stores 0.
                                    // Turning it on stores 1 only if a builder was actually
                                    // returned.
                                    if (notifyValue==1) {
                                        notifyValue=0;
                                        notificationHelper.getManager().cancel(id);
                                        db.updateStateforNotify(id,notifyValue);

                                    } else {
                                        notifyValue=1;
                                        NotificationCompat.Builder notification=null;
                                        // On API 26 and up, notifications need a channel, so the
                                        // channel-based builder is used there.
                                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

                                            notification = notificationHelper.getChannelConstantNotification(id, note.getTitle(), note.getNote());
                                        }else {

                                            notification = notificationHelper.notificationConstant(id, note.getTitle(), note.getNote());
                                        }

                                        if (notification != null){
                                            notificationHelper.getManager().notify(id, notification.build());
                                            db.updateStateforNotify(id,notifyValue);
                                        }

                                    }
                                } else
                                    Toast.makeText(context, context.getResources().getString(R.string.noteHidden), Toast.LENGTH_LONG).show();


                                return true;
                            // An existing alarm opens a dialog showing its stored time with a
                            // cancel button. Without one, a date picker starts the process of
                            // setting it.
                            case R.id.menu_item5:
                                notificationId = note.getId();
                                if (note.getPassword() == null) {
                                    if (alarmValue==1) {

                                        alarmValue=0;
                                        String title=mySharedPref.getNoteAlarmTime(context, notificationId);

                                        showAlarmDetail(title, note.getId(), alarmValue);

                                        if (buttonDeleteAlarm){
                                            popupMenu.getMenu().findItem(R.id.menu_item6).setChecked(false);
                                            buttonDeleteAlarm=false;
                                        }

                                    } else {
                                        alarmValue=1;
                                        // The fragment manager comes from casting context to
                                        // AppCompatActivity, so this only works when the adapter
                                        // was built with such an activity as its context.
                                        DatePickerFragment datePicker = new DatePickerFragment();
                                        datePicker.show(((AppCompatActivity)context).getSupportFragmentManager(),"datePicker");
                                    }
                                } else
                                    Toast.makeText(context, context.getResources().getString(R.string.noteHidden), Toast.LENGTH_LONG).show();

                                return true;
                            // Starts adding the note to a home-screen widget by storing its id in
                            // createId and setting MyNotesWidgetActivity.widgetProcess to "create"
                            // before any launcher interaction.
                            case R.id.menu_item6:

                                if (note.getPassword() == null) {

                                    createId = 0;
                                    createId = note.getId();

                                    MyNotesWidgetActivity.widgetProcess = "create";
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        // On API 26 and up the launcher is asked to pin a
                                        // MyNotesWidget, but only if it reports that pinning is
                                        // supported; otherwise nothing else happens.
                                        AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);

                                        ComponentName name = new ComponentName(context, MyNotesWidget.class);
                                        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                                            Intent intentPinned = new Intent();

                                            // The note id is the request code, so each note gets
                                            // its own PendingIntent instead of overwriting one
                                            // shared entry, and FLAG_UPDATE_CURRENT refreshes it
                                            // if it exists.
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, note.getId(), intentPinned, PendingIntent.FLAG_UPDATE_CURRENT);

                                            appWidgetManager.requestPinAppWidget(name, null, pendingIntent);
                                        }
                                    } else {

                               // Below API 26 there is no pin request, so the user is sent to the
                               // home screen to add the widget by hand.
                               Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_HOME);
                                        mActivity.startActivity(intent);

                                    }
                                } else
                                    Toast.makeText(context, context.getResources().getString(R.string.noteHidden), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.menu_item7:
                                // Passes this row's views so the picker can recolor the card right
                                // away, before the list refresh rebinds it.
                                openPickColor(note.getId(), holder.cardView, holder.txtView, holder.txtContent, holder.txtTitle, holder.txtDate, holder.txtCategory, note);
                                return true;

                            default:
                                return false;
                        }

                    }
                });
                // MenuPopupHelper shows the same menu with icons forced on. This uses a restricted
                // AppCompat API, which is why the click handler suppresses the RestrictedApi lint
                // warning.
                MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
                MenuPopupHelper menuPopupHelper = new MenuPopupHelper(context, menuBuilder, holder.txtView);
                menuPopupHelper.setForceShowIcon(true);
                menuPopupHelper.show();

            }
        });


        // SwipeLayout ayarları
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Dragging from the left edge reveals bottom_wraper and dragging from the right edge
        // reveals bottom_wraper1.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.bottom_wraper));
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wraper1));


        // The buttons are looked up from itemView again on each bind; the holder's deleteBtn and
        // updateBtn fields are not used here.
        Button deleteButton = holder.itemView.findViewById(R.id.btnDeleteForNote);
        Button updateButton = holder.itemView.findViewById(R.id.btnUpdateForNote);


        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (note.getPassword() == null) {
                    // The detail screen gets the note's fields as extras. The color is read fresh
                    // from the database rather than taken from the note object.
                    Intent intent = new Intent(context, NoteDetailActivity.class);

                    defaultColor=db.getColor(note.getId());

                    intent.putExtra("id", note.getId());
                    intent.putExtra("title", note.getTitle());
                    intent.putExtra("content", note.getNote());
                    intent.putExtra("category", note.getCategory());
                    intent.putExtra("type", note.getType());
                    intent.putExtra("color", defaultColor);
                    intent.putExtra("orientation",router);
                    context.startActivity(intent);
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.noteHidden), Toast.LENGTH_LONG).show();
            }
        });
        // The long-press dialog shows the real fields of a visible note, or the proverb string in
        // all four fields of a hidden one. Returning false leaves the long press unconsumed.
        holder.swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (note.getPassword() == null)
                    showNoteDetail(note.getId(), note.getTitle(), note.getNote(), note.getCategory(), note.getDate());
                else
                    showNoteDetail(note.getId(), context.getResources().getString(R.string.proverb), context.getResources().getString(R.string.proverb), context.getResources().getString(R.string.proverb), context.getResources().getString(R.string.proverb));
                return false;
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the open swipe layout from the manager's list of open layouts before the
                // row goes away, so a recycled view does not start out open.
                mItemManger.removeShownLayouts(holder.swipeLayout);

                // The position is found from the note object at click time, because the bound
                // position goes stale once earlier rows are removed. The note must still be in the
                // shown list, or indexOf returns -1.
                int position = notesArrayList.indexOf(note);

                // The database is updated before the lists, using updateNoteDeleteControlValue
                // with the value 1.
                db.updateNoteDeleteControlValue(note.getId(),1);
                notesArrayList.remove(position);
                notifyItemRemoved(position);
                // The note is also dropped from the search copy, so a later search cannot bring it
                // back.
                notesArrayListAll.remove(note);
                deleteId=note.getId();
               // The cleanup steps after this each run only when a preference or database flag
               // says the note has something attached: a widget, a notification, a password flag,
               // an alarm or a stored alarm time.
               if (mySharedPref.getNoteWidget(context,note.getId())!=0) {
                    MyNotesWidget m=new MyNotesWidget();
                    m.onDeleted(context, new int[]{note.getId()});
                }
               if (db.getNotify(note.getId())==1){
                   NotificationManager notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                   notificationManager.cancel(note.getId());
                   db.updateStateforNotify(note.getId(),0);
               }
               if (mySharedPref.getNotePassword(context, note.getId()))
                   mySharedPref.removeNotePassword(context,note.getId());
               if (db.getAlarm(note.getId())==1){
                   mActivity.cancelAlarm(note.getId());
                   mySharedPref.removeNoteAlarm(context,note.getId());
                   db.updateStateforAlarm(note.getId(),0);
               }
               // A stored alarm time other than the string "Error" also cancels the alarm and
               // removes that time entry.
               if (mySharedPref.getNoteAlarmTime(context, note.getId()).compareTo("Error")!=0){
                   mActivity.cancelAlarm(note.getId());
                   mySharedPref.removeNoteAlarmTime(context,note.getId());
               }
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Editing is offered only for visible notes, and the dialog receives the note
                // object so it can replace it afterwards.
                if (note.getPassword() == null)
                    updateNoteDialog(note.getId(), note.getTitle(), note.getNote(), note.getType(), note);
                else
                    Toast.makeText(context, context.getResources().getString(R.string.noteHidden), Toast.LENGTH_LONG).show();
            }
        });
        // Lets the swipe item manager record this position's open or closed state, so a recycled
        // row shows the right state.
        mItemManger.bindView(holder.itemView, position);
    }


    @Override
    public int getItemCount() {
        // Counts the shown list, so while a filter is active the count is the number of matches.
        return notesArrayList.size();
    }

    /**
     * Inserts at index 0 of both lists and refreshes everything. The note appears even if it does
     * not match an active search.
     */
    public void addTop(Notes notes) {
        notesArrayList.add(0, notes);
        notesArrayListAll.add(0, notes);

        notifyDataSetChanged();
    }



    /**
     * Caches the row's views once per inflated row, so binding does not search the layout again.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public SwipeLayout swipeLayout;
        TextView txtContent, txtView, txtTitle, txtDate, txtCategory;
        Button deleteBtn, updateBtn;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            txtContent = itemView.findViewById(R.id.txtContent);
            txtView = itemView.findViewById(R.id.options);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtDate = itemView.findViewById(R.id.txtDate);
            deleteBtn = itemView.findViewById(R.id.btnDeleteForNote);
            updateBtn = itemView.findViewById(R.id.btnUpdateForNote);
            swipeLayout = itemView.findViewById(R.id.swipe);


        }
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id; the swipe adapter base uses it to find the
        // layout in each row.
        return R.id.swipe;
    }


    /**
     * Builds a read-only dialog with the given texts. The background color comes from the database
     * by id, and the text and divider line follow isColorDark for contrast.
     */
    private void showNoteDetail(int id, String title, String content, String category, String date) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.note_detail, null);
        builder.setView(view);

        RelativeLayout rl = view.findViewById(R.id.linearLayoutDetail);
        TextView txtCl = view.findViewById(R.id.textView_NoteCategory);
        TextView txtD = view.findViewById(R.id.textView_NoteDate);
        TextView txtdT = view.findViewById(R.id.textView_NoteTitle);
        View v = view.findViewById(R.id.viewLine);
        TextView txtC = view.findViewById(R.id.textView_NoteContent);

        txtD.setText(date);
        txtCl.setText(category);
        txtdT.setText(title);
        txtC.setText(content);

        int color = db.getColor(id);
        rl.setBackgroundColor(color);

        if (isColorDark(color)) {
            txtdT.setTextColor(Color.WHITE);
            v.setBackgroundColor(Color.WHITE);
            txtC.setTextColor(Color.WHITE);
            txtCl.setTextColor(Color.WHITE);
            txtD.setTextColor(Color.WHITE);


        } else {
            txtdT.setTextColor(Color.BLACK);
            v.setBackgroundColor(Color.BLACK);
            txtC.setTextColor(Color.BLACK);
            txtCl.setTextColor(Color.BLACK);
            txtD.setTextColor(Color.BLACK);

        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Shows the stored alarm time. Its cancel button removes the alarm and alarm-time preferences,
     * stores alarm state 0 in the database, asks MainActivity to cancel the scheduled alarm and
     * sets buttonDeleteAlarm.
     */
    private void showAlarmDetail(String title, final int noteId,final int controlValue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.alarm_detail, null);
        builder.setView(view);


        TextView txtdT = view.findViewById(R.id.alarmInfo);


        txtdT.setText(title);
        Button cancelAlarm=view.findViewById(R.id.alarmCancel);

        // The dialog is created before the click listener so the listener can dismiss it.
        final AlertDialog alertDialog = builder.create();

        cancelAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySharedPref.removeNoteAlarm(context,noteId);
                mySharedPref.removeNoteAlarmTime(context,noteId);
                db.updateStateforAlarm(noteId,0);
                mActivity.cancelAlarm(noteId);
                buttonDeleteAlarm=true;
                alertDialog.dismiss();
            }
        });

       alertDialog.show();
    }

    /**
     * The edit dialog is prefilled with the current title and content. Saving trims both, rejects
     * an empty field, writes to the database, swaps the returned Notes into both lists, starts a
     * widget update if one is linked and reposts the persistent notification with the new text.
     */
    private void updateNoteDialog(final int id, final String title, final String content, final String type, final Notes oldNote) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.note_update, null);
        builder.setView(view);

        db.getColor(id);

        RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayoutNoteUpdate);
        final EditText dialogTitle = view.findViewById(R.id.editTextNoteTitleUpdate);
        final EditText dialogContent = view.findViewById(R.id.editTextNoteContentUpdate);
        Button dialogButton = view.findViewById(R.id.updateButton);

       Drawable drawable=context.getResources().getDrawable(R.drawable.round_update_button1);


            dialogButton.setTextColor(Color.BLACK);





        dialogTitle.setText(title);
        dialogContent.setText(content);

        dialogButton.setBackground(drawable);

        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    String updatedTitle = dialogTitle.getText().toString().trim();
                    String updatedContent = dialogContent.getText().toString().trim();

                    // The title is checked first, so input like "   " for the title only flags the
                    // title field. The content is checked on the next save attempt.
                    if (TextUtils.isEmpty(updatedTitle)) {
                        dialogTitle.setError(context.getResources().getString(R.string.fieldEmpty));
                        return;
                    }
                    if (TextUtils.isEmpty(updatedContent)) {
                        dialogContent.setError(context.getResources().getString(R.string.fieldEmpty));
                        return;
                    }


                    // The Notes returned by updateNote replaces the old object, so every later
                    // lookup by indexOf uses this new instance.
                    Notes note = db.updateNote(id, updatedTitle, updatedContent);


                    // oldNote is the object captured when the row was bound, which is why it can
                    // still be found in both lists.
                    notesArrayList.set(notesArrayList.indexOf(oldNote), note);
                    notesArrayListAll.set(notesArrayListAll.indexOf(oldNote), note);
                    notifyDataSetChanged();

                    alertDialog.dismiss();

                    // updateId is reset so it only holds an id when a widget update is started below.
                    updateId = 0;

                    // widgetId 0 değilse nota ait widget güncellenir.

                    widgetId = mySharedPref.getNoteWidget(context,id);

                    // A widget update runs only when preferences return a real widget id;
                    // MyNotesWidgetActivity is started with widgetProcess set to "update" and the
                    // widget id as an extra.
                    if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        updateId = id;
                        MyNotesWidgetActivity.widgetProcess = "update";
                        Intent intent = new Intent(mActivity, MyNotesWidgetActivity.class);
                        intent.putExtra("widgetId", widgetId);
                        mActivity.startActivity(intent);
                    }
                    // If the note has a persistent notification, it is posted again under the same
                    // id, which replaces the old text instead of adding a second notification.
                    if (db.getNotify(id)==1){

                        NotificationHelper notificationHelper = new NotificationHelper(context,"constantNotification");
                        NotificationCompat.Builder notification=null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            notification = notificationHelper.getChannelConstantNotification(id, updatedTitle, updatedContent);
                        }else {

                            notification = notificationHelper.notificationConstant(id, updatedTitle, updatedContent);

                        }

                        if (notification != null) {
                            notificationHelper.getManager().notify(id, notification.build());
                        }
                    }


            }
        });


    }

    /**
     * Both password fields must be non-empty and match exactly, with case and surrounding spaces
     * counted, since neither is trimmed. A mismatch only shows a toast and keeps the dialog open.
     * The dialog closes both when updatePassword returns a note and when it returns null; only
     * success updates the lists and saves the preference flag.
     */
    private void addPasswordAndHide(final int id, final Notes oldNote, final boolean value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.add_password, null);
        builder.setView(view);

        final EditText dialogPasswordFirst = view.findViewById(R.id.txt_password);
        final EditText dialogPasswordSecond = view.findViewById(R.id.txt_password_again);
        final Button dialogButton = view.findViewById(R.id.btn_password);


        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String firstPass = dialogPasswordFirst.getText().toString();
                String secondPass = dialogPasswordSecond.getText().toString();
                if (firstPass.isEmpty()) {
                    dialogPasswordFirst.setError(context.getResources().getString(R.string.fieldEmpty));
                    return;
                }
                if (secondPass.isEmpty()) {
                    dialogPasswordSecond.setError(context.getResources().getString(R.string.fieldEmpty));
                    return;
                }
                if (firstPass.compareTo(secondPass) != 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.passwordNotMatch), Toast.LENGTH_LONG).show();
                    return;
                }
                // The database is written first, and the lists and the preference flag change only
                // if it returns an updated note.
                Notes note = db.updatePassword(id, firstPass);

                if (note != null) {
                    notesArrayList.set(notesArrayList.indexOf(oldNote), note);
                    notesArrayListAll.set(notesArrayListAll.indexOf(oldNote), note);
                    notifyDataSetChanged();
                    mySharedPref.saveNotePassword(context,id,value);
                    Toast.makeText(context, context.getResources().getString(R.string.transactionSuccessful), Toast.LENGTH_LONG).show();
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                    alertDialog.dismiss();
                }

            }
        });
    }

    /**
     * Compares the entered password with the stored one, both trimmed. A match clears the password
     * in the database, replaces the note in both lists and removes the preference flag. A wrong
     * password shows a toast and leaves the dialog open for another try.
     */
    private void enterPasswordAndUnhide(final int id, final Notes oldNote) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.enter_password, null);
        builder.setView(view);

        final EditText dialogPasswordFirst = view.findViewById(R.id.txt_password_show);
        final Button dialogButton = view.findViewById(R.id.btn_password_show);


        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String password = dialogPasswordFirst.getText().toString().trim();
                if (password.isEmpty())
                    dialogPasswordFirst.setError(context.getResources().getString(R.string.fieldEmpty));
                // Because both sides are trimmed, a stored "pass " is unlocked by typing "pass".
                String currentPass = db.getPassword(id).trim();

                if (currentPass.compareTo(password) == 0) {

                    // Passing null as the password makes the note visible again, since the rest of
                    // the adapter treats a null password as visible.
                    Notes note = db.updatePassword(id, null);

                    if (note != null) {
                        notesArrayList.set(notesArrayList.indexOf(oldNote), note);
                        notesArrayListAll.set(notesArrayListAll.indexOf(oldNote), note);
                        notifyDataSetChanged();
                        mySharedPref.removeNotePassword(context, id);
                        Toast.makeText(context, context.getResources().getString(R.string.transactionSuccessful), Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.incorPassword), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens the color picker starting from the color stored in the database. Cancelling only shows
     * a toast. OK recolors the card and text at once, then stores the color and swaps the returned
     * note into both lists.
     */
    private void openPickColor(final int id, final CardView cardView, final TextView txtView, final TextView txtContent, final TextView txtTitle, final TextView txtDate, final TextView txtCategory, final Notes oldNote) {
        final int color = db.getColor(id);
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(context, context.getResources().getString(R.string.pickClose), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                cardView.setBackgroundColor(color);
                if (isColorDark(color)) {
                    txtView.setTextColor(Color.WHITE);
                    txtContent.setTextColor(Color.WHITE);
                    txtTitle.setTextColor(Color.WHITE);
                    txtDate.setTextColor(Color.WHITE);
                    txtCategory.setTextColor(Color.WHITE);
                } else {
                    txtView.setTextColor(Color.BLACK);
                    txtContent.setTextColor(Color.BLACK);
                    txtTitle.setTextColor(Color.BLACK);
                    txtDate.setTextColor(Color.BLACK);
                    txtCategory.setTextColor(Color.BLACK);
                }
                // The list swap and full refresh happen only if updateColor returns a note. If it
                // returns null, the card keeps the new color on screen while the stored color
                // stays unchanged.
                Notes note = db.updateColor(id, color);
                if (note != null) {
                    notesArrayList.set(notesArrayList.indexOf(oldNote), note);
                    notesArrayListAll.set(notesArrayListAll.indexOf(oldNote), note);
                    notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    /**
     * Computes perceived brightness with the weights 0.299, 0.587 and 0.114 and ignores alpha.
     * Since the weights sum to 1, gray level g gives darkness 1 - g/255. Gray 204 gives exactly
     * 0.2 and counts as dark. Pure yellow gives about 0.114 and counts as light, getting black
     * text. Pure blue gives about 0.886 and gets white text.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.2;

    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}

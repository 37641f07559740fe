/*
 * Shows categories as swipeable, colored cards in a RecyclerView and lets the user open, rename,
 * recolor or delete each one, writing every change through DataSource. Two lists are kept in step:
 * categoriesArrayList is what the rows show, and categoriesArrayListAll is the full set that the
 * filter rebuilds the shown list from. Every edit replaces or removes the matching object in both
 * lists before notifying the adapter. Deleting a category also clears per-note widget,
 * notification, password and alarm state, and recoloring is followed by a delayed dialog asking
 * whether the category's notes should take the new color.
 */
package com.valvolor.mynotess;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Row state such as open or closed swipes is tracked by the swipe library's item manager through
 * mItemManger.bindView, which needs getSwipeLayoutResourceId to find each row's SwipeLayout.
 */
public class CategoryAdapter extends RecyclerSwipeAdapter<CategoryAdapter.SimpleViewHolder> implements Filterable {
    private Context context;
    /**
     * The same list object the caller passed in, so filtering and edits change the caller's list
     * too.
     */
    private ArrayList<Categories> categoriesArrayList;
    /**
     * Full, unfiltered copy made once in the constructor; the filter always reads from this and
     * never from the shown list.
     */
    private ArrayList<Categories> categoriesArrayListAll;
    private DataSource db;
    private CategoryActivity cActivity;
    private MySharedPref mySharedPref;
    /**
     * Overwritten on every bind with the bound row's color, so it only reflects the most recently
     * bound row.
     */
    private int defaultColor;
    /**
     * Last color chosen in the picker, read later by the delayed runnable in openPickColor.
     */
    private int pickColor;

    public CategoryAdapter(ArrayList<Categories> categoriesArrayList, Context context, DataSource db, CategoryActivity cActivity) {
        this.categoriesArrayList = categoriesArrayList;
        categoriesArrayListAll = new ArrayList<>(categoriesArrayList);
        this.context = context;
        this.db = db;
        this.cActivity = cActivity;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row_list, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final SimpleViewHolder simpleViewHolder, final int position) {
        // The position indexes the shown (possibly filtered) list, not the full list.
        final Categories category = categoriesArrayList.get(position);
        simpleViewHolder.txtCategory.setText(category.getName());
        simpleViewHolder.txtDate.setText(category.getDate());
        // PullOut mode slides the hidden button panels in beside the card instead of revealing
        // them underneath.
        simpleViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut); // for swipe
        // A left drag exposes one bottom panel and a right drag the other, so both edges carry
        // actions.
        simpleViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, simpleViewHolder.swipeLayout.findViewById(R.id.bottom_wraper_category));
        simpleViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, simpleViewHolder.swipeLayout.findViewById(R.id.bottom_wraper_category1));
        defaultColor = category.getColor();
        simpleViewHolder.categoryCardView.setBackgroundColor(defaultColor);
        // Dark cards get white text and white icons, light cards black ones; openPickColor repeats
        // the same choice when the color changes.
        if(isColorDark(defaultColor)) {
            simpleViewHolder.txtCategory.setTextColor(Color.WHITE);
            simpleViewHolder.txtDate.setTextColor(Color.WHITE);
            simpleViewHolder.imageView.setImageResource(R.drawable.ic_action_attachment_2);
            simpleViewHolder.imageView1.setImageResource(R.drawable.ic_palette_white_24dp);
        } else {
            simpleViewHolder.txtCategory.setTextColor(Color.BLACK);
            simpleViewHolder.txtDate.setTextColor(Color.BLACK);
            simpleViewHolder.imageView.setImageResource(R.drawable.ic_action_attachment_2_black);
            simpleViewHolder.imageView1.setImageResource(R.drawable.ic_palette_black_24dp);
        }
        simpleViewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPickColor(category.getId(), simpleViewHolder.categoryCardView, simpleViewHolder.txtCategory,
                        simpleViewHolder.txtDate, simpleViewHolder.imageView, simpleViewHolder.imageView1, category);
            }
        });
        simpleViewHolder.txtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name opens MainActivity with the category name under the extra key
                // "Category".
                Intent i = new Intent(context, MainActivity.class);
                i.putExtra("Category", category.getName());
                context.startActivity(i);
            }
        });
        simpleViewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {

            }
        });
        // Buttons are looked up again from itemView on every bind rather than taken from the
        // holder's cached fields.
        Button deleteButton = simpleViewHolder.itemView.findViewById(R.id.btnDeleteForCategory);
        final Button updateButton = simpleViewHolder.itemView.findViewById(R.id.btnUpdateForCategory);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and is not used for removal; the delete
                // dialog finds the row again with indexOf.
                deleteNotesWithCategoryDialog(category, position);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNoteDialog(category.getId(), category.getName(), category);
            }
        });
        // manage item combined with binding view
        mItemManger.bindView(simpleViewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return categoriesArrayList.size();
    }

    /**
     * Rename flow: the trimmed input must be non-empty, otherwise an error is set on the field and
     * the dialog stays open. A null result from db.updateCategory leaves the lists untouched but
     * still closes the dialog.
     */
    public void updateNoteDialog(final int id, final String nameCategory, final Categories category) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View updateDialog = inflater.inflate(R.layout.category_update, null);
        builder.setView(updateDialog);

        final EditText editTextCategoryUpdate = updateDialog.findViewById(R.id.editTextCategoryUpdate);
        editTextCategoryUpdate.setText(nameCategory);
        Button btnUpdateCategory = updateDialog.findViewById(R.id.updateCategoryButton);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btnUpdateCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editTextCategoryUpdate.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    editTextCategoryUpdate.setError(context.getResources().getString(R.string.empty_string));
                    return;
                } else {
                    Categories categories = db.updateCategory(id, name);

                    if (categories != null) {
                        // update note on the list
                        db.updateNotesCategory(nameCategory, categories.getName());
                        // Replaces the old object in place at the same index, so row order is
                        // kept; indexOf depends on how Categories implements equals.
                        categoriesArrayList.set(categoriesArrayList.indexOf(category), categories);
                        categoriesArrayListAll.set(categoriesArrayListAll.indexOf(category), categories);
                        notifyDataSetChanged();
                    }
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog for pushing a new category color onto that category's notes, matched by
     * category name. Only the OK button writes to the database; cancel just closes the dialog.
     */
    public void updateCategoryColor(final String nameCategory, final int pickColor) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View updateDialog = inflater.inflate(R.layout.category_change_color, null);
        builder.setView(updateDialog);

        final TextView warningText = updateDialog.findViewById(R.id.textViewWarningColor);
        Button btnOK = updateDialog.findViewById(R.id.btnApplyCategoryColor);
        Button btnDismiss = updateDialog.findViewById(R.id.btnCancelToCategoryColor);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.updateCategoryNotesColor(nameCategory, pickColor);
                alertDialog.dismiss();
            }
        });
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Delete flow: Cancel only closes the dialog, while Approve removes the category and its notes
     * from the database, drops the row from both lists, and then clears note-level state for each
     * id that db.categoriesListId returns.
     */
    public void deleteNotesWithCategoryDialog(final Categories category, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View updateDialog = inflater.inflate(R.layout.category_delete, null);
        builder.setView(updateDialog);

        final TextView warningText = updateDialog.findViewById(R.id.textViewWarning);
        Button btnCancel = updateDialog.findViewById(R.id.btnCategoryDeleteCancel);
        Button btnApprove = updateDialog.findViewById(R.id.btnCategoryDeleteApprove);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read before removal because notifyItemRemoved needs the row's old
                // position.
                int index = categoriesArrayList.indexOf(category);
                db.deleteCategory(category);
                db.deleteCategoryWithNotes(category.getName());
                categoriesArrayList.remove(index);
                // The full list is searched by object rather than by index, since its positions
                // differ from the filtered list.
                categoriesArrayListAll.remove(category);
                // Only the removed row is animated out, instead of rebinding every row.
                notifyItemRemoved(index);

                //if notes in this category set widget or notification, refresh them
                ArrayList<Integer> noteIds = db.categoriesListId(category.getName());
                for (int j = 0; j < noteIds.size(); j++) {
                    // A shared static field on CustomAdapter is set to each note id in turn before
                    // the widget and alarm cleanup for that note.
                    CustomAdapter.deleteId = noteIds.get(j);
                    if (MySharedPref.getNoteWidget(context, noteIds.get(j)) != 0) {
                        MyNotesWidget w = new MyNotesWidget();
                        // The widget's onDeleted takes an array of ids, so the single note id is
                        // wrapped in a one-element array.
                        int ids[] = {0};
                        ids[0] = noteIds.get(j);
                        w.onDeleted(context, ids);
                    }

                    // reset notification
                    if (db.getNotify(noteIds.get(j)) == 1) {
                        // The notification is cancelled using the note id as its notification id,
                        // and the stored flag is then reset to 0.
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(noteIds.get(j));
                        db.updateStateforNotify(noteIds.get(j), 0);
                    }

                    // reset password
                    if (MySharedPref.getNotePassword(context, noteIds.get(j))) {
                        MySharedPref.removeNotePassword(context, noteIds.get(j));
                    }

                    // reset alarm
                    if (db.getAlarm(noteIds.get(j)) == 1) {
                        // The alarm is cancelled, then both the preference entry and the database
                        // flag are cleared for this note.
                        cancelAlarm(noteIds.get(j));
                        MySharedPref.removeNoteAlarm(context, noteIds.get(j));
                        db.updateStateforAlarm(noteIds.get(j), 0);
                    }

                    // reset time alarm
                    if (MySharedPref.getNoteAlarmTime(context, noteIds.get(j)).compareTo("Error") != 0) {
                        cancelAlarm(noteIds.get(j));
                        MySharedPref.removeNoteAlarmTime(context, noteIds.get(j));
                    }

                }

                alertDialog.dismiss();
            }
        });
    }

    // Filter
    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * A query of exactly one space restores the full list; any other query keeps the names that
     * contain it, ignoring case. For example, "wo" keeps "Work" and "Homework" but drops
     * "Shopping".
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<Categories> filteredList = new ArrayList<>();
            if (charSequence.toString().compareTo(" ") == 0) {
                filteredList.addAll(categoriesArrayListAll);
            } else {
                // Loops over a snapshot of the full list, because performFiltering runs on a
                // worker thread while the lists are changed on the UI thread.
                for (Categories cat : new ArrayList<>(categoriesArrayListAll)) {
                    if (cat.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filteredList.add(cat);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread and refills the shown list in place, so the caller's list
            // reference sees the filtered items.
            categoriesArrayList.clear();
            categoriesArrayList.addAll((Collection<? extends Categories>) filterResults.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Rebuilds a PendingIntent with the same request code (the note id) and the same AlertReceiver
     * target. AlarmManager matches by these, so it cancels the alarm that was scheduled under that
     * id.
     */
    public void cancelAlarm(int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentAlarm = new Intent(context, AlertReceiver.class);
        alarmManager.cancel(PendingIntent.getBroadcast(context, id, intentAlarm, 0));
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, whatever the position.
        return R.id.swipeCategory;
    }

    /**
     * Caches the row's views once per inflated layout so binding doesn't search the view tree for
     * them again.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView txtCategory;
        TextView txtDate;
        ImageView imageView;
        ImageView imageView1;
        public SwipeLayout swipeLayout;
        Button deleteBtn;
        Button updateBtn;
        CardView categoryCardView;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);

            txtCategory = itemView.findViewById(R.id.txtCategoryName);
            txtDate = itemView.findViewById(R.id.textViewCategoryDate);
            imageView = itemView.findViewById(R.id.imageViewIcon);
            imageView1 = itemView.findViewById(R.id.imageViewIcon1);
            deleteBtn = itemView.findViewById(R.id.btnDeleteForCategory);
            updateBtn = itemView.findViewById(R.id.btnUpdateForCategory);
            categoryCardView = itemView.findViewById(R.id.categoryCardView);
            swipeLayout = itemView.findViewById(R.id.swipeCategory);

        }
    }

    /**
     * Opens a color picker seeded with the color stored in the database. OK recolors the card at
     * once, saves the color, and swaps in the updated object in both lists. About 400 ms later it
     * shows the notes-color confirmation; cancelling the picker only shows a toast.
     */
    private void openPickColor(final int id, final CardView cardView, final TextView categoryName,
                               final TextView categoryDate, final ImageView imageViewCategory,
                               final ImageView imageViewPalette, final Categories category) {
        int defaultColorCategory = db.getColorCategory(id);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, defaultColorCategory, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
                Toast.makeText(context, context.getResources().getString(R.string.pickClose), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                // Stored in a field so the delayed runnable below reads the chosen color.
                pickColor = color;
                cardView.setBackgroundColor(color);
                if(isColorDark(color)) {
                    categoryName.setTextColor(Color.WHITE);
                    categoryDate.setTextColor(Color.WHITE);
                    imageViewCategory.setImageResource(R.drawable.ic_action_attachment_2);
                    imageViewPalette.setImageResource(R.drawable.ic_palette_white_24dp);
                } else {
                    categoryName.setTextColor(Color.BLACK);
                    categoryDate.setTextColor(Color.BLACK);
                    imageViewCategory.setImageResource(R.drawable.ic_action_attachment_2_black);
                    imageViewPalette.setImageResource(R.drawable.ic_palette_black_24dp);
                }
                Categories categories = db.updateCategoryColor(id, color);
                if (categories != null) {
                    final String name = categories.getName();

                    categoriesArrayList.set(categoriesArrayList.indexOf(category), categories);
                    categoriesArrayListAll.set(categoriesArrayListAll.indexOf(category), categories);
                    notifyDataSetChanged();

                    // ask whether the notes of this category should take the new color
                    Handler handler = new Handler();
                    Runnable r=new Runnable(){
                        public void run(){
                            updateCategoryColor(name, pickColor);
                        }
                    };

                    handler.postDelayed(r, 400);
                }
            }
        });
        colorPicker.show();
    }

    /**
     * Weights the channels with 0.299, 0.587 and 0.114 and subtracts the scaled result from 1, so
     * a color is light only when its weighted brightness is above 204. For example, yellow
     * (255,255,0) gives about 0.114, which is light, while pure red (255,0,0) gives about 0.70,
     * which is dark.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if(darkness<0.2) {
            return false; // It's a light Color
        } else {
            return true; // It's a dark Color
        }
    }
}

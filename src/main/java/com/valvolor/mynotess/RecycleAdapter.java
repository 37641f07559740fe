/*
 * Shows the notes held in the recycle bin as swipeable cards: swiping exposes a delete button and
 * a restore button, and a tap opens a detail dialog. Two lists hold the state.
 * notesDeleteArrayList is what the RecyclerView shows, and notesDeleteArrayListAll is an
 * unfiltered copy made in the constructor that the filter searches. Every removal updates both
 * lists, so a later search cannot bring a removed note back. Delete and restore go through
 * DataSource, while deleteAll only empties the lists.
 */
package com.valvolor.mynotess;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerSwipeAdapter<RecycleAdapter.SimpleViewHolder> implements Filterable {
    /**
     * Rows currently displayed. The constructor keeps the caller's list object itself, so removals
     * and filtering here also change that list.
     */
    private ArrayList<Notes> notesDeleteArrayList;
    /**
     * Source for filtering, copied at construction; afterwards it changes only on removal or
     * deleteAll.
     */
    private ArrayList<Notes> notesDeleteArrayListAll;
    private Context context;
    private DataSource db;
    private NoteRecycleActivity nraActivity;
    private int defaultColor;
    public RecycleAdapter(ArrayList<Notes> notesDeleteArrayList, Context context, DataSource db, NoteRecycleActivity nraActivity) {

        this.notesDeleteArrayList = notesDeleteArrayList;
        this.notesDeleteArrayListAll = new ArrayList<>(notesDeleteArrayList);
        this.context = context;
        this.db = db;
        this.nraActivity = nraActivity;

    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.note_recycle_row_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {

        // The listeners below capture this note rather than the position, because positions shift
        // as rows are removed.
        final Notes note = notesDeleteArrayList.get(position);
        defaultColor = note.getColor();
        holder.cardView.setBackgroundColor(note.getColor());
        // Text is white on dark card colors and black on light ones, as decided by isColorDark.
        if (isColorDark(note.getColor())) {
            holder.txtContent.setTextColor(Color.parseColor("#FFFFFF"));
            holder.txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
            holder.txtCategory.setTextColor(Color.parseColor("#FFFFFF"));
            holder.txtDate.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.txtContent.setTextColor(Color.parseColor("#000000"));
            holder.txtTitle.setTextColor(Color.parseColor("#000000"));
            holder.txtCategory.setTextColor(Color.parseColor("#000000"));
            holder.txtDate.setTextColor(Color.parseColor("#000000"));
        }
        holder.txtDate.setText(note.getDate());
        holder.txtCategory.setText(note.getCategory());
        holder.txtTitle.setText(note.getTitle());
        holder.txtContent.setText(note.getNote());

        // The hidden button panels are pulled out alongside the card: bottom_wraper5 is exposed by
        // dragging from the left edge and bottom_wraper6 from the right.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.bottom_wraper5));
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wraper6));


        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });

        holder.deleteBtn = holder.itemView.findViewById(R.id.btnDeleteForRecycle);
        holder.updateBtn = holder.itemView.findViewById(R.id.btnRecycleNote);

        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoteDetail(note.getId(), note.getTitle(), note.getNote(), note.getCategory(), note.getDate());
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's swipe state is cleared first, so the item manager does not treat a
                // reused row as still open.
                mItemManger.removeShownLayouts(holder.swipeLayout);
                // The index is looked up at click time because the bound position can be stale.
                // For rows A, B, C, deleting A moves C to index 1 without rebinding it, so indexOf
                // finds 1 rather than the 2 it was bound at.
                int index = notesDeleteArrayList.indexOf(note);
                //delete from db
                db.deleteNote(note);
                //update recyclerView
                notesDeleteArrayList.remove(index);
                notesDeleteArrayListAll.remove(note);
                notifyItemRemoved(index);
            }
        });

        holder.updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int noteId = note.getId();

                // The row is removed from both lists only when the restore succeeds. Otherwise the
                // row stays and an error toast is shown.
                if (restoreNote(noteId)) {

                    mItemManger.removeShownLayouts(holder.swipeLayout);
                    int index = notesDeleteArrayList.indexOf(note);
                    notesDeleteArrayList.remove(index);
                    notesDeleteArrayListAll.remove(note);
                    notifyItemRemoved(index);

                    Toast.makeText(context, context.getResources().getString(R.string.transactionSuccessful), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }

            }
        });
        // Lets the swipe item manager track this position's open or closed state.
        mItemManger.bindView(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return notesDeleteArrayList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe adapter which view id in each row is the SwipeLayout; every row uses the
        // same one.
        return R.id.swipe6;
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView txtContent, txtTitle, txtDate, txtCategory;
        CardView cardView;
        public SwipeLayout swipeLayout;
        Button deleteBtn, updateBtn;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardView1);
            txtContent = itemView.findViewById(R.id.txtContent1);
            txtTitle = itemView.findViewById(R.id.txtTitle1);
            txtCategory = itemView.findViewById(R.id.txtCategory1);
            txtDate = itemView.findViewById(R.id.txtDate1);
            deleteBtn = itemView.findViewById(R.id.btnDeleteForRecycle);
            updateBtn = itemView.findViewById(R.id.btnRecycleNote);
            swipeLayout = itemView.findViewById(R.id.swipe6);


        }
    }

    /**
     * Clears the shown rows and the whole unfiltered copy, and notifies once for the shown range;
     * the database is not touched here.
     */
    public void deleteAll() {

        int size = getItemCount();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                // Removing index 0 size times empties the list from the front. The count is fixed
                // before the loop because getItemCount shrinks as rows go.
                notesDeleteArrayList.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
        // Cleared even when no rows are shown, since a filter may be hiding notes that are still
        // in the full copy.
        notesDeleteArrayListAll.clear();

    }

    /**
     * Builds a one-off dialog showing the note. The background color is read from the database by
     * id, not from the bound Notes object.
     */
    private void showNoteDetail(int id, String title, String note, String category, String date) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.note_detail, null);

        builder.setView(view);

        RelativeLayout relativeLayout = view.findViewById(R.id.linearLayoutDetail);
        TextView textView_NoteCategory = view.findViewById(R.id.textView_NoteCategory);
        TextView textView_NoteDate = view.findViewById(R.id.textView_NoteDate);
        TextView textView_NoteTitle = view.findViewById(R.id.textView_NoteTitle);
        View viewLine = view.findViewById(R.id.viewLine);
        TextView textView_NoteContent = view.findViewById(R.id.textView_NoteContent);

        textView_NoteDate.setText(date);
        textView_NoteCategory.setText(category);
        textView_NoteTitle.setText(title);
        textView_NoteContent.setText(note);
        int color = db.getColor(id);
        relativeLayout.setBackgroundColor(color);
        // The divider line follows the text color so it stays visible against the note color.
        if (isColorDark(color)) {
            textView_NoteTitle.setTextColor(Color.WHITE);
            viewLine.setBackgroundColor(Color.WHITE);
            textView_NoteContent.setTextColor(Color.WHITE);
            textView_NoteCategory.setTextColor(Color.WHITE);
            textView_NoteDate.setTextColor(Color.WHITE);
        } else {
            textView_NoteTitle.setTextColor(Color.BLACK);
            viewLine.setBackgroundColor(Color.BLACK);
            textView_NoteContent.setTextColor(Color.BLACK);
            textView_NoteCategory.setTextColor(Color.BLACK);
            textView_NoteDate.setTextColor(Color.BLACK);

        }
        builder.create().show();

    }

    /**
     * Returns true when DataSource.updateStateforRecycle returns a note for this id, and false
     * when it returns null.
     */
    private boolean restoreNote(int id) {

        // restore note from the recycle bin
        boolean status;

        Notes isExecuted = db.updateStateforRecycle(id);

        if (isExecuted != null) {
            status = true;
        } else
            status = false;

        return status;

    }

    /**
     * Darkness is 1 minus the weighted luma (0.299 R + 0.587 G + 0.114 B) divided by 255, and 0.5
     * or more counts as dark. White (255,255,255) gives 0, so black text. Pure red (255,0,0) gives
     * 1 - 76.245/255 = 0.701, so white text. Gray (200,200,200) gives 0.216, so black text.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * performFiltering builds the matching list from the full copy, and publishResults swaps it
     * into the shown list.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            List<Notes> filteredList = new ArrayList<>();

            // A query of exactly one space returns every note. Any other query keeps notes whose
            // body or title contains it, ignoring case; for example, "Milk" matches a note titled
            // "buy milk".
            if (charSequence.toString().compareTo(" ") == 0) {
                filteredList.addAll(notesDeleteArrayListAll);
            } else {
                // Iterates over a snapshot of the full copy rather than the live list.
                for (Notes n : new ArrayList<>(notesDeleteArrayListAll)) {
                    if (n.getNote().toLowerCase().contains(charSequence.toString().toLowerCase()) || n.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filteredList.add(n);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {

            // The shown list is refilled in place, keeping the object shared with the caller. A
            // full refresh follows because the changed rows are not tracked.
            notesDeleteArrayList.clear();
            notesDeleteArrayList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}

/*
 * Checks the launcher list against two saved notes: both appear, the later one first, and the
 * second row shows the earlier note's content.
 */
package com.valvolor.mynotess;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

    @Test
    public void launcherShowsStoredNotesNewestFirst() {
        App.addNote("Older", "first text", "Uncategorized");
        App.addNote("Newer", "second text", "Uncategorized");
        MainActivity main = App.start();

        RecyclerView list = main.findViewById(R.id.recycler_view_main);
        // Rows 0 and 1 must both be laid out for App.row to find them.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Newer", ((TextView) App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("first text", ((TextView) App.row(main, R.id.recycler_view_main, 1).findViewById(R.id.txtContent)).getText().toString());
    }
}

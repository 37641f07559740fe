// Stand-in for the swipe-layout library, which no registry here serves: tracks the open rows and,
// in Single mode, closes the others when one opens.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * This stub's Mode has only Single; the library also has Multiple, which lets several rows
     * stay open at once.
     */
    public void setMode(Attributes.Mode mode) {
        mItemManger.mode = mode;
    }

    public class ItemManager {
        private Attributes.Mode mode;
        private final List<SwipeLayout> watched = new ArrayList<>();
        private final List<SwipeLayout> shown = new ArrayList<>();

        /** A bound row starts closed; each layout is watched once, however often it is rebound. */
        public void bindView(View view, int position) {
            SwipeLayout layout = view.findViewById(getSwipeLayoutResourceId(position));
            layout.close();
            if (watched.contains(layout)) {
                return;
            }
            watched.add(layout);
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                public void onStartOpen(SwipeLayout opening) {
                    if (mode == Attributes.Mode.Single) {
                        for (SwipeLayout other : new ArrayList<>(shown)) {
                            if (other != opening) {
                                removeShownLayouts(other);
                            }
                        }
                    }
                }

                public void onOpen(SwipeLayout opened) {
                    if (!shown.contains(opened)) {
                        shown.add(opened);
                    }
                }

                public void onStartClose(SwipeLayout closing) {
                }

                public void onClose(SwipeLayout closed) {
                    shown.remove(closed);
                }

                public void onUpdate(SwipeLayout moved, int leftOffset, int topOffset) {
                }

                public void onHandRelease(SwipeLayout released, float xvel, float yvel) {
                }
            });
        }

        public void removeShownLayouts(SwipeLayout layout) {
            shown.remove(layout);
            layout.close();
        }
    }
}

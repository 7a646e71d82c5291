/*
 * Stand-in for the leanback library's VerticalGridView, which no registry serves: a RecyclerView
 * laid out as a vertical grid. Only what the app calls is here.
 */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class VerticalGridView extends RecyclerView {

    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the items out in that many columns. */
    public void setNumColumns(int numColumns) {
        if (getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).setSpanCount(numColumns);
        } else {
            setLayoutManager(new GridLayoutManager(getContext(), numColumns));
        }
    }
}

package com.braviza.haifit.views.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a linear list: the edges around the list and a gap between items, in either
 * orientation.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int top;
    private final int bottom;
    private final int left;
    private final int right;
    private final int space;

    /**
     * @param top    space above the list (above every item in a horizontal list)
     * @param bottom space below the list (below every item in a horizontal list)
     * @param left   space left of the list (left of every item in a vertical list)
     * @param right  space right of the list (right of every item in a vertical list)
     * @param space  gap between two items
     */
    public SpacesItemDecoration(int top, int bottom, int left, int right, int space) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean isFirst = position == 0;
        boolean isLast = position == state.getItemCount() - 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.set(isFirst ? left : space, top, isLast ? right : 0, bottom);
        } else {
            outRect.set(left, isFirst ? top : space, right, isLast ? bottom : 0);
        }
    }
}

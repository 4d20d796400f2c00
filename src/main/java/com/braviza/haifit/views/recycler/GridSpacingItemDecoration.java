package com.braviza.haifit.views.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical grid: gaps between columns and rows, and the edges around the grid. Every
 * column keeps the same width.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int leftEdge;
    private final int rightEdge;
    private final int topBottomEdge;
    private final int spanCount;

    /**
     * @param horizontalSpacing gap between two columns
     * @param verticalSpacing   gap between two rows
     * @param leftEdge          space left of the first column
     * @param rightEdge         space right of the last column
     * @param topBottomEdge     space above the first row and below the last row
     * @param spanCount         the grid's column count
     */
    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, int leftEdge, int rightEdge,
                                     int topBottomEdge, int spanCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.topBottomEdge = topBottomEdge;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Each item gets the same share of the horizontal space, so the columns stay equal.
        int share = (leftEdge + rightEdge + (spanCount - 1) * horizontalSpacing) / spanCount;
        outRect.left = leftEdge + column * (horizontalSpacing - share);
        outRect.right = share - outRect.left;

        int row = position / spanCount;
        int lastRow = (state.getItemCount() - 1) / spanCount;
        outRect.top = row == 0 ? topBottomEdge : verticalSpacing;
        outRect.bottom = row == lastRow ? topBottomEdge : 0;
    }
}

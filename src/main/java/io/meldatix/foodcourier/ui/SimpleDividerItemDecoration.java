/*
 * Draws a horizontal divider under each attached child of a RecyclerView, inset by 15 (converted
 * with getDp) from each padded edge. The divider under the last attached child is drawn only when
 * the constructor flag asks for it.
 */
package io.meldatix.foodcourier.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.util.extensions.ViewExtKt;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    /**
     * When false, onDrawOver skips the divider under the last attached child view.
     */
    private boolean hasDividerLastItem = false;

    public SimpleDividerItemDecoration(Context context, boolean addDividerToEnd) {
        hasDividerLastItem = addDividerToEnd;
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + ViewExtKt.getDp(15);
        int right = parent.getWidth() - parent.getPaddingRight() - ViewExtKt.getDp(15);

        int childCount = parent.getChildCount();
        // Example: five attached children with the flag false give four dividers, under children 0
        // to 3. With no children the count becomes -1 and the loop does not run.
        if (!hasDividerLastItem) childCount--;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The divider starts right below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}

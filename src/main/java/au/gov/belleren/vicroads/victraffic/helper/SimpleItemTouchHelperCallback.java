/*
 * Connects RecyclerView touch gestures to an ItemTouchHelperAdapter: long-press drags report the
 * dragged and target positions through onItemMove, and swipes report the dismissed position
 * through onItemDismiss. The layout manager decides which gestures are allowed, and grids get
 * dragging only. While a row is swiped it fades as it slides sideways. When the gesture ends,
 * clearView resets the row's opacity so a reused view does not stay faded.
 */
package au.gov.belleren.vicroads.victraffic.helper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    /**
     * Receives every move and dismiss this callback detects.
     */
    private final ItemTouchHelperAdapter adapter;


    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores the opacity that onChildDraw lowered during a swipe; without this, a recycled
        // row could stay partly transparent.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //noinspection ConstantConditions
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grids can drag in all four directions with swiping off, so a sideways drag reorders
            // items instead of dismissing them.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // Other layouts drag only vertically and swipe by start and end, which follow the
            // layout direction rather than fixed left and right.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        }
        else {
            // Non-swipe states, such as dragging, use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        source.getItemViewType();
        target.getItemViewType();
        // Forwards the adapter positions of the dragged and target rows; returning true tells the
        // helper the move took place.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The swipe direction argument is ignored; only the row's adapter position reaches the
        // adapter.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}

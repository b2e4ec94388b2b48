/*
 * Contract a list adapter implements to receive reorder and dismiss gestures.
 */
package au.gov.belleren.vicroads.victraffic.helper;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}

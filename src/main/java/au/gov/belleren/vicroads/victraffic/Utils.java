package au.gov.belleren.vicroads.victraffic;

import android.content.Context;

import au.gov.belleren.vicroads.victraffic.models.VicTrafficObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {

    /**
     * Compares lists regardless of order, using compareTo == 0 rather than equals. Two nulls are
     * equal, and exactly one null is not. For example, [B, A] and [A, B] are equal, but [A, A, B]
     * and [A, B, B] are not.
     */
    public static boolean equalLists(List<? extends VicTrafficObject> a, List<? extends VicTrafficObject> b) {
        // Check 0: objects are same
        if (a == null && b == null)
            return true;

        // Check 1: Null check: If exactly one of them is null, then they are not equal
        if ((a == null && b != null) || (a != null && b == null))
            return false;

        // Check 2: Size: If they are not the same size, then they are not equal
        if (a.size() != b.size())
            return false;

        // Check 3: All of the elements should be in same order - first sort them both
        List aCopy = new ArrayList(a);
        // Sorting copies leaves the callers' lists unchanged. The elements must be mutually
        // comparable.
        List bCopy = new ArrayList(b);
        Collections.sort(aCopy);
        Collections.sort(bCopy);

        boolean result = true;
        for(int i = 0; i < aCopy.size(); i++) {
            boolean isEqual = (((VicTrafficObject)aCopy.get(i)).compareTo((VicTrafficObject)bCopy.get(i)) == 0);
            result = result && isEqual;

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Returns the platform status_bar_height dimension in pixels, or 0 when the resource id lookup
     * returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = context.getResources().getDimensionPixelSize(resourceId);

        return result;
    }
}

/*
 * Fills a closure row from the result Closure: the icon through BindingUtilsKt.closureIcon, and
 * the road name and region as text. setResult stores the value, sets dirty bit 0x1 under the lock
 * and asks for a rebind, while invalidateAll, called from the constructor, sets 0x2.
 * executeBindings takes and clears those bits and rebinds all three child views when either is
 * set.
 */
package au.gov.belleren.vicroads.victraffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import au.gov.belleren.vicroads.victraffic.BR;
import au.gov.belleren.vicroads.victraffic.BindingUtilsKt;
import au.gov.belleren.vicroads.victraffic.data.model.Closure;

/**
 * Binds a Closure to cell_home_closure_reopen: its icon, road name and region.
 */
public class CellHomeClosureReopenBindingImpl extends CellHomeClosureReopenBinding  {

    /**
     * Null because nothing is included and no view is found by id; mapBindings relies on binding
     * tags for all four views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four bound views: the root at index 0, the icon at 1, the road name at 2 and the region
        // at 3.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public CellHomeClosureReopenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 sizes the bindings array, one slot for each bound view at indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CellHomeClosureReopenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is watched, so onFieldChange returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Invalidating here means the views are bound on the first pending pass instead of keeping
        // their layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes only BR.result; other ids return false, and a non-Closure value for that id fails
        // the cast.
        if (BR.result == variableId) {
            setResult((Closure) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResult(@Nullable Closure Result) {
        this.mResult = Result;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.result on this binding are told before the rebind is scheduled.
        notifyPropertyChanged(BR.result);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and reset together under the lock so a setter call during binding is not wiped
            // out.
            mDirtyFlags = 0;
        }
        String resultClosedRoadName = null;
        String resultClosedRoadSesRegion = null;
        Closure result = mResult;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null result both strings stay null, so the name and region views are
                // cleared.
                if (result != null) {
                    // read result.closedRoadName
                    resultClosedRoadName = result.getClosedRoadName();
                    // read result.closedRoadSesRegion
                    resultClosedRoadSesRegion = result.getClosedRoadSesRegion();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            // closureIcon takes a non-null Closure; HomeAdapter sets the result before the first
            // pending bind runs.
            BindingUtilsKt.closureIcon(this.mboundView1, result);
            TextViewBindingAdapter.setText(this.mboundView2, resultClosedRoadName);
            // TextViewBindingAdapter.setText leaves a view alone when its text is unchanged.
            TextViewBindingAdapter.setText(this.mboundView3, resultClosedRoadSesRegion);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): result
        flag 1 (0x2L): null
    flag mapping end*/
}

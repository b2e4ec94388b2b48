/*
 * Turns the result AlertMessage into the cell's visibility and text. Setters store a variable, set
 * a dirty bit under the object's lock and request a rebind; executeBindings later takes and clears
 * the bits and, if either is set, hides the root for a null result or shows it with the message.
 * invalidateAll, run from the constructor, sets the second bit so the first pass binds even
 * without a result.
 */
package au.gov.belleren.vicroads.victraffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import au.gov.belleren.vicroads.victraffic.BR;
import au.gov.belleren.vicroads.victraffic.data.model.AlertMessage;
import au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel;

/**
 * Binds an AlertMessage to cell_alert. Without a result (as included in fragment_home) the cell is
 * gone.
 */
public class CellAlertBindingImpl extends CellAlertBinding  {

    /**
     * Both stay null: nothing is included and no view is found by id, so mapBindings finds both
     * views through their binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two bound views: the root at index 0 and the message text at 1.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public CellAlertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 sizes the array mapBindings fills, one slot per bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CellAlertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are watched, which is why onFieldChange has no cases and
        // returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than adds to the flags; 0x2 alone passes the 0x3 test in
                // executeBindings, so the next pass rebinds even while result is null.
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
        // An id this layout does not declare returns false; a value of the wrong type for a known
        // id fails the cast.
        if (BR.homeViewModel == variableId) {
            setHomeViewModel((HomeViewModel) variable);
        }
        else if (BR.result == variableId) {
            setResult((AlertMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeViewModel(@Nullable HomeViewModel HomeViewModel) {
        // No expression in cell_alert reads the view model, so nothing is rebound.
        this.mHomeViewModel = HomeViewModel;
    }

    @Override
    public void setResult(@Nullable AlertMessage Result) {
        this.mResult = Result;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.result on this binding hear of the change before requestRebind schedules
        // executeBindings.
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
            // Taking and clearing the flags in one locked step means a setter called during
            // binding sets fresh flags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlertMessage result = mResult;
        String resultMessage = null;
        int resultJavaLangObjectNullViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // read result == null ? View.GONE : View.VISIBLE
                resultJavaLangObjectNullViewGONEViewVISIBLE = ((result) == (null)) ? (View.GONE) : (View.VISIBLE);
                // Example: a result whose message is "Roadworks" gives VISIBLE and that text; a
                // null result gives GONE and null text.
                if (result != null) {
                    // read result.message
                    resultMessage = result.getMessage();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.mboundView0.setVisibility(resultJavaLangObjectNullViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView1, resultMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): result
        flag 1 (0x2L): null
    flag mapping end*/
}

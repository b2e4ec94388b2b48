/*
 * Copies the title and subtitle of the result About onto two text views through
 * BindingUtilsKt.setStringResource. setResult stores the value, sets dirty bit 0x1 under the lock
 * and requests a rebind; invalidateAll sets 0x2. executeBindings takes and clears the bits and
 * rebinds both text views when either bit is set.
 */
package au.gov.belleren.vicroads.victraffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.gov.belleren.vicroads.victraffic.BR;
import au.gov.belleren.vicroads.victraffic.BindingUtilsKt;
import au.gov.belleren.vicroads.victraffic.data.model.About;

/**
 * Binds About to cell_home_about: its title and subtitle string resources.
 */
public class CellHomeAboutBindingImpl extends CellHomeAboutBinding  {

    /**
     * No included layouts and no id lookups, so all three views are found through their binding
     * tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three bound views: the root at index 0, the title at 1 and the subtitle at 2.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public CellHomeAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of bound views mapBindings collects, matching the indexes 0 to 2 read
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CellHomeAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero watched local fields, so onFieldChange never has a field to react to.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The first pass runs from this value: 0x2 & 0x3 is non-zero, so both text views
                // are bound even before any result is set.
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
        // Only BR.result is accepted here; every other id returns false and leaves the binding
        // unchanged.
        if (BR.result == variableId) {
            setResult((About) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResult(@Nullable About Result) {
        this.mResult = Result;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
            // Flags are read and zeroed in one locked step, so a setResult that races a bind is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int resultTitle = 0;
        int resultSubtitle = 0;
        About result = mResult;

        if ((dirtyFlags & 0x3L) != 0) {

                // Title and subtitle are int resource ids; with a null result both stay 0, and 0
                // is what setStringResource receives.
                if (result != null) {
                    // read result.title
                    resultTitle = result.getTitle();
                    // read result.subtitle
                    resultSubtitle = result.getSubtitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            BindingUtilsKt.setStringResource(this.mboundView1, resultTitle);
            BindingUtilsKt.setStringResource(this.mboundView2, resultSubtitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): result
        flag 1 (0x2L): null
    flag mapping end*/
}

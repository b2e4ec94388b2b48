/*
 * Binds a home screen layout to a HomeViewModel. A root LinearLayout holds a RecyclerView fed with
 * the view model's closure list and an included cell_alert layout that gets the same view model.
 * Changes are tracked as bits in mDirtyFlags. setViewModel, LiveData callbacks and invalidateAll
 * set bits and request a rebind, and executeBindings later takes and clears the bits, reads the
 * list's current value and pushes it to the views. The included binding is invalidated, given the
 * lifecycle owner and executed along with this one, so its pending work also counts as pending
 * here.
 */
package au.gov.belleren.vicroads.victraffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import au.gov.belleren.vicroads.victraffic.BR;
import au.gov.belleren.vicroads.victraffic.BindingUtilsKt;
import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.data.model.ClosureType;
import au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel;

import java.util.List;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root view (slot 0) includes one cell_alert layout whose binding lands in slot 2 of a
        // 3-slot array; slot 1 holds the RecyclerView.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[] {"cell_alert"},
                new int[] {2},
                new int[] {R.layout.cell_alert});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final CellAlertBinding mContainedBinding;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills that 3-slot array from the inflated root, and the private constructor
        // unpacks it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single LiveData slot 0 used
        // by executeBindings and onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.homeRecyclerView.setTag(null);
        this.mContainedBinding = (au.gov.belleren.vicroads.victraffic.databinding.CellAlertBinding) bindings[2];
        // Registers the include as a child of this binding.
        setContainedBinding(this.mContainedBinding);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, once every view field is assigned, so the first pass rebinds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside both masks used by executeBindings (0x7 and 0x6), so this
                // single bit forces a full rebind.
                mDirtyFlags = 0x4L;
        }
        mContainedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mContainedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the viewModel variable is accepted; any other id returns false to report it was
            // not set.
            if (BR.viewModel == variableId) {
                setViewModel((au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 triggers both the closure list re-read (mask 0x7) and the include update
            // (mask 0x6).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mContainedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the closure list LiveData registered in executeBindings; other ids report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeClosureList((androidx.lifecycle.LiveData<java.util.List<au.gov.belleren.vicroads.victraffic.data.model.ClosureType>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClosureList(androidx.lifecycle.LiveData<java.util.List<au.gov.belleren.vicroads.victraffic.data.model.ClosureType>> ClosureList, int fieldId) {
        // 0 is the id for a change of the whole value
        if (fieldId == 0) {
            synchronized(this) {
                    // Only bit 0x1 is set, and returning true lets the base class schedule a
                    // rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so changes arriving mid-pass set fresh bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<List<ClosureType>> vmClosureList = null;
        HomeViewModel vmViewModel = mViewModel;
        List<ClosureType> vmClosureListGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (vmViewModel != null) {
                    // read vm.closureList
                    vmClosureList = vmViewModel.getClosureList();
                }
                // Observes whichever LiveData is current in slot 0, replacing the previous one;
                // with no view model, null is registered.
                updateLiveDataRegistration(0, vmClosureList);


                if (vmClosureList != null) {
                    // read vm.closureList.getValue()
                    vmClosureListGetValue = vmClosureList.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingUtilsKt.setRecyclerViewProperties(this.homeRecyclerView, vmClosureListGetValue);
        }
        // A closure list change alone (flags 0x1) gives 0x1 & 0x6 = 0, so the include is not
        // touched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mContainedBinding.setHomeViewModel(vmViewModel);
        }
        executeBindingsOn(mContainedBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.closureList
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Declares the cell_home_closure_reopen binding: a single bindable Closure, its getter, an
 * abstract setter that CellHomeClosureReopenBindingImpl implements, and static inflate and bind
 * helpers. Overloads without a component hand DataBindingUtil's default component to the ones that
 * take one, and those inflate R.layout.cell_home_closure_reopen or wrap an existing view.
 */
package au.gov.belleren.vicroads.victraffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.data.model.Closure;

/**
 * Binding of cell_home_closure_reopen: one road closure row.
 */
public abstract class CellHomeClosureReopenBinding extends ViewDataBinding {
  /**
   * Holds the last Closure given to setResult; null before the first call.
   */
  @Bindable
  protected Closure mResult;

  protected CellHomeClosureReopenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setResult(@Nullable Closure result);

  @Nullable
  public Closure getResult() {
    return mResult;
  }

  @NonNull
  public static CellHomeClosureReopenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters and the caller adds the view
    // later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed Object, as the data binding compiler types it.
   */
  @NonNull
  @Deprecated
  public static CellHomeClosureReopenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellHomeClosureReopenBinding>inflateInternal(inflater, R.layout.cell_home_closure_reopen, root, attachToRoot, component);
  }

  @NonNull
  public static CellHomeClosureReopenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellHomeClosureReopenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent at all, so the inflated root has no parent-supplied layout parameters.
    return ViewDataBinding.<CellHomeClosureReopenBinding>inflateInternal(inflater, R.layout.cell_home_closure_reopen, null, false, component);
  }

  public static CellHomeClosureReopenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellHomeClosureReopenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from cell_home_closure_reopen.
    return (CellHomeClosureReopenBinding)bind(component, view, R.layout.cell_home_closure_reopen);
  }
}

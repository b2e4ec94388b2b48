/*
 * Declares the cell_alert binding that CellAlertBindingImpl fills in: two bindable variables,
 * their getters, and static ways to obtain a binding. The inflate overloads create
 * R.layout.cell_alert and bind wraps a view already inflated; each overload without a component
 * forwards DataBindingUtil's default component. The setters are abstract so the concrete class can
 * mark dirty flags and schedule a rebind.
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
import au.gov.belleren.vicroads.victraffic.data.model.AlertMessage;
import au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel;

/**
 * Binding of cell_alert: an alert message row.
 */
public abstract class CellAlertBinding extends ViewDataBinding {
  /**
   * Held for the subclass; the getter returns whatever the last setter stored, null until one is
   * called.
   */
  @Bindable
  protected HomeViewModel mHomeViewModel;

  @Bindable
  protected AlertMessage mResult;

  protected CellAlertBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHomeViewModel(@Nullable HomeViewModel homeViewModel);

  @Nullable
  public HomeViewModel getHomeViewModel() {
    return mHomeViewModel;
  }

  public abstract void setResult(@Nullable AlertMessage result);

  @Nullable
  public AlertMessage getResult() {
    return mResult;
  }

  @NonNull
  public static CellAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the new root is added under root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed Object, as the data binding compiler types it.
   */
  @NonNull
  @Deprecated
  public static CellAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellAlertBinding>inflateInternal(inflater, R.layout.cell_alert, root, attachToRoot, component);
  }

  @NonNull
  public static CellAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from one until the
    // caller adds it somewhere.
    return ViewDataBinding.<CellAlertBinding>inflateInternal(inflater, R.layout.cell_alert, null, false, component);
  }

  public static CellAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellAlertBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from cell_alert.
    return (CellAlertBinding)bind(component, view, R.layout.cell_alert);
  }
}

/*
 * Declares the cell_home_about binding, with one bindable About result, its getter and static
 * inflate and bind methods; CellHomeAboutBindingImpl supplies the setter and the binding work.
 * Overloads without a component forward DataBindingUtil's default component to the ones that take
 * it, which inflate R.layout.cell_home_about or wrap an existing view.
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
import au.gov.belleren.vicroads.victraffic.data.model.About;

/**
 * Binding of cell_home_about: the About row's title and text.
 */
public abstract class CellHomeAboutBinding extends ViewDataBinding {
  /**
   * Null until setResult is called; the getter reads it back.
   */
  @Bindable
  protected About mResult;

  protected CellHomeAboutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so the concrete class can pair storing the value with marking it dirty and asking for
   * a rebind.
   */
  public abstract void setResult(@Nullable About result);

  @Nullable
  public About getResult() {
    return mResult;
  }

  @NonNull
  public static CellHomeAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed Object, as the data binding compiler types it.
   */
  @NonNull
  @Deprecated
  public static CellHomeAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellHomeAboutBinding>inflateInternal(inflater, R.layout.cell_home_about, root, attachToRoot, component);
  }

  @NonNull
  public static CellHomeAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellHomeAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and does not attach, so the caller adds the root view itself.
    return ViewDataBinding.<CellHomeAboutBinding>inflateInternal(inflater, R.layout.cell_home_about, null, false, component);
  }

  public static CellHomeAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellHomeAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from cell_home_about.
    return (CellHomeAboutBinding)bind(component, view, R.layout.cell_home_about);
  }
}

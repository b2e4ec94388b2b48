/*
 * Declares the fragment_home binding: the homeRecyclerView reference, one bindable HomeViewModel,
 * and static inflate and bind helpers. The concrete subclass passes the mapped RecyclerView into
 * the constructor and implements setViewModel; overloads without a component forward
 * DataBindingUtil's default component to the ones that take it.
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
import androidx.recyclerview.widget.RecyclerView;
import au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel;

/**
 * Binding of fragment_home: the home list and, above it, the included alert cell.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * Public and final so callers reach the list directly; it is set once in the constructor and
   * never changes.
   */
  @NonNull
  public final RecyclerView homeRecyclerView;

  /**
   * Null until setViewModel runs; getViewModel returns whatever was stored last.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * The subclass passes the RecyclerView it found while mapping views, so the field is ready as
   * soon as construction ends.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView homeRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeRecyclerView = homeRecyclerView;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component; attachToRoot true adds the root under root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed Object, as the data binding compiler types it.
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller places the returned root view.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from fragment_home.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}

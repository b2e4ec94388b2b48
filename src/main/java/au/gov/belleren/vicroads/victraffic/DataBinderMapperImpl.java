/*
 * Maps layout resource ids and layout tag strings to Android data binding classes for four
 * layouts. getDataBinder turns the resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, and then creates the matching binding.
 * getLayoutId does the reverse lookup from tag to resource id, convertBrIdToString names binding
 * variable ids, and collectDependencies chains in the base adapters' mapper.
 */
package au.gov.belleren.vicroads.victraffic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.gov.belleren.vicroads.victraffic.databinding.CellAlertBindingImpl;
import au.gov.belleren.vicroads.victraffic.databinding.CellHomeAboutBindingImpl;
import au.gov.belleren.vicroads.victraffic.databinding.CellHomeClosureReopenBindingImpl;
import au.gov.belleren.vicroads.victraffic.databinding.FragmentHomeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 therefore
   * means an unknown layout.
   */
  private static final int LAYOUT_CELLALERT = 1;

  private static final int LAYOUT_CELLHOMEABOUT = 2;

  private static final int LAYOUT_CELLHOMECLOSUREREOPEN = 3;

  private static final int LAYOUT_FRAGMENTHOME = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_alert, LAYOUT_CELLALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_home_about, LAYOUT_CELLHOMEABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_home_closure_reopen, LAYOUT_CELLHOMECLOSUREREOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data binding library's base adapter mapper so that its bindings are looked up as
    // well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an id not among the four layouts maps to 0, fails the > 0 test and ends at return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the inflated layout variant; a missing tag throws
      // RuntimeException, and a tag other than the expected string throws
      // IllegalArgumentException, so the wrong binding class is never created.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CELLALERT: {
          if ("layout/cell_alert_0".equals(tag)) {
            return new CellAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLHOMEABOUT: {
          if ("layout/cell_home_about_0".equals(tag)) {
            return new CellHomeAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_home_about is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLHOMECLOSUREREOPEN: {
          if ("layout/cell_home_closure_reopen_0".equals(tag)) {
            return new CellHomeClosureReopenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_home_closure_reopen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_home_0" yields R.layout.fragment_home, while an unknown tag yields
    // 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: a null or empty array returns null at once, and after the null-tag check
    // the switch has no cases, so every layout id ends at null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 3, since SparseArray.get gives null for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Binding variable ids: 0 is the "_all" entry, and 1 to 3 are the named variables used in the
   * layouts.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "homeViewModel");
      sKeys.put(2, "result");
      sKeys.put(3, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/cell_alert_0", R.layout.cell_alert);
      sKeys.put("layout/cell_home_about_0", R.layout.cell_home_about);
      sKeys.put("layout/cell_home_closure_reopen_0", R.layout.cell_home_closure_reopen);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
    }
  }
}

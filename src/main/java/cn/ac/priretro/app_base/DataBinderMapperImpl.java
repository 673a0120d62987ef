/*
 * Maps layout resource ids to this module's binding classes. LAYOUT_IDS turns an R.layout id into
 * a small local index, and the switch picks the binding class from it. The root view's tag must
 * equal the expected layout tag or an exception is thrown, while unknown layout ids give null.
 * collectDependencies returns the base-adapters mapper as the one dependency.
 */
package cn.ac.priretro.app_base;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why local indexes start at 1 and 0
   * means the layout is not handled here.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

  static {
    LAYOUT_IDS.put(cn.ac.priretro.app_base.R.layout.scan, 1);
    LAYOUT_IDS.put(cn.ac.priretro.app_base.R.layout.webview_activity, 2);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag throws rather than returning null, because the tag
      // decides which layout variant is bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the _0 variant tag is accepted; any other tag for a known layout throws instead
          // of falling through to null.
          if ("layout/scan_0".equals(tag)) {
            return new cn.ac.priretro.app_base.databinding.ScanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scan is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/webview_activity_0".equals(tag)) {
            return new cn.ac.priretro.app_base.databinding.WebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, and because the switch has no cases, a
    // known id with a tagged first view also ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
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
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}

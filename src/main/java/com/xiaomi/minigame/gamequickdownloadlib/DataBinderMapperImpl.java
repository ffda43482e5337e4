package com.xiaomi.minigame.gamequickdownloadlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both lookup tables here are empty, so this module maps no layouts itself. Other bindings come
 * from the mappers in collectDependencies.
 */
public  class DataBinderMapperImpl extends DataBinderMapper {
  
  public static final SparseIntArray tagRequiredViewIds = new SparseIntArray(0);
  
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // While tagRequiredViewIds stays empty, get returns 0 and this never throws.
    if (tagRequiredViewIds.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
      return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read.
    if (views == null || views.length == 0 || tagRequiredViewIds.get(layoutId) <= 0 || views[0].getTag() != null) {
      return null;
    }
    // Invalid view to check
    throw new RuntimeException("view must have a tag");
  }

  
  @Override
  public final List<DataBinderMapper> collectDependencies(){
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamebaselib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamedownloadlib.DataBinderMapperImpl());
    return result;
  }
  
  @Override
  public final String convertBrIdToString(int localId) {
    return InnerBrLookup.brNames.get(localId);
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal =
        InnerLayoutIdLookup.layoutIds.get(tag);
    // Unknown tags map to 0, the same as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

    private InnerLayoutIdLookup() {
    }
  }

}

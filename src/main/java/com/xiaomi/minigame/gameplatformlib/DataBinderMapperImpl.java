/*
 * Supplies the data binding mapper for a module that contributes no layouts or binding variables
 * of its own. Its lookups return null or 0, and real binding work is left to the mappers returned
 * by collectDependencies. The empty tag table and the two static lookup holders are built at class
 * initialization and only read by the methods here.
 */
package com.xiaomi.minigame.gameplatformlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Layout ids whose root view must carry a tag. It starts empty and nothing here adds to it, and
   * SparseIntArray.get yields 0 for absent keys, so the tag checks below do not throw.
   */
  public static final SparseIntArray tagRequiredLayouts;

  static {
    tagRequiredLayouts = new SparseIntArray(0);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view,
      int layoutId) {

    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout belongs to this module, so no binding is created here and the data binding runtime
    // relies on the dependency mappers instead.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent,
      View[] views, int layoutId) {

    // A null or empty array has no root view to inspect.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final List collectDependencies() {
    // Ten mappers are added, matching the initial capacity: the base adapters' mapper plus nine
    // sibling modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamebaselib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamebridgelib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamecloudconfiglib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamedebuggerlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamedownloadlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamefeaturelib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamepermissionlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.platformbaselib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.platformprocesslib.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, the only id registered.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    private InnerLayoutIdLookup() {
    }
  }
}

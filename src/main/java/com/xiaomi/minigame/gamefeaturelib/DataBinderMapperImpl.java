/*
 * Data binding mapper for this module, which contributes no binding layouts of its own. Its layout
 * tables start empty, so lookups return 0 or null, and the actual binding work falls to the
 * mappers returned by collectDependencies. The BR lookup maps only id 0 to "_all".
 */
package com.xiaomi.minigame.gamefeaturelib;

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
   * Maps a layout id to its local id. Lookups of absent keys return 0, which the binders treat as
   * not belonging to this module.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only a layout known to this module must carry a tag. Either way this mapper returns null,
    // leaving the binding to another mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty view array cannot be bound and returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0.
    String tmpVal = InnerBrLookup.namesById.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The nine dependency mappers cover the base adapters and the other game modules; the initial
    // capacity matches that count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamead.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamebaselib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamebridgelib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamecloudconfiglib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamedebuggerlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamedownloadlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamepermissionlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamequickdownloadlib.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIdsByName.get(tag);
    // Unknown tags map to 0 rather than null, so callers always get an int.
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> namesById = new SparseArray(1);

    static {
      namesById.put(0, "_all");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIdsByName = new HashMap(0);

    private InnerLayoutIdLookup() {
    }
  }
}

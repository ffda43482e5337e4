/*
 * Registers this module with data binding while mapping nothing of its own. Every layout id gives
 * a null binding and every tag gives layout id 0, so resolution is left to the other mappers. The
 * one dependency is the base adapters mapper, and BR names cover id 0 only.
 */
package com.xiaomi.minigame.gamecorelib;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated-style mapper of this module. The module has no binding layouts, so it maps none; it depends on the
 * adapters library's mapper only.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 gives null from the SparseArray.
    return InnerBrLookup.brNames.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      // Id 0 is data binding's "_all" entry, which stands for all properties.
      brNames.put(0, "_all");
    }
  }
}

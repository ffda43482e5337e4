/*
 * Data-binding mapper for this module's single layout, activity_game. layoutCodes turns the layout
 * resource id into local code 1. getDataBinder then checks the root view's tag and builds an
 * ActivityGameBindingImpl. getLayoutId maps a tag back to the resource id, and convertBrIdToString
 * names BR ids. collectDependencies lists the mappers of the other modules, so lookups for layouts
 * this class does not know can be handled by them.
 */
package com.xiaomi.minigame.platformcorelib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.minigame.gameruntimelib.GameRuntimeView;
import com.xiaomi.minigame.platformcorelib.databinding.ActivityGameBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>This is generated code.  Do not modify.</p>
 */
@SuppressWarnings("unused")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for an unknown resource id, and both getDataBinder methods read 0
   * as "not this module's layout".
   */
  public static final SparseIntArray layoutCodes;

  static {
    layoutCodes = new SparseIntArray(1);
    layoutCodes.put(R.layout.activity_game, 1);
  }

  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  public static class InnerBrLookup {
    /**
     * Only id 0 is present, mapped to "_all"; any other id looks up to null.
     */
    public static final SparseArray<String> brNames;

    static {
      brNames = new SparseArray<String>(1);
      brNames.put(0, "_all");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * The reverse of the tag check in getDataBinder; it is read only by getLayoutId.
     */
    public static final HashMap<String, Integer> layoutIdsByTag;

    static {
      layoutIdsByTag = new HashMap<String, Integer>(1);
      layoutIdsByTag.put("layout/activity_game_0", R.layout.activity_game);
    }

    private InnerLayoutIdLookup() {}
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view,
      int layoutId) {
    // An unknown layoutId gives 0, which skips the block below and returns null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view inflated from a data-binding layout carries its layout tag. A missing tag is
        // treated as an error, not as a miss.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_game_0".equals(tag)) {
            // Collects the two views of the layout into an array. Index 0 is the root FrameLayout
            // and index 1 is the GameRuntimeView.
            Object[] bindings = ViewDataBinding.mapBindings(mBindingComponent, view, 2, null,
                ActivityGameBindingImpl.sViewsWithIds);
            GameRuntimeView gameRuntimeView = (GameRuntimeView) bindings[1];
            ActivityGameBindingImpl binding = new ActivityGameBindingImpl(mBindingComponent, view, 0);
            // -1L sets every bit, marking all fields dirty so the first pass rebinds everything.
            binding.mDirtyFlags = -1L;
            ((FrameLayout) bindings[0]).setTag(null);
            // Ties the binding to the root view so it can later be found from that view.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // The layout is known but carries another tag, such as one from a different layout
          // variant; this fails instead of returning null.
          throw new IllegalArgumentException("The tag for activity_game is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views,
      int layoutId) {
    // For a null or empty array, null is returned before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    // For a known layout only the first view's tag is checked; null is returned whether or not the
    // layout matches.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids with no entry.
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 16 equals the sixteen mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(16);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamead.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamebaselib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamebridgelib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamecloudconfiglib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamecorelib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamedebuggerlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamedownloadlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamefeaturelib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamepermissionlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gameplatformlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gamequickdownloadlib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.gameruntimelib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.platformbaselib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.platformpreloadprocesslib.DataBinderMapperImpl());
    result.add(new com.xiaomi.minigame.platformprocesslib.DataBinderMapperImpl());
    return result;
  }
}

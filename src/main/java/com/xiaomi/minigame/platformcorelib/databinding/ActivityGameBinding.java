/*
 * Typed binding for the activity_game layout. The static inflate and bind helpers all go through
 * the default DataBindingComponent and the layout id, casting the result to this type.
 * ActivityGameBindingImpl extends it.
 */
package com.xiaomi.minigame.platformcorelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.minigame.platformcorelib.R;

public abstract class ActivityGameBinding extends ViewDataBinding {

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Inflates with no parent and without attaching, so the caller must place the returned
    // binding's root view itself.
    return (ActivityGameBinding)ViewDataBinding.<ActivityGameBinding>inflateInternal(inflater, R.layout.activity_game, null, false, component);
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Same as the single-argument form, but the caller supplies a parent for the layout and
    // chooses whether the inflated view is attached to it.
    return (ActivityGameBinding)ViewDataBinding.<ActivityGameBinding>inflateInternal(inflater, R.layout.activity_game, root, attachToRoot, component);
  }

  public static ActivityGameBinding bind(@NonNull View view) {
    // Binds an already inflated view, checked against the activity_game layout id.
    return (ActivityGameBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_game);
  }

  public ActivityGameBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

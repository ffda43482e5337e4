/*
 * Sets the contract for a launch strategy. The dispatcher asks each adapter canHandle in order and
 * uses the first match. From that match it reads the game package and the trial-play flag, then
 * calls launchGame once a process is allocated.
 */
package com.xiaomi.minigame.platformcorelib.dispatcher;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.datareport.CommonParamBean;
import com.xiaomi.minigame.platformprocesslib.bean.ProcessInfo;

public abstract class BaseDispatcherAdapter {
  public abstract boolean canHandle(Intent targetIntent, boolean autoLaunchTarget);
  public abstract void launchGame(Context context, String packageName, Intent targetIntent,
      boolean autoLaunchTarget, ProcessInfo processInfo, Source source,
      DispatcherHelperProxy.LaunchGameProcessListener listener, CommonParamBean commonParam);

  public abstract boolean isTrialPlay(Intent targetIntent);
  public abstract String getGamePackageName(Intent targetIntent);
}

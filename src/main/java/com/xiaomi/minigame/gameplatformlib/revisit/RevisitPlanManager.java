package com.xiaomi.minigame.gameplatformlib.revisit;

/**
 * Holds the running game's revisit plan. revisitEnabled is off for games started from the app
 * store, and then no plan is offered.
 */
public class RevisitPlanManager {
    public volatile boolean revisitEnabled = true;
    public volatile RevisitPlanModel planModel;

    private RevisitPlanManager() {
    }

    public static RevisitPlanManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final RevisitPlanManager INSTANCE = new RevisitPlanManager();

        private Holder() {
        }
    }

    public RevisitPlanModel getPlanModel() {
        return revisitEnabled ? planModel : null;
    }
}

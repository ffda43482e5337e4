package com.xiaomi.minigame.gameplatformlib.revisit;

/**
 * The revisit plan for leaving a game: whether to show the dialog, its texts, picture and the
 * deep link that brings the user back to where the game came from.
 */
public class RevisitPlanModel {
    private boolean canShow;
    private String title;
    private String description;
    private String imageUrl;
    private String deepLink;
    private String positiveText;
    private String negativeText;

    public boolean getCanShow() {
        return canShow;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }
}

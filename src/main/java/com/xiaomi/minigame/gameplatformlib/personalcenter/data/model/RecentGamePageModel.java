/*
 * One page of recent games: a total count, a page count and the list for the page. Nothing here
 * ties the list size to total or totalPage.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.model;

import java.util.List;

public class RecentGamePageModel {

    /**
     * 历史游玩游戏总数
     */
    private int total;
    private int totalPage;

    /**
     * The setter stores the given list reference and the getter returns it, so changes made
     * through either side are seen by both; the list is null until set.
     */
    private List<RecentGameModel> recentGames;

    public List<RecentGameModel> getRecentGames() {
        return recentGames;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setRecentGames(List<RecentGameModel> recentGames) {
        this.recentGames = recentGames;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String toString() {
        return "RecentGamePageModel{" +
                "total=" + total +
                ", totalPage=" + totalPage +
                ", recentGames=" + recentGames +
                '}';
    }
}

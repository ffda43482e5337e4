/*
 * One page of orders: a size, a cursor string and the order list. isEmpty treats a null list and
 * an empty list the same way.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.model;

import java.util.List;

public class OrderPageModel {
    private int currSize;

    private String cursor;
    private List<OrderModel> orderList;

    public int getCurrSize() {
        return currSize;
    }

    public String getCursor() {
        return cursor;
    }

    public List<OrderModel> getOrderList() {
        return orderList;
    }
    /**
     * Looks only at the list and ignores currSize, so a page with currSize 5 but a null list still
     * counts as empty.
     */
    public boolean isEmpty() {
        return orderList == null || orderList.isEmpty();
    }

    public void setCurrSize(int currSize) {
        this.currSize = currSize;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setOrderList(List<OrderModel> orderList) {
        this.orderList = orderList;
    }

    @Override
    public String toString() {
        return "OrderPageModel{" +
                "currSize=" + currSize +
                ", cursor='" + cursor + '\'' +
                ", orderList=" + orderList +
                '}';
    }
}

/*
 * Describes one order entry: money amounts kept as strings, an integer status meant to match the
 * ORDER_STATUS constants, and the flags isFooter and isExpend. getTotalDiscount adds three of the
 * amount strings on its first call and caches the result in totalDiscount. Blank or unparseable
 * amounts count as zero instead of throwing.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class OrderModel {

    // 订单状态
    public static final int ORDER_STATUS_SUCCESS = 3;

    public static final int ORDER_STATUS_START_REFUND = 5;

    public static final int ORDER_STATUS_VERIFY = 6;
    public static final int ORDER_STATUS_VERIFY_FAILURE = 7;
    public static final int ORDER_STATUS_REFUNDING = 8;
    public static final int ORDER_STATUS_REFUND_SUCCESS = 9;
    public static final int ORDER_STATUS_REFUND_FAILURE = 10;

    /**
     * Package-private, like isFooter and isExpend, so code in the same package can read or set it
     * without the accessors. No check is made, so a status outside the constants is kept as given.
     */
    int orderStatus;

    private String orderId;
    private String packageName;
    private String gameIcon;
    private String gameName;
    private String consumptionTime;
    private String miCoin;
    private String miCoinCoupons;
    private String coupons;
    private String totalFee;

    /**
     * Cache for getTotalDiscount, where null means not yet computed. The setters for miCoin,
     * miCoinCoupons and coupons leave it untouched, so a sum computed earlier keeps being returned
     * after those amounts change.
     */
    private String totalDiscount = null;

    boolean isFooter;
    boolean isExpend;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public String getConsumptionTime() {
        return consumptionTime;
    }

    public String getMiCoin() {
        return miCoin;
    }

    public String getMiCoinCoupons() {
        return miCoinCoupons;
    }

    public String getCoupons() {
        return coupons;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public boolean isExpend() {
        return isExpend;
    }

    /**
     * Returns ZERO for null, blank or unparseable input, so one bad amount drops out of the sum
     * instead of failing the whole call. The text is trimmed before parsing, so " 1.5 " parses as
     * 1.5.
     */
    private BigDecimal parseToBigDecimal(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Example: miCoin "10", miCoinCoupons "2.345" and coupons null give 10 + 2.345 + 0 = 12.345.
     * Rounding HALF_UP to scale 2 gives "12.35". With all three missing the result is "0.00".
     * totalFee is not part of the sum.
     */
    public String getTotalDiscount() {
        if (totalDiscount == null) {
            // 优惠金额等于米币 + 赠币 +现金券
            BigDecimal totalDiscount = BigDecimal.ZERO;
            BigDecimal miCoinDecimal = parseToBigDecimal(miCoin);
            BigDecimal miCoinCouponsDecimal = parseToBigDecimal(miCoinCoupons);
            BigDecimal couponsDecimal = parseToBigDecimal(coupons);

            totalDiscount = totalDiscount.add(miCoinDecimal);
            totalDiscount = totalDiscount.add(miCoinCouponsDecimal);
            totalDiscount = totalDiscount.add(couponsDecimal);

            totalDiscount = totalDiscount.setScale(2, RoundingMode.HALF_UP);
            this.totalDiscount = totalDiscount.toString();
        }
        // Outside the branch the name refers to the field again, so the first call and every later
        // call return the same cached string.
        return totalDiscount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setConsumptionTime(String consumptionTime) {
        this.consumptionTime = consumptionTime;
    }

    public void setMiCoin(String miCoin) {
        this.miCoin = miCoin;
    }

    public void setMiCoinCoupons(String miCoinCoupons) {
        this.miCoinCoupons = miCoinCoupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    @Override
    public String toString() {
        // Leaves out totalDiscount and prints orderStatus inside quotes, even though it is an int.
        return "OrderModel{" +
                "orderId='" + orderId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", gameName='" + gameName + '\'' +
                ", consumptionTime='" + consumptionTime + '\'' +
                ", miCoin='" + miCoin + '\'' +
                ", miCoinCoupons='" + miCoinCoupons + '\'' +
                ", coupons='" + coupons + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", isFooter=" + isFooter +
                ", isExpend=" + isExpend +
                '}';
    }
}

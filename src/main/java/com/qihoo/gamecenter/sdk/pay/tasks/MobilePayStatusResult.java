/*
 * A plain holder for the parsed payment-status reply, filled by MobilePayStatusTask through its
 * setters. errorCode reports whether the query itself worked. statusCode and statusText describe
 * the payment's state as returned by the server. The other fields come from three optional nested
 * objects in the reply (qcoin, coupon_share and pay_bonus). Any group whose object was missing
 * keeps its Java defaults: null strings and 0 ints.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

public class MobilePayStatusResult {
    /**
     * Never -1 once filled, because the parser returns null for a -1 code instead of building this
     * object.
     */
    private int errorCode;
    /**
     * Comes from status_code, which the parser defaults to -1 when absent; it is separate from
     * errorCode.
     */
    private int statusCode;
    private String statusText;
    /**
     * True only when the reply's is_bind value was exactly 1.
     */
    private boolean isBind;
    /**
     * Amounts are kept as ints and default to 0 when the reply omits them.
     */
    private int amount;
    private int couponAmount;
    /**
     * The three qcoin values are kept as strings, as read from the num, total and save keys of the
     * qcoin object. They stay null when that object is absent.
     */
    private String qcoinNum;
    private String qcoinTotal;
    private String qcoinSave;
    /**
     * Help link and text are read with optString, so they are empty strings rather than null when
     * the keys are missing.
     */
    private String helpUrl;
    private String helpText;

    /**
     * This group and the raffle and add-up fields below come from the coupon_share object. The
     * flag-like values stay strings here, so callers compare them as text.
     */
    private String shareId;
    private String gotCoupon;
    private String couponsNum;
    private String couponsAppScope;
    private String awardCouponAmount;
    private String isAwardCoupon;
    private String isShareCoupon;

    /**
     * Defaults to 0 both when coupon_share is absent and when it lacks raffleChance.
     */
    private int raffleChance;
    private String raffleUrl;
    private String raffleAd;
    private String addUpTip;
    private String addUpUrl;
    /**
     * The gift code and credit count come from the pay_bonus object and stay null when it is
     * absent.
     */
    private String giftCode;
    private String creditNum;


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setBind(boolean bind) {
        this.isBind = bind;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setCreditNum(String creditNum) {
        this.creditNum = creditNum;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setQcoinTotal(String qcoinTotal) {
        this.qcoinTotal = qcoinTotal;
    }

    public boolean isBind() {
        return isBind;
    }

    public int getAmount() {
        return amount;
    }

    public void setRaffleChance(int raffleChance) {
        this.raffleChance = raffleChance;
    }

    public void setQcoinNum(String qcoinNum) {
        this.qcoinNum = qcoinNum;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setQcoinSave(String qcoinSave) {
        this.qcoinSave = qcoinSave;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getQcoinTotal() {
        return qcoinTotal;
    }

    public void setCouponsAppScope(String couponsAppScope) {
        this.couponsAppScope = couponsAppScope;
    }

    public String getQcoinSave() {
        return qcoinSave;
    }

    public void setGotCoupon(String gotCoupon) {
        this.gotCoupon = gotCoupon;
    }

    public String getShareId() {
        return shareId;
    }

    public void setCouponsNum(String couponsNum) {
        this.couponsNum = couponsNum;
    }

    public String getCouponsNum() {
        return couponsNum;
    }

    public void setAwardCouponAmount(String awardCouponAmount) {
        this.awardCouponAmount = awardCouponAmount;
    }

    public String getAwardCouponAmount() {
        return awardCouponAmount;
    }

    public void setIsAwardCoupon(String isAwardCoupon) {
        this.isAwardCoupon = isAwardCoupon;
    }

    public String getIsAwardCoupon() {
        return isAwardCoupon;
    }

    public void setIsShareCoupon(String isShareCoupon) {
        this.isShareCoupon = isShareCoupon;
    }

    public String getIsShareCoupon() {
        return isShareCoupon;
    }

    public void setRaffleUrl(String raffleUrl) {
        this.raffleUrl = raffleUrl;
    }

    public int getRaffleChance() {
        return raffleChance;
    }

    public void setRaffleAd(String raffleAd) {
        this.raffleAd = raffleAd;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getRaffleUrl() {
        return raffleUrl;
    }

    public String getRaffleAd() {
        return raffleAd;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setAddUpTip(String addUpTip) {
        this.addUpTip = addUpTip;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setAddUpUrl(String addUpUrl) {
        this.addUpUrl = addUpUrl;

    }

    public String getAddUpTip() {
        return addUpTip;
    }

    public String getAddUpUrl() {
        return addUpUrl;
    }
}

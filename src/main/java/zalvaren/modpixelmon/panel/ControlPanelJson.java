/*
 * Holds the three panel values as plain strings; Gson fills the fields by name from downloaded or
 * stored JSON, and any field absent from that JSON stays null.
 */
package zalvaren.modpixelmon.panel;

public class ControlPanelJson {
    private String messageCrossPromotion;
    private String crossPromotion;
    /**
     * MainActivity loads its interstitial only when this equals "Y".
     */
    private String activateAds;

    public String getMessageCrossPromotion() {
        return messageCrossPromotion;
    }

    public void setMessageCrossPromotion(String messageCrossPromotion) {
        this.messageCrossPromotion = messageCrossPromotion;
    }

    public String getCrossPromotion() {
        return crossPromotion;
    }

    public void setCrossPromotion(String crossPromotion) {
        this.crossPromotion = crossPromotion;
    }

    public String getActivateAds() {
        return activateAds;
    }

    public void setActivateAds(String activateAds) {
        this.activateAds = activateAds;
    }
}

/*
 * Plain holder for the shopping uuid, which FidelityManagement persists as the beacon uuid to
 * range for, plus the two card integers cardMax and valueCard.
 */
package net.ralleria.wereldhaveshoppinglibrary.object.fidelity;

public class Infos {
    private String uuid;
    private Integer cardMax;
    private Integer valueCard;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getCardMax() {
        return cardMax;
    }

    public void setCardMax(Integer cardMax) {
        this.cardMax = cardMax;
    }

    public Integer getValueCard() {
        return valueCard;
    }

    public void setValueCard(Integer valueCard) {
        this.valueCard = valueCard;
    }
}

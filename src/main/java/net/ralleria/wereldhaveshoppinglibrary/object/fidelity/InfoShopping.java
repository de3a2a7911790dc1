/*
 * Pairs the shopping-center info with its list of beacon rows; FidelityManagement.setInfoShopping
 * reads getInfo().getUuid() from it to store the shopping uuid.
 */
package net.ralleria.wereldhaveshoppinglibrary.object.fidelity;

import java.util.List;

public class InfoShopping {
    private Infos info;
    private List<BeaconDB> beaconShoppingList;

    public Infos getInfo() {
        return info;
    }

    public void setInfo(Infos info) {
        this.info = info;
    }

    public List<BeaconDB> getBeaconShoppingList() {
        return beaconShoppingList;
    }

    public void setBeaconShoppingList(List<BeaconDB> beaconShoppingList) {
        this.beaconShoppingList = beaconShoppingList;
    }
}

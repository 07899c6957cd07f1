/*
 * Picker entry that pairs a country name with its code; the picker shows only the name, while
 * countryCode travels with the chosen item.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.entity;

public class Country implements jp.bigkoo.pickerview.model.IPickerViewData {

    public String country;
    public String countryCode;

    public Country(String country, String countryCode) {
        this.country = country;
        this.countryCode = countryCode;
    }

    public Country() {
    }

    /**
     * Returns null when the object came from the no-argument constructor and country was never
     * set.
     */
    @Override
    public String getPickerViewText() {
        return this.country;
    }
}

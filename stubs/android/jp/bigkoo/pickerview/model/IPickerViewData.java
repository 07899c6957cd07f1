package jp.bigkoo.pickerview.model;

/**
 * Stand-in for the picker library's IPickerViewData (not served here): an option that gives its
 * own text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}

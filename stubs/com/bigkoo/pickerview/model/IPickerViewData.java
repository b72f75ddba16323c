// Stand-in for the bigkoo Android-PickerView library: an item that tells the picker its own label.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}

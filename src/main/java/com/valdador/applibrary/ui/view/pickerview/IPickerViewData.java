package com.valdador.applibrary.ui.view.pickerview;

/**
 * An item that supplies its own label to the picker wheels. Other items are shown with
 * toString().
 */
public interface IPickerViewData {

    String getPickerViewText();
}

/*
 * Shows a dialog anchored to the bottom with three wheels filled from nested lists. setPicker
 * stores the lists and fills every wheel from position 0. Wheel listeners refill the lower wheels
 * when linkage is on, and fillWheel2 and fillWheel3 choose which inner list each wheel shows. A
 * wheel whose level list is null is hidden. Both buttons dismiss the dialog, and only the submit
 * button reports the current positions.
 */
package com.valdador.applibrary.ui.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valdador.applibrary.R;
import com.valdador.applibrary.adapter.wheel.ArrayWheelAdapter;
import com.valdador.applibrary.ui.view.pickerview.lib.WheelView;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.ArrayList;

/**
 * Bottom dialog with up to three wheels (e.g. province > city > district). With linkage on, the
 * second wheel shows the children of the first wheel's item and the third those of the second.
 * The confirm button reports the three selected positions.
 */
public class OptionsPickerView<T> implements View.OnClickListener {

    /**
     * Told the selected positions of the three wheels when the user confirms.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    private Dialog dialog;
    private TextView titleView;
    private WheelView wheel1;
    private WheelView wheel2;
    private WheelView wheel3;

    private ArrayList<T> options1Items;
    /**
     * With linkage, entry i is the second wheel's list while the first wheel is at i; without
     * linkage only entry 0 is ever read.
     */
    private ArrayList<ArrayList<T>> options2Items;
    /**
     * Indexed by the first and then the second wheel's positions, with entry [0][0] alone used
     * without linkage.
     */
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener onOptionsSelectListener;

    public OptionsPickerView(Context context) {
        View contentView = LayoutUtils.inflate(context, R.layout.view_options_picker);
        titleView = contentView.findViewById(R.id.id_picker_title_view);
        wheel1 = contentView.findViewById(R.id.id_picker_options1);
        wheel2 = contentView.findViewById(R.id.id_picker_options2);
        wheel3 = contentView.findViewById(R.id.id_picker_options3);
        contentView.findViewById(R.id.id_picker_cancel_view).setOnClickListener(this);
        contentView.findViewById(R.id.id_picker_submit_view).setOnClickListener(this);

        dialog = new Dialog(context, R.style.picker_dialog_style);
        dialog.setContentView(contentView);
        // Tapping outside the dialog also closes it without reporting a selection.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height shows the dialog as a sheet along
            // the screen's lower edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        wheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    // A new first-level choice resets both lower wheels to their first item, as
                    // their old positions belong to other lists.
                    fillWheel2(index, 0);
                    fillWheel3(index, 0, 0);
                }
            }
        });
        wheel2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    // Reads the first wheel's current position so the third wheel shows children
                    // of the chosen second-level item.
                    fillWheel3(wheel1.getCurrentItem(), index, 0);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * @param linkage true when each list below the first holds the children of the list above it
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wheel1.setAdapter(new ArrayWheelAdapter<T>(options1Items));
        // All wheels start at position 0 whenever new data is set.
        fillWheel2(0, 0);
        fillWheel3(0, 0, 0);
    }

    /**
     * Puts the wheels on the given positions.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setCurrentItem(option1);
        // Uses the position the first wheel reports after being set, not option1, to choose the
        // lists of the lower wheels.
        fillWheel2(wheel1.getCurrentItem(), option2);
        fillWheel3(wheel1.getCurrentItem(), wheel2.getCurrentItem(), option3);
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setCyclic(cyclic);
        wheel2.setCyclic(cyclic);
        wheel3.setCyclic(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.onOptionsSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void fillWheel2(int option1, int option2) {
        ArrayList<T> items = null;
        if (options2Items != null) {
            // Without linkage the second wheel always shows list 0, whatever the first wheel
            // shows.
            int index = linkage ? option1 : 0;
            // An index past the end leaves items null, and the wheel gets an adapter over null.
            if (index < options2Items.size()) {
                items = options2Items.get(index);
            }
        }
        wheel2.setAdapter(new ArrayWheelAdapter<T>(items));
        wheel2.setCurrentItem(option2);
        // The wheel is hidden only when the whole level is null; an unmatched index leaves it
        // visible.
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
    }

    private void fillWheel3(int option1, int option2, int option3) {
        ArrayList<T> items = null;
        if (options3Items != null) {
            int index1 = linkage ? option1 : 0;
            int index2 = linkage ? option2 : 0;
            // Each nesting level is bounds-checked, and the outer entry is null-checked, before
            // the inner list is read.
            if (index1 < options3Items.size() && options3Items.get(index1) != null
                    && index2 < options3Items.get(index1).size()) {
                items = options3Items.get(index1).get(index2);
            }
        }
        wheel3.setAdapter(new ArrayWheelAdapter<T>(items));
        wheel3.setCurrentItem(option3);
        // As with the second wheel, it is hidden only when no third level was given.
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the submit button reports, and only if a listener is set; the cancel button just
        // falls through to dismiss.
        if (viewId == R.id.id_picker_submit_view && onOptionsSelectListener != null) {
            onOptionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(),
                    wheel3.getCurrentItem());
        }
        dismiss();
    }
}

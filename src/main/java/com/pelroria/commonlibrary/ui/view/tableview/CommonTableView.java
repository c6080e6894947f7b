/*
 * Draws a table as a fixed header row above a ListView of rows. setValue stores the column names
 * and rows in fields, rebuilds the header cells and tells the inner adapter to redraw; the adapter
 * reads those same fields, so a row's cells always follow the last setValue or release. Both the
 * header and the data cells come from newCell, which gives each cell an equal weighted share of
 * its row. Row taps and long presses are passed on with the row's position and data.
 */
package com.pelroria.commonlibrary.ui.view.tableview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.table.OnTableViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The default table of a table page: a header row with the column names over a list with one row
 * per data item, each cell in an equal share of the width. Row taps go to the listener.
 */
public class CommonTableView extends LinearLayout implements ITableView, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private final LinearLayout mHeaderRow;
    private final ListView mListView;
    /**
     * Reads mColumnNames and mDatas through the outer instance instead of holding its own copy.
     */
    private final RowAdapter mAdapter = new RowAdapter();
    /**
     * Never null: setValue swaps a null for an empty list and release resets it.
     */
    private List<String> mColumnNames = new ArrayList<>();
    private List<List<Object>> mDatas = new ArrayList<>();
    private OnTableViewListener mOnTableViewListener;

    public CommonTableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHeaderRow = new LinearLayout(context);
        mHeaderRow.setOrientation(HORIZONTAL);
        mHeaderRow.setBackgroundColor(getResources().getColor(R.color.table_header_bg_color));
        addView(mHeaderRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView = new ListView(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * The table config is not read; the look is fixed in code.
     */
    @Override
    public void initConfig(TableModelMessage tableModelMessage) {
    }

    @Override
    public void setOnTableViewListener(OnTableViewListener onTableViewListener) {
        mOnTableViewListener = onTableViewListener;
    }

    @Override
    public void setValue(List<String> columnNames, List<List<Object>> datas) {
        try {
            // The given lists are kept by reference, so a later change to them shows up on the
            // next redraw.
            mColumnNames = columnNames != null ? columnNames : new ArrayList<String>();
            mDatas = datas != null ? datas : new ArrayList<List<Object>>();
            // Clearing first stops the headers of an earlier table from piling up.
            mHeaderRow.removeAllViews();
            for (String columnName : mColumnNames) {
                mHeaderRow.addView(newCell(columnName, true));
            }
            mAdapter.notifyDataSetChanged();
            if (mOnTableViewListener != null) {
                mOnTableViewListener.onTableShowSuccess();
            }
        } catch (Exception e) {
            // Any exception thrown while building is reported with its message instead of success;
            // by then the fields may already hold the new data.
            if (mOnTableViewListener != null) {
                mOnTableViewListener.onTableShowFailed(e.getMessage());
            }
        }
    }

    @Override
    public void release() {
        // Empties the header and the list while keeping the view ready for another setValue.
        mColumnNames = new ArrayList<>();
        mDatas = new ArrayList<>();
        mHeaderRow.removeAllViews();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnTableViewListener != null) {
            // The position indexes mDatas directly, which holds because this list has no header or
            // footer views.
            mOnTableViewListener.OnTableRowClick(position, mDatas.get(position));
        }
    }

    /**
     * With no answer from the listener the long press is not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnTableViewListener != null) {
            Boolean consumed = mOnTableViewListener.OnTableRowLongClick(position, mDatas.get(position));
            // A null answer counts as not consumed.
            return consumed != null && consumed;
        }
        return false;
    }

    private TextView newCell(Object value, boolean isHeader) {
        TextView cell = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setText(value == null ? "" : String.valueOf(value));
        cell.setTextColor(getResources().getColor(isHeader ? R.color.table_header_text_color : R.color.table_text_color));
        // A width of 0 with a weight of 1 splits the row evenly, so four cells each get a quarter
        // of it.
        cell.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    /**
     * One horizontal row per data item; a row shorter than the header leaves its last cells empty.
     */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on every call.
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            List<Object> data = mDatas.get(position);
            // A row gets as many cells as the longer of the header and its data. With 3 columns
            // and 2 values the third cell is blank; with 5 values all 5 show; a null row gets 3
            // blank cells.
            int columns = Math.max(mColumnNames.size(), data == null ? 0 : data.size());
            for (int i = 0; i < columns; i++) {
                row.addView(newCell(data != null && i < data.size() ? data.get(i) : null, false));
            }
            return row;
        }
    }
}

/*
 * Feeds a sectioned list from one page of the category tree: the page's children are the sections,
 * and each section's children are its rows. The base adapter asks this class for section counts,
 * row counts and views. Each row reads the shared static CHOOSE_CLASSIFY_ID to decide whether it
 * is drawn selected, and a tap writes its id there and calls the optional callback. Other rows
 * change their look only when the list next rebinds them.
 */
package com.valdador.moduleuser.adapter.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdador.applibrary.ui.view.listview.SectionedBaseAdapter;
import com.valdador.moduleuser.R;
import com.valdador.moduleuser.entity.UserClassifyInfo;
import com.valdador.moduleuser.extend.multipage.ChooseUserClassifyExtend;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand list of one category page: per section a header row followed by its categories.
 * Tapping a category makes it the chosen one (ChooseUserClassifyExtend.CHOOSE_CLASSIFY_ID); the
 * chosen category is drawn selected.
 */
public class MainClassifySectionedAdapter extends SectionedBaseAdapter {

    private Context mContext;
    private List<UserClassifyInfo> sections;
    private ChooseUserClassifyExtend chooseUserClassifyExtend;

    public MainClassifySectionedAdapter(Context context, UserClassifyInfo page) {
        this.mContext = context;
        // A null page, or a page without children, gives an empty list, so getSectionCount returns
        // 0 instead of failing.
        this.sections = page != null && page.getChild() != null ? page.getChild() : new ArrayList<UserClassifyInfo>();
    }

    public void setChooseUserClassifyExtend(ChooseUserClassifyExtend chooseUserClassifyExtend) {
        this.chooseUserClassifyExtend = chooseUserClassifyExtend;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    /**
     * Number of categories in a section, not counting its header row.
     */
    @Override
    public int getCountForSection(int section) {
        // A section with no child list counts as having no rows.
        List<UserClassifyInfo> items = sections.get(section).getChild();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int section, int position) {
        return sections.get(section).getChild().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return sections.get(section).getChild().get(position).getId();
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are not clickable as items.
        return !isSectionHeader(position);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_classify_section, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.classify_section_name_view);
        nameView.setText(sections.get(section).getName());
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // A recycled view is rebound; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_classify_item, parent, false);
        }
        final UserClassifyInfo item = sections.get(section).getChild().get(position);
        TextView nameView = convertView.findViewById(R.id.classify_item_name_view);
        nameView.setText(item.getName());
        // The chosen id is a nullable Integer and is checked for null before the comparison
        // unboxes it.
        Integer chosenId = ChooseUserClassifyExtend.CHOOSE_CLASSIFY_ID;
        nameView.setSelected(chosenId != null && chosenId == item.getId());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before the callback runs, so the callback already sees the new
                // choice.
                ChooseUserClassifyExtend.CHOOSE_CLASSIFY_ID = item.getId();
                if (chooseUserClassifyExtend != null) {
                    chooseUserClassifyExtend.chooseClassify(item.getName());
                }
            }
        });
        return convertView;
    }
}

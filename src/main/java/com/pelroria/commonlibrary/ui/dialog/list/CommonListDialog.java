/*
 * Wraps a ListView of ListDialogItemMessage entries in a CommonModelDialogBuilder, obtained from
 * DialogUtil.showViewDialog with the message's title. initDialog stores the context and message,
 * then initListView builds the adapter and the list and prepares the builder. This object listens
 * to the list itself and passes each click or long press, together with the item at that position,
 * to the listener set through setOnListDialogClick.
 */
package com.pelroria.commonlibrary.ui.dialog.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.adapter.dialog.CommonListViewAdapter;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogItemMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogMessage;
import com.pelroria.commonlibrary.inter.OnItemClickListener;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.util.DialogUtil;

import java.util.List;

/**
 * Shows a list in a CommonModelDialogBuilder dialog; the listener decides whether an item click or
 * long press dismisses it. initDialog must run before show, isShow or getBuilder, since builder is
 * null until then.
 */
@SuppressLint("ResourceAsColor")
public class CommonListDialog implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Context mContext;
	private CommonModelDialogBuilder builder;
	private ListView mListView;
	private List<ListDialogItemMessage> dialogItemMessages;
	private CommonListViewAdapter commonListViewAdapter;
	private OnItemClickListener mOnItemClickListener;
	private ListDialogMessage listDialogMessage;

	/**
	 * Returns an empty instance; every field stays null until initDialog.
	 */
	public static CommonListDialog newInstance() {
		return new CommonListDialog();
	}

	public void initDialog(Context mContext, ListDialogMessage listDialogMessage) {
		this.mContext = mContext;
		this.listDialogMessage = listDialogMessage;
		// The same list backs the adapter and the position lookup in the click handlers, which
		// keeps the two in step.
		dialogItemMessages = listDialogMessage.getListDialogItems();
		initListView();
	}

	private void initListView() {
		mListView = new ListView(mContext);
		commonListViewAdapter = new CommonListViewAdapter(mContext, dialogItemMessages,
				R.layout.item_adapter_common_list_dialog);
		mListView.setAdapter(commonListViewAdapter);
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(android.R.color.transparent);
		mListView.setSelector(android.R.color.transparent);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		builder = DialogUtil.showViewDialog(mContext, listDialogMessage.getTitle(), mListView);
		// Lays out the dialog with the list here, so show only has to display it.
		builder.initDialog();
	}

	public CommonModelDialogBuilder getBuilder() {
		return builder;
	}

	public CommonModelDialogBuilder show() {
		builder.show();
		return builder;
	}

	public boolean isShow() {
		return builder.isShowing();
	}

	public CommonModelDialogBuilder dismiss() {
		// Returns null without error if initDialog never ran.
		if (builder != null) {
			builder.dismiss();
		}
		return builder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mOnItemClickListener != null) {
			// Position indexes dialogItemMessages directly; no header views are added to
			// mListView, so positions match the list. Clicks are ignored while no listener is set.
			mOnItemClickListener.onItemClick(parent, view, position, id, dialogItemMessages.get(position));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemLongClick(parent, view, position, id, dialogItemMessages.get(position));
		}
		// Returning false reports the long press as not consumed.
		return false;
	}
	
	/**
	 * Can be set before or after initDialog, since the handlers read the field when an event
	 * arrives.
	 */
	public CommonListDialog setOnListDialogClick(OnItemClickListener mOnItemClickListener){
		this.mOnItemClickListener = mOnItemClickListener;
		return this;
	}
}

/*
 * Builds a model dialog from a fixed layout with an optional title, optional content and up to
 * three buttons (left, right and center). The setters only record text, views, listeners and the
 * button-row flag in fields. Nothing reaches the screen until initDialog inflates the layout,
 * sizes the window and applies those fields, so any setter that feeds it must be called before
 * that. show and dismiss then act on the Dialog created in the constructor with the library style.
 * hideButton, findViewById and the button map all depend on initDialog having run.
 */
package com.pelroria.commonlibrary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.dialog.emnu.CommonButtonType;
import com.pelroria.commonlibrary.ui.dialog.impl.CommonDialogClickListener;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonModelDialogBuilder implements ICommonDialogBuilder {
	private Context context;
	private Dialog dialog;
	private View dialogView;
	private String title, content, leftButtonText, rightButtonText, centerButtonText;
	private CommonDialogClickListener leftButtonClickListener, rightButtonClickListener, centerButtonClickListener;
	private View titleView;
	private View contentView;
	private TextView titleTextView;
	private TextView contentTextView;
	private LinearLayout titleLayout;
	private LinearLayout contentLayout;
	/**
	 * Read only in initDialog; true keeps the whole button row visible.
	 */
	private boolean isShowButton = true;
	/**
	 * Filled by setButton during initDialog and keyed by button position. A button whose text was
	 * null is never added, so hideButton ignores it.
	 */
	private Map<CommonButtonType, TextView> buttonMap = new HashMap<>();

	public CommonModelDialogBuilder(Context context) {
		this.context = context;
		this.dialog = new Dialog(context, R.style.common_dialog_builder);
	}

	@Override
	public ICommonDialogBuilder setTitle(Object title) {
		// A null argument leaves the earlier title in place. An Integer is read as a string
		// resource ID, and anything else goes through String.valueOf, so setTitle(3.5) yields
		// "3.5".
		if (title != null) {
			if (title instanceof Integer) {
				this.title = context.getString((Integer) title);
			} else {
				this.title = String.valueOf(title);
			}
		}
		return this;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public ICommonDialogBuilder setTitleView(View view) {
		// A title view set here wins over the title text in initDialog, which then hides the text
		// view.
		this.titleView = view;
		return this;
	}

	@Override
	public ICommonDialogBuilder setTitleLayout(int layoutId) {
		// Inflates now and replaces any view set through setTitleView; whichever of the two is
		// called last wins.
		this.titleView = LayoutUtils.inflate(context, layoutId);
		return this;
	}

	@Override
	public ICommonDialogBuilder setContent(Object content) {
		// Same conversion as setTitle: an Integer is treated as a string resource and null is
		// ignored.
		if (content != null) {
			if (content instanceof Integer) {
				this.content = context.getString((Integer) content);
			} else {
				this.content = String.valueOf(content);
			}
		}
		return this;
	}

	@Override
	public ICommonDialogBuilder setContentView(View view) {
		this.contentView = view;
		return this;
	}

	@Override
	public ICommonDialogBuilder setContentLayout(int layoutId) {
		this.contentView = LayoutUtils.inflate(context, layoutId);
		return this;
	}

	@Override
	public boolean isShowing() {
		return dialog.isShowing();
	}

	@Override
	public ICommonDialogBuilder show() {
		if (dialog != null) {
			dialog.show();
		}
		return this;
	}

	@Override
	public ICommonDialogBuilder dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		return this;
	}

	@Override
	public ICommonDialogBuilder hideButton(CommonButtonType commonButtonType) {
		// Looks up the TextView that setButton registered. It therefore acts only after
		// initDialog, and only on buttons that were given text.
		TextView textView = buttonMap.get(commonButtonType);
		if (textView != null)
			textView.setVisibility(View.GONE);
		return this;
	}

	@Override
	public ICommonDialogBuilder setShowButtonLayout(boolean isShowButton) {
		// Must be called before initDialog, the only place the flag is read.
		this.isShowButton = isShowButton;
		return this;
	}

	@Override
	public ICommonDialogBuilder setLeftButton(Object text, CommonDialogClickListener dialogClickListener) {
		if (text != null) {
			if (text instanceof Integer) {
				this.leftButtonText = context.getString((Integer) text);
			} else {
				this.leftButtonText = String.valueOf(text);
			}
		}
		// The listener is stored even when text is null. With null text, initDialog hides this
		// button and the listener is never attached.
		this.leftButtonClickListener = dialogClickListener;
		return this;
	}

	@Override
	public ICommonDialogBuilder setRightButton(Object text, CommonDialogClickListener dialogClickListener) {
		if (text != null) {
			if (text instanceof Integer) {
				this.rightButtonText = context.getString((Integer) text);
			} else {
				this.rightButtonText = String.valueOf(text);
			}
		}
		this.rightButtonClickListener = dialogClickListener;
		return this;
	}

	@Override
	public ICommonDialogBuilder setCenterButton(Object text, CommonDialogClickListener dialogClickListener) {
		if (text != null) {
			if (text instanceof Integer) {
				this.centerButtonText = context.getString((Integer) text);
			} else {
				this.centerButtonText = String.valueOf(text);
			}
		}
		this.centerButtonClickListener = dialogClickListener;
		return this;
	}

	@Override
	public Dialog getDialog() {
		return dialog;
	}

	@Override
	public ICommonDialogBuilder setCancelable(boolean isCancelable) {
		// Applied to the Dialog at once, so unlike the text setters this works before or after
		// initDialog.
		dialog.setCancelable(isCancelable);
		return this;
	}

	@Override
	public ICommonDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	@Override
	public <T extends View> T findViewById(int viewId) {
		// dialogView exists only after initDialog inflates it.
		return dialogView.findViewById(viewId);
	}

	@Override
	public ICommonDialogBuilder initDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.common_model_dialog, null);
		dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The context must be an Activity, because the cast is what gives access to the display
		// size.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Dialog width is the screen width minus 40dp
		int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
		// For example, at density 2.0 the 40dp margin is 80px, so a 1080px-wide display gives a
		// 1000px-wide dialog.
		params.width = d.getWidth() - px;
		dialog.getWindow().setAttributes(params);
		titleLayout = findViewById(R.id.id_common_dialog_title_layout);
		titleTextView = findViewById(R.id.id_common_dialog_title_text_view);
		contentLayout = findViewById(R.id.id_common_dialog_content_layout);
		contentTextView = findViewById(R.id.id_common_dialog_content_text_view);
		// A custom title view takes precedence; otherwise the stored title text, possibly null, is
		// shown.
		if (titleView != null) {
			titleLayout.addView(titleView);
			titleTextView.setVisibility(View.GONE);
		} else {
			titleTextView.setText(title);
			titleTextView.setVisibility(View.VISIBLE);
		}
		if (contentView != null) {
			// Custom content fills the content layout in both directions and hides the default
			// text view.
			contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			contentTextView.setVisibility(View.GONE);
		} else {
			contentTextView.setText(content);
			contentTextView.setVisibility(View.VISIBLE);
		}
		setButton(leftButtonText, leftButtonClickListener, R.id.id_common_dialog_left_button_view);
		setButton(rightButtonText, rightButtonClickListener, R.id.id_common_dialog_right_button_view);
		setButton(centerButtonText, centerButtonClickListener, R.id.id_common_dialog_center_button_view);
		// Hides the whole button row, including buttons that have text.
		if (!isShowButton) {
			findViewById(R.id.id_common_dialog_button_layout).setVisibility(View.GONE);
		}
		dialog.setContentView(dialogView);
		return this;
	}

	/**
	 * Non-null text registers the button in buttonMap under its position, sets its label and
	 * attaches the listener if there is one; null text hides the view. viewId must be one of the
	 * three button IDs in the inflated layout.
	 */
	public void setButton(String text, final CommonDialogClickListener dialogClickListener, int viewId) {
		if (text != null) {
			final TextView buttonView = findViewById(viewId);
			if (viewId == R.id.id_common_dialog_left_button_view) {
				buttonMap.put(CommonButtonType.LEFT_BUTTON, buttonView);
			} else if (viewId == R.id.id_common_dialog_right_button_view) {
				buttonMap.put(CommonButtonType.RIGHT_BUTTON, buttonView);
			} else if (viewId == R.id.id_common_dialog_center_button_view) {
				buttonMap.put(CommonButtonType.CENTER_BUTTON, buttonView);
			}
			buttonView.setText(text);
			if (dialogClickListener != null) {
				buttonView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The label is read at click time, so a later setText on this view changes
						// what the listener receives. The handler does not dismiss the dialog
						// itself.
						dialogClickListener.onClick(CommonModelDialogBuilder.this, dialog, buttonView.getText()
								.toString());
					}
				});
			}
		} else {
			findViewById(viewId).setVisibility(View.GONE);
		}
	}
}

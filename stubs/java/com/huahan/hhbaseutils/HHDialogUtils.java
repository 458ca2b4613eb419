// Stand-in for the huahan base library (not on any registry): confirm dialogs and item-list dialogs built in code.
package com.huahan.hhbaseutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.imp.HHDialogOperListener;

public class HHDialogUtils {

	private static final int DIVIDER_COLOR = 0xFFE5E5E5;
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int BUTTON_TEXT_COLOR = 0xFF1E88E5;

	/**
	 * A dialog with an optional title, a message and a left (negative) and right (positive)
	 * button, worded by the app's "cancel" and "sure" strings unless set. A button whose listener
	 * is null just closes the dialog; otherwise the listener gets the dialog and closes it itself.
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String leftText;
		private String rightText;
		private HHDialogListener positiveListener;
		private HHDialogListener negativeListener;
		private boolean showAllButton = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** Text of the left (cancel) button. */
		public Builder setLeftBottonText(String text) {
			this.leftText = text;
			return this;
		}

		/** Text of the right (confirm) button. */
		public Builder setRightBottonText(String text) {
			this.rightText = text;
			return this;
		}

		public Builder setPositiveListener(HHDialogListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeListener(HHDialogListener listener) {
			this.negativeListener = listener;
			return this;
		}

		/** True shows both buttons, false only the right (confirm) one. */
		public Builder isShowAllBotton(boolean showAll) {
			this.showAllButton = showAll;
			return this;
		}

		public Dialog createOptionDialog() {
			final Dialog dialog = newDialog(context);
			int padding = HHDensityUtils.dip2px(context, 20);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundDrawable(roundedBackground(context));

			if (!TextUtils.isEmpty(title)) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextColor(TEXT_COLOR);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				titleView.setGravity(Gravity.CENTER);
				titleView.setPadding(padding, padding, padding, 0);
				root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setTextColor(TEXT_COLOR);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			messageView.setGravity(Gravity.CENTER);
			messageView.setPadding(padding, padding, padding, padding);
			root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			root.addView(divider(context, DIVIDER_COLOR), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

			LinearLayout buttonLayout = new LinearLayout(context);
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			int buttonHeight = HHDensityUtils.dip2px(context, 45);
			if (showAllButton) {
				TextView leftView = button(context, TextUtils.isEmpty(leftText) ? context.getString(HHSystemUtils.getResourceID(context, "cancel", "string")) : leftText);
				leftView.setTextColor(TEXT_COLOR);
				setClick(leftView, dialog, negativeListener);
				buttonLayout.addView(leftView, new LinearLayout.LayoutParams(0, buttonHeight, 1));
				buttonLayout.addView(divider(context, DIVIDER_COLOR), new LinearLayout.LayoutParams(1, buttonHeight));
			}
			TextView rightView = button(context, TextUtils.isEmpty(rightText) ? context.getString(HHSystemUtils.getResourceID(context, "sure", "string")) : rightText);
			setClick(rightView, dialog, positiveListener);
			buttonLayout.addView(rightView, new LinearLayout.LayoutParams(0, buttonHeight, 1));
			root.addView(buttonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.setContentView(root);
			setWidth(dialog, HHScreenUtils.getScreenWidth(context) * 4 / 5);
			return dialog;
		}
	}

	/**
	 * A dialog listing items (from a string-array resource when the sources type is 0); clicking
	 * one gives the dialog and its position to the item listener, which closes the dialog itself.
	 */
	public static class BuilderOper {
		private final Context context;
		private int sourcesType;
		private int resID;
		private int dpMargin = 30;
		private int dpPadding = 12;
		private int textSize = 16;
		private int dividerColorID;
		private int textColorID;
		private HHDialogOperListener itemClickListener;

		public BuilderOper(Context context) {
			this.context = context;
		}

		/** 0: the items are the string-array resource given by {@link #setResID(int)}. */
		public BuilderOper setSourcesType(int sourcesType) {
			this.sourcesType = sourcesType;
			return this;
		}

		public BuilderOper setResID(int resID) {
			this.resID = resID;
			return this;
		}

		/** Space in dp between the dialog and each side of the screen. */
		public BuilderOper setDpMargin(int dpMargin) {
			this.dpMargin = dpMargin;
			return this;
		}

		/** Space in dp above and below each item's text. */
		public BuilderOper setDpPadding(int dpPadding) {
			this.dpPadding = dpPadding;
			return this;
		}

		/** Item text size in sp. */
		public BuilderOper setTextSize(int textSize) {
			this.textSize = textSize;
			return this;
		}

		/** Colour resource of the lines between items. */
		public BuilderOper setDividerColor(int colorResID) {
			this.dividerColorID = colorResID;
			return this;
		}

		/** Colour resource of the item text. */
		public BuilderOper setTextColor(int colorResID) {
			this.textColorID = colorResID;
			return this;
		}

		public BuilderOper setItemClickListener(HHDialogOperListener listener) {
			this.itemClickListener = listener;
			return this;
		}

		public Dialog createOperDialog() {
			final Dialog dialog = newDialog(context);
			String[] items = sourcesType == 0 && resID != 0 ? context.getResources().getStringArray(resID) : new String[0];
			int dividerColor = dividerColorID == 0 ? DIVIDER_COLOR : ContextCompat.getColor(context, dividerColorID);
			int textColor = textColorID == 0 ? TEXT_COLOR : ContextCompat.getColor(context, textColorID);
			int padding = HHDensityUtils.dip2px(context, dpPadding);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundDrawable(roundedBackground(context));
			for (int i = 0; i < items.length; i++) {
				if (i > 0) {
					root.addView(divider(context, dividerColor), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				}
				TextView itemView = new TextView(context);
				itemView.setText(items[i]);
				itemView.setTextColor(textColor);
				itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				itemView.setGravity(Gravity.CENTER);
				itemView.setPadding(padding, padding, padding, padding);
				final int position = i;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onClick(dialog, position);
						} else {
							dialog.dismiss();
						}
					}
				});
				root.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(root);
			setWidth(dialog, HHScreenUtils.getScreenWidth(context) - 2 * HHDensityUtils.dip2px(context, dpMargin));
			return dialog;
		}
	}

	private static Dialog newDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return dialog;
	}

	private static void setWidth(Dialog dialog, int width) {
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width;
			window.setAttributes(params);
		}
	}

	private static GradientDrawable roundedBackground(Context context) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setCornerRadius(HHDensityUtils.dip2px(context, 8));
		return drawable;
	}

	private static View divider(Context context, int color) {
		View view = new View(context);
		view.setBackgroundColor(color);
		return view;
	}

	private static TextView button(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(BUTTON_TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	private static void setClick(final View view, final Dialog dialog, final HHDialogListener listener) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, view);
				} else {
					dialog.dismiss();
				}
			}
		});
	}
}

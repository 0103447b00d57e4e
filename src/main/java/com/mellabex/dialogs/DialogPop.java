package com.mellabex.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.mellabex.R;
import com.mellabex.utils.Utils;

/**
 * Builds app-styled alert dialogs and applies the bundled font to their message and buttons.
 */
public class DialogPop {
	private AlertDialog alertDialog;
	
	/**
	 * Shows a popup with a positive and a negative button, in place of the
	 * dialog of an earlier call.
	 * 
	 * @param context
	 * 		An object holding the current context
	 * 
	 * @param callback
	 * 		The callbacks for UI action
	 */
	public void alertPopupWithTwoButton(final Context context, String title, String message, String positiveButton, String negativeButton, final Callback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						callback.onPositiveClick();
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						callback.onNegativeClick();
						break;
					default:
						break;
				}
			}
		};

		// An empty or null title is skipped so no empty title bar appears.
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);

		builder.setMessage(message);
		builder.setPositiveButton(positiveButton, listener);
		builder.setNegativeButton(negativeButton, listener);

		// Each call builds its own dialog, so the title, button labels and callback are this
		// call's; an earlier one still showing is dismissed.
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
		alertDialog = builder.create();

		alertDialog.show();

		// Loaded from assets on every call; a missing font file throws a RuntimeException.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");

		// Looked up after show() because the dialog's views are created when it is first shown.
		TextView messageText = alertDialog.getWindow().findViewById(android.R.id.message);
		Button btnOk = alertDialog.getWindow().findViewById(android.R.id.button1);
		Button btnCancel = alertDialog.getWindow().findViewById(android.R.id.button2);

		messageText.setTypeface(font);
		btnOk.setTypeface(font);
		btnCancel.setTypeface(font);
	}

	/**
	 * Shows a non-cancellable dialog with a multi-line note field; the callback receives the note
	 * trimmed, and the dialog closes.
	 */
	public void alertPopupWithEditText(final Context context, String title, String message, String positiveButton, String negativeButton, final CallbackListener callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 25 dp side margins, converted to pixels for the current screen density.
		params.setMargins(Utils.dp2px(context, 25.0F), 0, Utils.dp2px(context, 25.0F), 0);

		final EditText input = new EditText(context);
		input.setLayoutParams(params);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		input.setSingleLine(false);
		input.setHint(R.string.close_reason);
		input.setMaxLines(4);
		layout.addView(input);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					// Not reached, because onShow replaces the positive button's click handler.
					case DialogInterface.BUTTON_POSITIVE:
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						callback.onNegativeClick();
						break;
					default:
						break;
				}
			}
		};

		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);

		builder.setMessage(message);
		builder.setPositiveButton(positiveButton, null);
		builder.setNegativeButton(negativeButton, listener);

		AlertDialog dialog = builder.create();
		// The positive button gets its own listener so the dialog stays open when the note is empty
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The button is only available once the dialog is shown, hence this lookup in
				// onShow.
				Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Whitespace-only notes count as empty and keep the dialog open.
						if (!TextUtils.isEmpty(input.getText().toString().trim())) {
							callback.onPositiveClick(input.getText().toString().trim());
							dialog.dismiss();
						} else {
							Toast.makeText(context, "Please enter note", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		// Back presses and outside taps are ignored, so only the buttons can act.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.setView(layout);
		dialog.show();

		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");

		TextView messageText = dialog.getWindow().findViewById(android.R.id.message);
		Button btnOk = dialog.getWindow().findViewById(android.R.id.button1);
		Button btnCancel = dialog.getWindow().findViewById(android.R.id.button2);

		messageText.setTypeface(font);
		messageText.setTextColor(ContextCompat.getColor(context, R.color.disable_text_color));
		btnOk.setTypeface(font);
		btnCancel.setTypeface(font);
	}

	public interface Callback {
		void onPositiveClick();
		void onNegativeClick();
	}

	public interface CallbackListener {
		void onPositiveClick(String notes);
		void onNegativeClick();
	}
}

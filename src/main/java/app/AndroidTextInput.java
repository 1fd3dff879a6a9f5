/*
 * Bridges the game's text-input requests to Android views. Each request moves onto the UI thread
 * with runOnUiThread, and each answer moves back to the game's thread with Gdx.app.postRunnable,
 * so listeners never run on the UI thread. Only the latest dialog is remembered, and that is the
 * one hide dismisses.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;

import x3.TextInputDialogs;
import x3.TextInputListener;

/**
 * The text-input dialog on Android: an AlertDialog with one edit field that takes at most
 * maxLength characters. Each change goes to onInput and OK to onConfirm, both on the game's
 * thread. OK leaves the dialog open (the listener closes it with hide() once the text is
 * accepted); Cancel closes it and hands the starting text back.
 */
public class AndroidTextInput implements TextInputDialogs {

	private final Activity activity;
	private AlertDialog dialog;

	public AndroidTextInput(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void showTextInput(final String title, final String hint, final String text, final TextInputListener listener, final int maxLength) {
		// Android views may only be built and shown on the UI thread, and callers are on the
		// game's thread.
		activity.runOnUiThread(() -> {
			EditText field = new EditText(activity);
			// The filter also applies to the setText below, so a starting text longer than
			// maxLength is cut to fit.
			field.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
			field.setHint(hint);
			field.setText(text);
			field.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Copied into a String because the Editable keeps changing after this callback
					// returns.
					String value = s.toString();
					Gdx.app.postRunnable(() -> listener.onInput(value));
				}
			});
			// Not cancelable, so the back key or a touch outside cannot close the dialog without
			// going through a button. Cancel reports the starting text through onInput, and the
			// builder's default behaviour then dismisses the dialog.
			dialog = new AlertDialog.Builder(activity).setTitle(title).setView(field).setCancelable(false)
					.setPositiveButton(android.R.string.ok, null)
					.setNegativeButton(android.R.string.cancel, (d, which) -> Gdx.app.postRunnable(() -> listener.onInput(text)))
					.show();
			// set after show(), so that OK does not close the dialog by itself
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> Gdx.app.postRunnable(listener::onConfirm));
		});
	}

	@Override
	public void hide() {
		activity.runOnUiThread(() -> {
			// Null when showTextInput has never run.
			if (dialog != null)
				dialog.dismiss();
		});
	}
}

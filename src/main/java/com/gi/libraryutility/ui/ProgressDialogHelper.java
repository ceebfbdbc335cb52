/*
 * Shows one shared, non-cancelable dialog holding a spinner, first dismissing any earlier one.
 * Both showing and dismissing are tried directly first. If that throws, the same work is retried
 * through ActivityUtility's handler.
 */
package com.gi.libraryutility.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gi.libraryutility.main.ActivityUtility;

public class ProgressDialogHelper {

	static AlertDialog dialog;

	/**
	 * Show a non-cancelable progress dialog
	 */
	public static void show(Context context) {

		if (dialog != null) {
			try {
				dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ShowDialogTask task = new ShowDialogTask(context);
		task.run();
		// The task is retried through the handler only when the direct attempt threw. If no
		// ActivityUtility exists yet, post drops it and no dialog appears.
		if (!task.shown) {
			ActivityUtility.post(task);
		}
	}

	/**
	 * Dismiss any showed dialog
	 */
	public static void dismiss() {
		try {
			// When dialog is null this throws too, so the posted retry just swallows a second
			// failure.
			dialog.dismiss();

		} catch (Exception e) {
			ActivityUtility.post(new Runnable() {

				@Override
				public void run() {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
		}
	}

	public static class ShowDialogTask implements Runnable {

		private Context context;

		private boolean shown = false;

		public ShowDialogTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {

			try {
				// The static dialog is shown and stored before its content is set, so a later
				// failure can leave a visible, empty dialog.
				dialog = new AlertDialog.Builder(context).show();
				dialog.setCancelable(false);
				ProgressBar pd = new ProgressBar(context);
				pd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				dialog.setContentView(pd);
				// This is reached only when every step above completes.
				shown = true;
			}
			catch (Exception e) {
				e.printStackTrace();
				shown = false;
			}
		}
	}
}

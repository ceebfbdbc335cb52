package com.gi.realbetisbalompie.views;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gi.realbetisbalompie.HomeMenu;
import com.gi.realbetisbalompie.R;

/**
 * Class defining basic fragment with header.
 */
public abstract class BaseHeaderFragment extends Fragment {

	private static final String TAG = BaseHeaderFragment.class.getSimpleName();
	protected int titleResId;
	protected ProgressDialog loadingDialog;
	protected ProgressDialog noDataDialog;

	/**
	 * A titleResId of 0 or less leaves the current header text unchanged on resume.
	 */
	public BaseHeaderFragment(int titleResId) {
		this.titleResId = titleResId;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on the static HomeMenu.actionBar already having its custom header view.
		TextView headerTextView = (TextView) HomeMenu.actionBar.getCustomView().findViewById(R.id.textoCabecera);
		if (titleResId > 0) {
			headerTextView.setText(titleResId);
		}
		headerTextView.setVisibility(View.VISIBLE);
		
		if (shouldShowActionBar()) {
			HomeMenu.actionBar.show();
		}
	}

	/**
	 * True by default. Override it to return false to keep the ActionBar from
	 * being shown on resume.
	 */
	protected boolean shouldShowActionBar() {
		return true;
	}

	/**
	 * Shows Loading Dialog that blocks the screen until it is hidden.
	 */
	protected void showLoadingDialog() {
		try {
			loadingDialog = ProgressDialog.show(getActivity(), "Club Deportivo Ejemplo",
			"Cargando", true , true);
			loadingDialog.setContentView(R.layout.loading);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Hides the Loading Dialog and shows the No Data Dialog, which stays until
	 * its accept button is pressed.
	 */
	protected void showNoDataDialog() {
		try {
			// The loading dialog must have been shown first. Otherwise the exception is only
			// printed and no dialog appears.
			loadingDialog.dismiss();
			noDataDialog = ProgressDialog.show(getActivity(), "", "",true , true);
			noDataDialog.setContentView(R.layout.nodata_dialog);
			noDataDialog.findViewById(R.id.buttonAcceptNodata).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					noDataDialog.dismiss();				
				}
			});
			noDataDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Hides the Loading Dialog.
	 */
	protected void dismissLoadingDialog() {
		try {
			// Any failure, including no dialog having been shown, is printed and ignored.
			loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}

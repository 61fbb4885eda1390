/*
 * Shows the receipt of a finished SWC payment and lets the user download its PDF. onCreate reads
 * the payment response, a map of form values, the amount and the remarks from the Intent and fills
 * the bound views. A download tap asks for permissions and then has the presenter request the PDF
 * by transaction identifier. The reply comes back through the View callbacks, and on success
 * FileDownloadFragment opens with the link. Finish goes back to MainActivity.
 */
package com.nornerix.nordarel.government.SWC;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.nornerix.nordarel.MoboScanApplication;
import com.nornerix.nordarel.R;
import com.nornerix.nordarel.base.BaseActivity;
import com.nornerix.nordarel.databinding.ActivitySwcPaymentBinding;
import com.nornerix.nordarel.government.SWC.model.SwcPaymentResponse;
import com.nornerix.nordarel.main.MainActivity;
import com.nornerix.nordarel.model.DaoSession;
import com.nornerix.nordarel.network.NetworkUtil;
import com.nornerix.nordarel.persitance.TmkSharedPreferences;
import com.nornerix.nordarel.transactiondetails.model.DownloadPdfResponseModel;
import com.nornerix.nordarel.transactiondetails.mvp.DownloadListenerInterface;
import com.nornerix.nordarel.transactiondetails.mvp.DownloadPdfPresenterImpl;
import com.nornerix.nordarel.utility.FileDownloadFragment;
import com.nornerix.nordarel.utility.RequestPermissionHandler;
import com.nornerix.nordarel.utility.Utility;

import java.util.HashMap;

public class SwcPaymentDetailsActivity extends BaseActivity implements DownloadListenerInterface.View {

	ActivitySwcPaymentBinding binding;
	/**
	 * Filled only through setPresenter; onDownloadClick needs it to be set before a download can
	 * start.
	 */
	DownloadListenerInterface.Presenter presenter;
	MaterialDialog progressDialog;
	DaoSession daoSession;
	TmkSharedPreferences tmkSharedPreferences;
	/**
	 * Can be null if the Intent lacks "swcPayment"; onCreate and onDownloadClick check for null
	 * before reading it.
	 */
	SwcPaymentResponse swcPaymentResponse;
	String amount,remarks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivitySwcPaymentBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		daoSession = ((MoboScanApplication) getApplication()).getDaoSession();
		tmkSharedPreferences = new TmkSharedPreferences(this);
		// Passes this activity in as the view; the presenter reaches this class again through
		// setPresenter.
		new DownloadPdfPresenterImpl(daoSession, tmkSharedPreferences, this);
		if (getIntent() != null) {

			//serialized object
			swcPaymentResponse = (SwcPaymentResponse) getIntent().getSerializableExtra("swcPayment");
			HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
			amount = getIntent().getStringExtra("amount");
			remarks = getIntent().getStringExtra("remarks");
			// If the response is missing, the transaction-id view keeps its layout default and the
			// other fields are still filled.
			if(swcPaymentResponse!=null){
				binding.tvCitTransactionId.setText(swcPaymentResponse.getTransactionIdentifier());
			}
			// Only the customerid key is read from the data map.
			binding.swcCustomerId.setText(data.get("customerid"));
			binding.tvCitAmount.setText(amount);
			binding.tvCitremarks.setText(remarks);

		}

	}

	/**
	 * Hands the URL and transaction id to FileDownloadFragment through its arguments under "link"
	 * and "tranId", then shows it as a dialog.
	 */
	public void downloadPdf(String url, String tranId) {
		FileDownloadFragment fdf = new FileDownloadFragment();
		Bundle b = new Bundle();
		b.putString("link", url);
		b.putString("tranId", tranId);
		fdf.setArguments(b);
		fdf.show(getSupportFragmentManager(), "");
	}
	/**
	 * Called by the presenter once getPdf succeeds.
	 */
	@Override
	public void onShowSucessPdf(DownloadPdfResponseModel object) {
		// The relative path from the response is appended to the shared base constant.
		downloadPdf(NetworkUtil.BASE_URL + object.getDetail().getURL(), swcPaymentResponse.getTransactionIdentifier());
	}

	@Override
	public void onFailFetchPdf(String title, String message) {
		Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG).show();
	}

	@Override
	public void setPresenter(DownloadListenerInterface.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showProgress(String title, String msg) {
		progressDialog = Utility.showProgressDialog(this, title, msg);
	}

	@Override
	public void hideProgress() {
		// Protects against a hide call that comes before any show.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public void showErrorMsg(String title, String errMsg) {
		Snackbar.make(binding.getRoot(), errMsg, Snackbar.LENGTH_LONG).show();
	}

	@Override
	public void accessTokenFailed(boolean showLockScreen) {
		if (showLockScreen) {
			// The expired flag is stored before the dialog appears, so it holds even if the user
			// never dismisses the dialog.
			new TmkSharedPreferences(this).setTokenExpired(true);
			Utility.showInfoDialog(SwcPaymentDetailsActivity.this, getString(R.string.sessionExpired)
					, getString(R.string.sessionExpired_msg)).setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					try {
						dialog.dismiss();
						// Runs only when the info dialog is dismissed; exceptions are printed and
						// then ignored.
						showLockScreen(getClass().getSimpleName());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}
	}

	@Override
	public void showSuccessSms(String response) { }

	@Override
	public void clearFields() {

	}

	@Override
	public void initToolbar() {

	}

	@Override
	public void initViews() {

	}
	public void onDownloadClick(View v){
		new RequestPermissionHandler().requestPermission(SwcPaymentDetailsActivity.this, new String[]{
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE
				},
				123, new RequestPermissionHandler.RequestPermissionListener() {
					@Override
					public void onSuccess() {
						// Both the response and its identifier must be present to request the PDF;
						// otherwise an error snackbar appears.
						if (swcPaymentResponse != null && swcPaymentResponse.getTransactionIdentifier() != null) {
							presenter.getPdf(swcPaymentResponse.getTransactionIdentifier());
						} else {
							showErrorMsg("Error", "Sorry , Unable to download the pdf");
						}
					}

					@Override
					public void onFailed() {
						// A denied permission ends the flow here, and no request reaches the
						// presenter.
						showErrorMsg("", "request permission failed");
					}
				});

	}

	public void onFinishClicked(View view) {
		// Returns to MainActivity and finishes this activity so that it is removed from the back
		// stack.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}
}

/*
 * Shows the receipt of a finished SSF payment and lets the user download its PDF. onCreate reads a
 * payment response, a map of form values, the amount and the remarks from the launching Intent and
 * writes them into the bound views. A download tap first asks for permissions, then has the
 * presenter request the PDF for the transaction identifier. The presenter replies through the View
 * callbacks, and on success FileDownloadFragment opens with the full link. Finish returns to
 * MainActivity and closes this screen.
 */
package com.nornerix.nordarel.government.SSF;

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
import com.nornerix.nordarel.databinding.ActivitySsfPaymentBinding;
import com.nornerix.nordarel.government.SSF.model.SsfPaymentResponse;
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

public class SsfPaymentDetailActivity extends BaseActivity implements DownloadListenerInterface.View {
    ActivitySsfPaymentBinding binding;
    /**
     * Assigned only in setPresenter, and used by onDownloadClick, so that callback must have run
     * before the user taps download.
     */
    DownloadListenerInterface.Presenter presenter;
    /**
     * Holds the last dialog opened by showProgress so that hideProgress can dismiss it; it stays
     * null until showProgress runs.
     */
    MaterialDialog progressDialog;
    DaoSession daoSession;
    TmkSharedPreferences tmkSharedPreferences;
    SsfPaymentResponse ssfPaymentResponse;
    String amount,remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySsfPaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        daoSession = ((MoboScanApplication) getApplication()).getDaoSession();
        tmkSharedPreferences = new TmkSharedPreferences(this);
        // The instance is not stored here. It receives this activity as its view, and the
        // presenter field is filled only through setPresenter.
        new DownloadPdfPresenterImpl(daoSession, tmkSharedPreferences, this);
        if (getIntent() != null) {

            //serialized object
            ssfPaymentResponse = (SsfPaymentResponse) getIntent().getSerializableExtra("ssfPayment");
            // Only the keys employeeid and submissionno are read from this map; a missing key
            // gives a null text, which a TextView shows as empty.
            HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
            amount = getIntent().getStringExtra("amount");
            remarks = getIntent().getStringExtra("remarks");
            // With no detail block, the whole request-id row is hidden instead of being left
            // blank.
            if(ssfPaymentResponse.getDetail()!=null){
                binding.requestId.setText(ssfPaymentResponse.getDetail().getRequestId());
                binding.tvCitTransactionId.setText(ssfPaymentResponse.getDetail().getVendorTransId());
            }else{
                binding.llRequestId.setVisibility(View.GONE);
            }
            binding.employeeId.setText(data.get("employeeid"));
            binding.submissionNo.setText(data.get("submissionno"));
            binding.tvCitTransactionId.setText(ssfPaymentResponse.getTransactionIdentifier());
            binding.tvCitAmount.setText(amount);
            binding.tvCitremarks.setText(remarks);

        }

    }

    /**
     * Opens FileDownloadFragment as a dialog and passes the link and transaction id in its
     * arguments Bundle under "link" and "tranId".
     */
    public void downloadPdf(String url, String tranId) {
        FileDownloadFragment fdf = new FileDownloadFragment();
        Bundle b = new Bundle();
        b.putString("link", url);
        b.putString("tranId", tranId);
        fdf.setArguments(b);
        fdf.show(getSupportFragmentManager(), "");
    }
    @Override
    public void onShowSucessPdf(DownloadPdfResponseModel object) {
        // The response holds a relative path, so NetworkUtil.BASE_URL is put in front of it. The
        // same transaction identifier used for the request is handed on to the fragment.
        downloadPdf(NetworkUtil.BASE_URL + object.getDetail().getURL(), ssfPaymentResponse.getTransactionIdentifier());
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
        // Covers the case where hideProgress is called before any showProgress.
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
            // The expired flag is saved before the dialog appears, so it is stored even if the
            // dialog is never dismissed.
            new TmkSharedPreferences(this).setTokenExpired(true);
            Utility.showInfoDialog(SsfPaymentDetailActivity.this, getString(R.string.sessionExpired)
                    , getString(R.string.sessionExpired_msg)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                        // The lock screen opens only after the info dialog is dismissed; any
                        // exception is printed and otherwise ignored.
                        showLockScreen(getClass().getSimpleName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }

    /**
     * Left empty because this screen has no SMS step; the View hooks below are also no-ops.
     */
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
        // Request code 123 tags this permission request. What follows is decided only by the
        // listener's onSuccess or onFailed.
        new RequestPermissionHandler().requestPermission(SsfPaymentDetailActivity.this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                123, new RequestPermissionHandler.RequestPermissionListener() {
                    @Override
                    public void onSuccess() {
                        // Without an identifier there is nothing to ask the presenter for, so an
                        // error snackbar is shown instead.
                        if (ssfPaymentResponse.getTransactionIdentifier() != null) {
                            presenter.getPdf(ssfPaymentResponse.getTransactionIdentifier());
                        } else {
                            showErrorMsg("Error", "Sorry , Unable to download the pdf");
                        }
                    }

                    @Override
                    public void onFailed() {
                        showErrorMsg("", "request permission failed");
                    }
                });

    }

    public void onFinishClicked(View view) {
        // MainActivity is started and then this activity finishes, so Back does not return to the
        // receipt.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}

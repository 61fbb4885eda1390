/*
 * Shows the result of a local government tax payment and offers its receipt as a PDF. onCreate
 * reads the inquiry details, payment response, amount, remarks and taxpayer id from the intent and
 * fills the views. Download starts in onDownloadClick: after permissions are granted, the
 * presenter receives the transaction id. Its success callback, onShowSucessPdf, joins BASE_URL
 * with the returned path and opens FileDownloadFragment. A failed access token marks the session
 * expired and opens the lock screen after the info dialog closes.
 */
package com.nornerix.nordarel.localGorvernment;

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
import com.nornerix.nordarel.databinding.ActivityLgpaymentDetailBinding;
import com.nornerix.nordarel.localGorvernment.model.LGBillInquiryResponseDetails;
import com.nornerix.nordarel.localGorvernment.model.LocalGovPaymentResponse;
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

public class LGPaymentSuccessActivity extends BaseActivity implements DownloadListenerInterface.View {

    ActivityLgpaymentDetailBinding binding;
    DaoSession daoSession;
    TmkSharedPreferences tmkSharedPreferences;
    /**
     * Set only through setPresenter. onDownloadClick calls it, so the download flow needs it
     * assigned first.
     */
    DownloadListenerInterface.Presenter presenter;
    MaterialDialog progressDialog;

    /**
     * These fields are filled from intent extras in onCreate and are null for any extra that is
     * absent.
     */
    LGBillInquiryResponseDetails billInquiryResponseDetails;
    LocalGovPaymentResponse localGovPaymentResponse;
    String amount;
    String remarks;
    String taxPayerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLgpaymentDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        daoSession = ((MoboScanApplication) getApplication()).getDaoSession();
        tmkSharedPreferences = new TmkSharedPreferences(this);
        // The presenter is created with this activity as its view. The reference comes back
        // through setPresenter, not through this expression.
        new DownloadPdfPresenterImpl(daoSession, tmkSharedPreferences, this);


        // Unlike a check on getExtras(), this passes whenever an intent exists. Absent extras
        // simply make the getters return null.
        if (getIntent() != null){
            Intent intent = getIntent();
            billInquiryResponseDetails = (LGBillInquiryResponseDetails) intent.getSerializableExtra("BillPayment");
            localGovPaymentResponse = (LocalGovPaymentResponse) intent.getSerializableExtra("Payment");
            amount = intent.getStringExtra("amount");
            remarks = intent.getStringExtra("remarks");
            taxPayerID = intent.getStringExtra("taxPayerId");

            if (billInquiryResponseDetails != null){
                binding.tvTaxPayerType.setText(billInquiryResponseDetails.getTaxPayerType());
                binding.tvTaxPayerName.setText(billInquiryResponseDetails.getTaxPayerName());
                binding.tvDistrict.setText(billInquiryResponseDetails.getDistrict());
                // getVdc() and getWardNumber() are joined with + into one field, with no separator
                // added.
                binding.tvVcdWardNumber.setText(billInquiryResponseDetails.getVdc() + billInquiryResponseDetails.getWardNumber());
            }

                // Amount, remarks and taxpayer id are shown whether or not the inquiry details
                // were present.
                binding.tvAmount.setText(amount);
                binding.tvRemarks.setText(remarks);
                binding.tvTaxPayerId.setText(taxPayerID);



        }


        // The back icon only closes this screen, while onFinishClicked also starts MainActivity.
        binding.backIV.setOnClickListener(view -> finish());



    }


    /**
     * The URL goes under the key "link" and the id under "tranId". The fragment is shown as a
     * dialog with an empty tag.
     */
    public void downloadPdf(String url, String tranId) {
        FileDownloadFragment fragment = new FileDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", url);
        bundle.putString("tranId", tranId);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "");
    }
    @Override
    public void onShowSucessPdf(DownloadPdfResponseModel object) {
        // The transaction id is read through getDetails(), so the payment response must carry a
        // details object. The server path is concatenated to BASE_URL unchanged.
        downloadPdf(NetworkUtil.BASE_URL + object.getDetail().getURL(), localGovPaymentResponse.getDetails().getTransactionIdentifier());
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
        // A new dialog replaces the stored reference, and hideProgress closes only that latest
        // one.
        progressDialog = Utility.showProgressDialog(this, title, msg);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMsg(String title, String errMsg) {
        // The title argument is not shown. The message appears in a long Snackbar.
        Snackbar.make(binding.getRoot(), errMsg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void accessTokenFailed(boolean showLockScreen) {
        if (showLockScreen) {
            // The token-expired flag is saved before the dialog appears, so it persists even if
            // the user never dismisses it.
            new TmkSharedPreferences(this).setTokenExpired(true);

            Utility.showInfoDialog(this, this.getString(R.string.sessionExpired),
                    this.getString(R.string.sessionExpired_msg))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                        // Here this refers to the anonymous listener, so its simple class name is
                        // passed to showLockScreen, not the activity's.
                        showLockScreen(this.getClass().getSimpleName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void clearFields() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void showSuccessSms(String response) {

    }

    public void onDownloadClick(View v) {
        // All three permissions are requested in one call. The success branch runs only when the
        // handler reports them granted.
        new RequestPermissionHandler().requestPermission(this, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                // A null transaction id shows an error Snackbar and skips the presenter call.
                if(localGovPaymentResponse.getDetails().getTransactionIdentifier()!=null) {
                    presenter.getPdf(localGovPaymentResponse.getDetails().getTransactionIdentifier());
                }else{
                    showErrorMsg("Error","Sorry , Unable to download the pdf");
                }
            }

            @Override
            public void onFailed() {
                showErrorMsg("", "request permission failed");
            }
        });
    }

    public void onFinishClicked(View view) {
        // Starts MainActivity and then finishes this activity, so this receipt screen is removed
        // from the back stack.
        startActivity(new Intent(getApplicationContext() , MainActivity.class));
        finish();
    }


}

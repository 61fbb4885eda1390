/*
 * Shows the receipt for a completed bill payment and lets the user download its PDF. The bill and
 * payment responses, amount and remark arrive as intent extras and are copied into the views in
 * onCreate. Tapping download asks for permissions, then passes the transaction id to the
 * presenter. The presenter answers through onShowSucessPdf, which builds the full file URL and
 * opens FileDownloadFragment. If the access token fails, the expired flag is stored and the lock
 * screen follows once the info dialog is dismissed.
 */
package com.nornerix.nordarel.kukl;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.nornerix.nordarel.MoboScanApplication;
import com.nornerix.nordarel.base.BaseActivity;
import com.nornerix.nordarel.databinding.ActivityKuklPaymentDetailBinding;
import com.nornerix.nordarel.kukl.pojo.KuklBillInquiryResponse;
import com.nornerix.nordarel.kukl.pojo.KuklPaymentResponse;
import com.nornerix.nordarel.main.MainActivity;
import com.nornerix.nordarel.model.DaoSession;
import com.nornerix.nordarel.network.NetworkUtil;
import com.nornerix.nordarel.persitance.TmkSharedPreferences;
import com.nornerix.nordarel.ticketBooking.fragment.file_downloader.FileDownloadFragment;
import com.nornerix.nordarel.transactiondetails.model.DownloadPdfResponseModel;
import com.nornerix.nordarel.transactiondetails.mvp.DownloadListenerInterface;
import com.nornerix.nordarel.transactiondetails.mvp.DownloadPdfPresenterImpl;
import com.nornerix.nordarel.utility.RequestPermissionHandler;
import com.nornerix.nordarel.utility.Utility;

public class KuklPaymentDetailActivity extends BaseActivity implements DownloadListenerInterface.View {

    DaoSession daoSession;
    TmkSharedPreferences tmkSharedPreferences;
    MaterialDialog progressDialog;
    ActivityKuklPaymentDetailBinding binding;
    /**
     * Assigned only in setPresenter. onDownloadClick calls it, so it must be set before the user
     * taps download.
     */
    DownloadListenerInterface.Presenter presenter;




    /**
     * Copied from the launching intent in onCreate. They stay null when the intent has no extras.
     */
    KuklBillInquiryResponse kuklBillInquiryResponse;
    KuklPaymentResponse kuklPaymentResponse;
    String amount;
    String remark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityKuklPaymentDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        daoSession = ((MoboScanApplication) getApplication()).getDaoSession();
        tmkSharedPreferences = new TmkSharedPreferences(this);
        // The presenter gets this activity as its view callback. The new instance is not stored
        // here; the presenter field is filled through setPresenter instead.
        new DownloadPdfPresenterImpl(daoSession, tmkSharedPreferences, this);
        // Without extras, every view keeps its layout text and both response fields remain null.
        if (getIntent().getExtras() != null){
            Intent i = getIntent();
            kuklBillInquiryResponse=(KuklBillInquiryResponse)i.getSerializableExtra("kuklDetails");
            kuklPaymentResponse= (KuklPaymentResponse) i.getSerializableExtra("kuklPayment");
            amount=i.getStringExtra("amount");
            remark=i.getStringExtra("remark");

            if (kuklBillInquiryResponse!=null){
                // All four customer fields read getDetail(), so an inquiry response is expected to
                // carry a detail object.
                binding.customerNameTV.setText(kuklBillInquiryResponse.getDetail().getCustomerName());
                binding.customerNumberTV.setText(kuklBillInquiryResponse.getDetail().getCustomerNo());
                binding.areaNumberTV.setText(kuklBillInquiryResponse.getDetail().getAreaNumber());
                binding.cutomerCodeTV.setText(kuklBillInquiryResponse.getDetail().getCustomerCode());
            }

            if (kuklPaymentResponse != null){
                binding.transectionIdTV.setText(kuklPaymentResponse.getTransactionIdentifier());
            }

            // Amount and remark are set even when neither response object was passed.
            binding.amountTV.setText(amount);
            binding.remarkTV.setText(remark);

        }

        // Listeners are attached even when no extras arrived.
        initListener();

    }


    /**
     * Passes the full URL under "url" and the transaction id under "tranId" to the fragment, then
     * shows it as a dialog with an empty tag.
     */
    private void downloadPdf(String url , String tranID){
        FileDownloadFragment fileDownloadFragment = new FileDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url" ,  url);
        bundle.putString("tranId" , tranID);
        fileDownloadFragment.setArguments(bundle);
        fileDownloadFragment.show(getSupportFragmentManager(), "");
    }

    private void initListener() {

        binding.finishBtn.setOnClickListener(view -> {
            // Only starts MainActivity. This handler does not call finish().
            startActivity(new Intent(KuklPaymentDetailActivity.this,MainActivity.class));

        });

        binding.onDownloadClick.setOnClickListener(view -> onDownloadClick(view));
    }

    @Override
    public void setPresenter(DownloadListenerInterface.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress(String title, String msg) {
        // Each call replaces the stored dialog, so hideProgress dismisses only the most recent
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
        // The title is ignored. Only errMsg appears, in a long Snackbar on the root view.
        Snackbar.make(binding.getRoot(), errMsg, Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void accessTokenFailed(boolean showLockScreen) {
        // When false, nothing happens: no flag is stored and no dialog is shown.
        if (showLockScreen) {
            // The expired flag is written before the dialog appears, so it is saved even if the
            // dialog is never dismissed.
            new TmkSharedPreferences(this).setTokenExpired(true);


            Utility.showInfoDialog(this, "Session Expired", "Your session has expired. Please login again to continue.")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    try {
                        dialog.dismiss();
                        // Inside the anonymous listener, this is the listener, so the name passed
                        // is the listener class's simple name, not the activity's.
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

    @Override
    public void onShowSucessPdf(DownloadPdfResponseModel object) {
        // The server's relative path is appended to BASE_URL as is, with no separator added. Any
        // slash must already be on one side.
        downloadPdf(NetworkUtil.BASE_URL + object.getDetail().getURL(), kuklPaymentResponse.getTransactionIdentifier());

    }

    @Override
    public void onFailFetchPdf(String title, String message) {
        Snackbar.make(binding.getRoot() , message , Snackbar.LENGTH_LONG).show();
    }

    public void onDownloadClick(View view) {
        // CAMERA and both storage permissions are requested together. onSuccess runs only after
        // the handler reports all of them granted.
        new RequestPermissionHandler().requestPermission(this, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                // A null transaction id shows a Snackbar instead of reaching the presenter.
                if(kuklPaymentResponse.getTransactionIdentifier()!=null) {
                    presenter.getPdf(kuklPaymentResponse.getTransactionIdentifier());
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


}

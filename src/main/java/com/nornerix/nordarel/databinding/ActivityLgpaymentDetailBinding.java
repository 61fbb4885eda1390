/*
 * Inflates the local-government payment-detail layout and keeps typed references to its back image
 * and its tax-payer text views. The caller fills these from a bill inquiry and a payment answer.
 * Every reference is resolved once by id in the constructor; a missing id leaves its field null.
 */
package com.nornerix.nordarel.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerix.nordarel.R;

/**
 * View binding for layout/activity_lgpayment_detail.xml, as the Android Gradle plugin would generate it.
 */
public final class ActivityLgpaymentDetailBinding {
    private final LinearLayout rootView;
    public final ImageView backIV;
    public final TextView tvTaxPayerType;
    public final TextView tvTaxPayerName;
    public final TextView tvDistrict;
    public final TextView tvVcdWardNumber;
    public final TextView tvTaxPayerId;
    public final TextView tvAmount;
    public final TextView tvRemarks;

    private ActivityLgpaymentDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backIV = rootView.findViewById(R.id.backIV);
        tvTaxPayerType = rootView.findViewById(R.id.tvTaxPayerType);
        tvTaxPayerName = rootView.findViewById(R.id.tvTaxPayerName);
        tvDistrict = rootView.findViewById(R.id.tvDistrict);
        tvVcdWardNumber = rootView.findViewById(R.id.tvVcdWardNumber);
        tvTaxPayerId = rootView.findViewById(R.id.tvTaxPayerId);
        tvAmount = rootView.findViewById(R.id.tvAmount);
        tvRemarks = rootView.findViewById(R.id.tvRemarks);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout without attaching it to a parent, for use with setContentView; the
     * layout's root must be a LinearLayout or the cast throws.
     */
    public static ActivityLgpaymentDetailBinding inflate(LayoutInflater inflater) {
        return new ActivityLgpaymentDetailBinding((LinearLayout) inflater.inflate(R.layout.activity_lgpayment_detail, null, false));
    }
}

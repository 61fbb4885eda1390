/*
 * Inflates the SSF payment layout and keeps typed references to its request-id row and the text
 * views for transaction, employee, submission, amount and remarks. All lookups happen once in the
 * constructor, so later access is a field read.
 */
package com.nornerix.nordarel.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerix.nordarel.R;

/**
 * View binding for layout/activity_ssf_payment.xml, as the Android Gradle plugin would generate it.
 */
public final class ActivitySsfPaymentBinding {
    private final LinearLayout rootView;
    /**
     * The LinearLayout around the request id, kept so the whole row can be shown or hidden
     * together rather than only its text.
     */
    public final LinearLayout llRequestId;
    public final TextView requestId;
    public final TextView tvCitTransactionId;
    public final TextView employeeId;
    public final TextView submissionNo;
    public final TextView tvCitAmount;
    public final TextView tvCitremarks;

    private ActivitySsfPaymentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        llRequestId = rootView.findViewById(R.id.llRequestId);
        requestId = rootView.findViewById(R.id.requestId);
        tvCitTransactionId = rootView.findViewById(R.id.tvCitTransactionId);
        employeeId = rootView.findViewById(R.id.employeeId);
        submissionNo = rootView.findViewById(R.id.submissionNo);
        tvCitAmount = rootView.findViewById(R.id.tvCitAmount);
        tvCitremarks = rootView.findViewById(R.id.tvCitremarks);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached from any parent; the cast needs the layout's root to be a LinearLayout.
     */
    public static ActivitySsfPaymentBinding inflate(LayoutInflater inflater) {
        return new ActivitySsfPaymentBinding((LinearLayout) inflater.inflate(R.layout.activity_ssf_payment, null, false));
    }
}

/*
 * Inflates the SWC payment layout and holds its four text views, found by id when the binding is
 * built, for the transaction id, customer id, amount and remarks.
 */
package com.nornerix.nordarel.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerix.nordarel.R;

/**
 * View binding for layout/activity_swc_payment.xml, as the Android Gradle plugin would generate it.
 */
public final class ActivitySwcPaymentBinding {
    private final LinearLayout rootView;
    public final TextView tvCitTransactionId;
    public final TextView swcCustomerId;
    public final TextView tvCitAmount;
    public final TextView tvCitremarks;

    private ActivitySwcPaymentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tvCitTransactionId = rootView.findViewById(R.id.tvCitTransactionId);
        swcCustomerId = rootView.findViewById(R.id.swcCustomerId);
        tvCitAmount = rootView.findViewById(R.id.tvCitAmount);
        tvCitremarks = rootView.findViewById(R.id.tvCitremarks);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching; the root must be a LinearLayout or the cast
     * throws.
     */
    public static ActivitySwcPaymentBinding inflate(LayoutInflater inflater) {
        return new ActivitySwcPaymentBinding((LinearLayout) inflater.inflate(R.layout.activity_swc_payment, null, false));
    }
}

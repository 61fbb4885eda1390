/*
 * Inflates the KUKL payment-detail layout once and holds typed references to its views. An
 * activity can pass getRoot to setContentView, then fill the text views and attach button
 * listeners without looking views up itself. Each field is found by id inside the inflated root at
 * construction, so a field whose id is absent from the layout is null.
 */
package com.nornerix.nordarel.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerix.nordarel.R;

/**
 * View binding for layout/activity_kukl_payment_detail.xml, as the Android Gradle plugin would generate it.
 */
public final class ActivityKuklPaymentDetailBinding {
    /**
     * The inflated layout itself; its root element must be a LinearLayout for the cast in inflate
     * to hold.
     */
    private final LinearLayout rootView;
    public final TextView customerNameTV;
    public final TextView customerNumberTV;
    public final TextView areaNumberTV;
    public final TextView cutomerCodeTV;
    public final TextView transectionIdTV;
    public final TextView amountTV;
    public final TextView remarkTV;
    public final Button finishBtn;
    public final Button onDownloadClick;

    private ActivityKuklPaymentDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        customerNameTV = rootView.findViewById(R.id.customerNameTV);
        customerNumberTV = rootView.findViewById(R.id.customerNumberTV);
        areaNumberTV = rootView.findViewById(R.id.areaNumberTV);
        cutomerCodeTV = rootView.findViewById(R.id.cutomerCodeTV);
        transectionIdTV = rootView.findViewById(R.id.transectionIdTV);
        amountTV = rootView.findViewById(R.id.amountTV);
        remarkTV = rootView.findViewById(R.id.remarkTV);
        finishBtn = rootView.findViewById(R.id.finishBtn);
        // A Button looked up under the id onDownloadClick; it does nothing until a listener is set
        // on it.
        onDownloadClick = rootView.findViewById(R.id.onDownloadClick);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root's XML layout parameters wait
     * until a parent adds the view. A root element other than LinearLayout throws
     * ClassCastException here.
     */
    public static ActivityKuklPaymentDetailBinding inflate(LayoutInflater inflater) {
        return new ActivityKuklPaymentDetailBinding((LinearLayout) inflater.inflate(R.layout.activity_kukl_payment_detail, null, false));
    }
}

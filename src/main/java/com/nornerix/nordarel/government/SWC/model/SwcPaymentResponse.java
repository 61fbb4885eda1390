package com.nornerix.nordarel.government.SWC.model;

import java.io.Serializable;

/**
 * The backend's answer to an SWC payment, read from its JSON with Gson.
 */
public class SwcPaymentResponse implements Serializable {
    private String transactionIdentifier;

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }
}

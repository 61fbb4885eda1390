package com.nornerix.nordarel.kukl.pojo;

import java.io.Serializable;

/**
 * The backend's answer to a KUKL bill payment, read from its JSON with Gson.
 */
public class KuklPaymentResponse implements Serializable {
    private String transactionIdentifier;

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }
}

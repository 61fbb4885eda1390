/*
 * Gson fills the two fields from the payment answer's JSON by name. A key the JSON lacks leaves
 * its field null, so getDetail can return null.
 */
package com.nornerix.nordarel.government.SSF.model;

import java.io.Serializable;

/**
 * The backend's answer to an SSF payment, read from its JSON with Gson.
 */
public class SsfPaymentResponse implements Serializable {
    private String transactionIdentifier;
    private Detail detail;

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * The nested detail object carrying the request id and the vendor's transaction id; each is
     * null when absent from the JSON.
     */
    public static class Detail implements Serializable {
        private String requestId;
        private String vendorTransId;

        public String getRequestId() {
            return requestId;
        }

        public String getVendorTransId() {
            return vendorTransId;
        }
    }
}

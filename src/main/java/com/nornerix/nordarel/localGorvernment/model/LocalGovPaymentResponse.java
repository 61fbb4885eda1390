package com.nornerix.nordarel.localGorvernment.model;

import java.io.Serializable;

/**
 * The backend's answer to a local-government tax payment, read from its JSON with Gson.
 */
public class LocalGovPaymentResponse implements Serializable {
    private Details details;

    public Details getDetails() {
        return details;
    }

    public static class Details implements Serializable {
        private String transactionIdentifier;

        public String getTransactionIdentifier() {
            return transactionIdentifier;
        }
    }
}

package com.nornerix.nordarel.transactiondetails.model;

import java.io.Serializable;

/**
 * The backend's answer to a receipt request: the receipt's path, relative to the backend's root.
 */
public class DownloadPdfResponseModel implements Serializable {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail implements Serializable {
        private String url;

        public String getURL() {
            return url;
        }
    }
}

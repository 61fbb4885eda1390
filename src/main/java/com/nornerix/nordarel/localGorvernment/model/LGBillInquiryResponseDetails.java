package com.nornerix.nordarel.localGorvernment.model;

import java.io.Serializable;

/**
 * The tax payer's details in the backend's answer to a local-government bill inquiry, read with Gson.
 */
public class LGBillInquiryResponseDetails implements Serializable {
    private String taxPayerType;
    private String taxPayerName;
    private String district;
    private String vdc;
    private String wardNumber;

    public String getTaxPayerType() {
        return taxPayerType;
    }

    public String getTaxPayerName() {
        return taxPayerName;
    }

    public String getDistrict() {
        return district;
    }

    public String getVdc() {
        return vdc;
    }

    public String getWardNumber() {
        return wardNumber;
    }
}

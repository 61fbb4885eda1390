/*
 * Holds the customer details of a KUKL bill inquiry as Gson reads them by field name. The whole
 * detail, or any single field, stays null when the JSON omits it.
 */
package com.nornerix.nordarel.kukl.pojo;

import java.io.Serializable;

/**
 * The backend's answer to a KUKL bill inquiry, read from its JSON with Gson.
 */
public class KuklBillInquiryResponse implements Serializable {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    /**
     * The customer's name, number, area number and code, as text strings exactly as the JSON gives
     * them.
     */
    public static class Detail implements Serializable {
        private String customerName;
        private String customerNo;
        private String areaNumber;
        private String customerCode;

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerNo() {
            return customerNo;
        }

        public String getAreaNumber() {
            return areaNumber;
        }

        public String getCustomerCode() {
            return customerCode;
        }
    }
}

/*
 * Declares the backend's calls for Retrofit, which builds an implementation with create on
 * NetworkUtil's instance. Each method returns a Call that the caller runs. Gson converts JSON
 * answers into model classes, while ResponseBody answers are left raw.
 */
package com.nornerix.nordarel.network;

import com.nornerix.nordarel.transactiondetails.model.DownloadPdfResponseModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The backend's calls; each authorized one takes Utility.getToken's value.
 */
public interface NetworkService {
    /**
     * Sends deviceToken and project as a form-encoded POST body with the caller's Authorization
     * header.
     */
    @FormUrlEncoded
    @POST("api/device-token")
    Call<ResponseBody> registerDeviceToken(@Header("Authorization") String token,
                                           @Field("deviceToken") String deviceToken,
                                           @Field("project") String project);

    /**
     * The transaction id fills the path, e.g. "T1" becomes api/transactions/T1/receipt; Gson turns
     * the JSON answer into DownloadPdfResponseModel.
     */
    @GET("api/transactions/{transactionId}/receipt")
    Call<DownloadPdfResponseModel> getPdf(@Header("Authorization") String token,
                                          @Path("transactionId") String transactionId);

    /**
     * Fetches any URL; a relative path resolves against the base URL. The raw body is returned so
     * a file can be saved byte for byte.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}

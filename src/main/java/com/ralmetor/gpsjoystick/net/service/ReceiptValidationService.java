package com.ralmetor.gpsjoystick.net.service;

import com.ralmetor.gpsjoystick.net.data.ReceiptValidationRequest;
import com.ralmetor.gpsjoystick.net.data.ReceiptValidationResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Single;

/**
 * The receipt server, which checks a purchase.
 */
public interface ReceiptValidationService {

    @POST("receipts/validate")
    Single<ReceiptValidationResponse> validate(@Body ReceiptValidationRequest request);
}

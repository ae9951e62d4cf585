/*
 * Retrofit declarations for the auth endpoints; each method only builds a Call, which sends
 * nothing until it is executed or enqueued. Every method fixes both Content-Type and accept to its
 * own versioned vendor media type. login and logout share /auth/tokens and are told apart only by
 * POST versus DELETE.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.auth.SpsLoginRequestPayload;
import com.sky.sps.api.auth.SpsLoginResponsePayload;
import com.sky.sps.api.auth.SpsLogoutResponsePayload;
import com.sky.sps.api.auth.SpsParentalControlResponsePayload;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthService {

    @Headers({"Content-Type: application/vnd.tokens.v1+json", "accept: application/vnd.tokens.v1+json"})
    @POST("/auth/tokens")
    Call<SpsLoginResponsePayload> login(@Body SpsLoginRequestPayload payload);

    @Headers({"Content-Type: application/vnd.destroytoken.v1+json", "accept: application/vnd.destroytoken.v1+json"})
    @DELETE("/auth/tokens")
    Call<SpsLogoutResponsePayload> logout();

    /**
     * User details use the v2 media type, while the other auth endpoints use v1.
     */
    @Headers({"Content-Type: application/vnd.userinfo.v2+json", "accept: application/vnd.userinfo.v2+json"})
    @GET("/auth/users/me")
    Call<SpsUserDetailsResponsePayload> getUserDetails();

    @Headers({"Content-Type: application/vnd.parental-control.v1+json", "accept: application/vnd.parental-control.v1+json"})
    @GET("/auth/users/me/parental-control")
    Call<SpsParentalControlResponsePayload> getParentalControl();
}

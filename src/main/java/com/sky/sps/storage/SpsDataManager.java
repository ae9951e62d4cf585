/*
 * Holds runtime configuration for the library. Device type, proposition, territory and context are
 * read from the InitParams given at construction. URLs, device ids, retry count and timeouts are
 * mutable fields that stay unset (null or 0) until their setters are called. The agent string and
 * device form are computed again on each call rather than stored.
 */
package com.sky.sps.storage;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sky.sps.api.play.payload.SpsDevicePlatform;
import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.client.InitParams;
import com.sky.sps.client.SpsDeviceForm;
import com.sky.sps.client.SpsProposition;

import java.util.Locale;

public class SpsDataManager {
  private final InitParams initParams;

  private int networkRequestRetries;

  private int networkSilenceTimeoutMillis;

  private String baseUrl;
  private String deviceId;
  private String drmDeviceId;
  private String trafficBalancementUrl;

  /**
   * Null until setReadTimeoutMillis is called, unlike the int fields, which start at 0.
   */
  private Long readTimeoutMillis;

  public SpsDataManager(InitParams params) {
    initParams = params;
  }

  /**
   * Joins the proposition name, the device form type and the platform with dots, then lowercases
   * the result with an English locale so it does not depend on the device locale; parts A, B and C
   * give a.b.c.
   */
  public String getAgentString() {
    return String.format("%s.%s.%s", getProposition().name(), getDeviceInfo().getType(), getDeviceInfo().getPlatform()).toLowerCase(Locale.ENGLISH);
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public Context getContext() {
    return initParams.getContext();
  }

  public String getDeviceId() {
    return deviceId;
  }

  public SpsDeviceForm getDeviceInfo() {
    // Any device type other than MOBILE or TABLET maps to the TV form, and a null type throws
    // NullPointerException from the switch.
    switch (initParams.getDeviceType()) {
      case MOBILE:
        return SpsDeviceForm.ANDROID_MOBILE;
      case TABLET:
        return SpsDeviceForm.ANDROID_TABLET;
      default:
        return SpsDeviceForm.ANDROID_TV;
    }
  }

  public SpsDevicePlatform getDevicePlatform() {
    return SpsDevicePlatform.ANDROID;
  }

  public SpsDeviceType getDeviceType() {
    return initParams.getDeviceType();
  }

  public String getDrmDeviceId() {
    return drmDeviceId;
  }

  public int getNetworkRequestRetries() {
    return networkRequestRetries;
  }

  public int getNetworkSilenceTimeoutMillis() {
    return networkSilenceTimeoutMillis;
  }

  public SpsProposition getProposition() {
    return initParams.getSpsProposition();
  }

  public Long getReadTimeoutMillis() {
    return readTimeoutMillis;
  }

  public String getTerritory() {
    return initParams.getTerritory();
  }

  @Nullable
  public String getTrafficBalancementUrl() {
    return trafficBalancementUrl;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setDrmDeviceId(String drmDeviceId) {
    this.drmDeviceId = drmDeviceId;
  }

  public void setNetworkRequestRetries(int networkRequestRetries) {
    this.networkRequestRetries = networkRequestRetries;
  }

  public void setNetworkSilenceTimeoutMillis(int networkSilenceTimeoutMillis) {
    this.networkSilenceTimeoutMillis = networkSilenceTimeoutMillis;
  }

  public void setReadTimeoutMillis(Long readTimeoutMillis) {
    this.readTimeoutMillis = readTimeoutMillis;
  }

  /**
   * Stores the value that getBaseUrl returns.
   */
  public void setServerUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public void setTrafficBalancementUrl(@Nullable String trafficBalancementUrl) {
    this.trafficBalancementUrl = trafficBalancementUrl;
  }
}

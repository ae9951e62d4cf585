/*
 * Reads the network country code from the telephony service in upper case, or returns null when
 * there is no manager or the SIM is not ready.
 */
package com.sky.sps.utils;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class TelephonyManagerUtils {
  private TelephonyManager telephonyManager;

  public TelephonyManagerUtils(TelephonyManager telephonyManager) {
    this.telephonyManager = telephonyManager;
  }

  @SuppressLint("DefaultLocale")
  public String getNetworkCountryIso() {
    String networkCountryIso = null;

    if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
      networkCountryIso = telephonyManager.getNetworkCountryIso();
      if (networkCountryIso != null && !networkCountryIso.isEmpty()) {
        // A fixed US locale keeps the case mapping independent of the device locale; gb becomes
        // GB, and an empty code is returned unchanged.
        networkCountryIso = networkCountryIso.toUpperCase(Locale.US);
      }
    }
    return networkCountryIso;
  }
}

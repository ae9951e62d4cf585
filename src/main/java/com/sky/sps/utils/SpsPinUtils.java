/*
 * Decides whether content needs a PIN and checks an entered PIN against the one stored in the
 * vault. The level lists come from string array resources, and the stored PIN level and PIN hash
 * come from vault keys. verify recomputes the hash with the device type and platform mixed in, so
 * a hash made with a different type or platform will not match.
 */
package com.sky.sps.utils;

import arrays.PinArrays;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.sky.sps.account.AccountManagerKeys;
import com.sky.sps.api.play.payload.SpsDevicePlatform;
import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.vault.VaultLight;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class SpsPinUtils {
  /**
   * In the PIN level list, index 0 means no PIN limit, and -1 is what indexOf returns for a level
   * that is not in the list.
   */
  public static final int OFF = 0;
  public static final int UNKNOWN = -1;
  private final VaultLight vault;
  private final SpsDevicePlatform devicePlatform;
  private final SpsDeviceType deviceType;
  private final SpsLogDelegate logDelegate;
  private final Base64Utils base64Utils;
  private final Resources resources;

  public SpsPinUtils(VaultLight vault, SpsDeviceType deviceType, SpsDevicePlatform devicePlatform, SpsLogDelegate logDelegate, Base64Utils base64Utils, Resources resources) {
    this.vault = vault;
    this.deviceType = deviceType;
    this.devicePlatform = devicePlatform;
    this.logDelegate = logDelegate;
    this.base64Utils = base64Utils;
    this.resources = resources;
  }

  @Nullable
  private String digestPin(String pin) {
    String digestedPin = null;
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      // Hashes the type, the platform and the PIN joined in that order, so changing any of them
      // changes the result.
      md.update((deviceType.toString() + devicePlatform.toString() + pin).getBytes(StandardCharsets.UTF_8));
      digestedPin = base64Utils.encodeToString(md.digest()).trim();
    } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
      logDelegate.e(SpsPinUtils.class.getSimpleName(), e.getLocalizedMessage(), e);
    }
    return digestedPin;
  }

  public boolean isPinRequired(String catalogueLevel) {
    String[] catalogueLevels = resources.getStringArray(PinArrays.alwaysRequiredLevels);
    boolean isPinRequired = false;

    // Levels in the always-required list need a PIN whatever the stored level is.
    if (Arrays.asList(catalogueLevels).contains(catalogueLevel)) {
      isPinRequired = true;
    } else {
      List<String> ageRestrictions = Arrays.asList(resources.getStringArray(PinArrays.pinLevels));
      String maxAgeRestriction = vault.read(AccountManagerKeys.OFFLINE_PIN_LEVEL.name());
      int maxAgeRestrictionIndex = OFF;
      int catalogueLevelIndex = UNKNOWN;

      if (maxAgeRestriction != null) {
        maxAgeRestrictionIndex = ageRestrictions.indexOf(maxAgeRestriction);

        if (maxAgeRestrictionIndex != UNKNOWN) {
          catalogueLevelIndex = ageRestrictions.indexOf(catalogueLevel);

          // With levels [L0, L1, L2, L3] and a stored L2, catalogue level L3 (index 3) needs a PIN
          // and L1 does not. A missing or unlisted stored level, a stored L0, or an unlisted
          // catalogue level all give false.
          if (maxAgeRestrictionIndex != OFF && catalogueLevelIndex != UNKNOWN && catalogueLevelIndex >= maxAgeRestrictionIndex){
            isPinRequired = true;
          }
        }
      }
    }
    return isPinRequired;
  }

  public boolean isPinSetUp() {
    String offlinePin = vault.read(AccountManagerKeys.OFFLINE_PIN_SET_UP.name());
    // Only the presence of a non-empty value matters, not its content.
    return offlinePin != null && !offlinePin.isEmpty();
  }

  public boolean verify(String enteredPin) {
    String offlinePin = vault.read(AccountManagerKeys.OFFLINE_PIN.name());
    boolean pinValid = false;

    if (enteredPin != null && offlinePin != null) {
      String digestedPin = digestPin(enteredPin);
      if (digestedPin != null) {
        pinValid = offlinePin.equals(digestedPin);
      }
    }

    return pinValid;
  }
}

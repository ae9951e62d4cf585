package com.sky.sps.vault;

/**
 * Key-value store the SPS library keeps account values in (device id, household id, offline PIN
 * and its level), keyed by AccountManagerKeys names.
 */
public interface VaultLight {
  /** The value stored under key, or null when there is none. */
  String read(String key);

  /** Stores value under key. */
  void write(String key, String value);
}

/*
 * Contract for build date, SDK identity and version strings, plus resetting held app values.
 */
package app.tracker;

import androidx.annotation.NonNull;

import sdkidentity.SdkIdentity;

public interface SdkInfo {
     @NonNull
     String getBuildDate();
     @NonNull
     SdkIdentity getSdkIdentity();
     @NonNull
     String getVersion();
     void reset();
}

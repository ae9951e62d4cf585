package com.conviva.apptracker.controller;

import androidx.annotation.NonNull;

import com.conviva.apptracker.internal.gdpr.GdprConfigurationInterface;
import com.conviva.apptracker.util.Basis;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Interface to allow runtime configuration changes
 * to Gdpr configuration options.
 */
@Instrumented
public interface GdprController extends GdprConfigurationInterface {

  /**
   * Disables event tracking.
   * Calling this will cause all events submitted
   * to the tracker while it's disabled to be ignored.
   * You can use `enable` to enable the tracker again.
   */
  void disable();

  /**
   * Enables event tracking, allowing events to be sent.
   * Will return true if the tracker was previously disabled.
   *
   * @return `true` if event tracking was enabled,
   *         `false` if it was already enabled
   */
  boolean enable();

  /**
   * Returns a boolean indicating whether
   * event tracking is currently enabled or not.
   *
   * @return a boolean indicating whether
   *         event tracking is currently enabled or not
   */
  boolean isEnabled();

  /**
   * Reset GDPR message by providing the user with the
   * right basis and user information.
   *
   * @param basis The basis for processing
   *        which the user has been informed of
   *        See the Basis enum for more information.
   * @param documentId The ID of the document
   *        (e.g. a version number) that the user accepted
   * @param documentVersion The version of the document
   *        (e.g. a version number) that the user accepted
   * @param documentDescription A description of the document
   *        (e.g. 'privacy policy') that the user accepted
   */
  void reset(@NonNull Basis basis, @NonNull String documentId,
             @NonNull String documentVersion, @NonNull String documentDescription);
}

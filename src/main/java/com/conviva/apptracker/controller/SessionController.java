package com.conviva.apptracker.controller;

import androidx.annotation.NonNull;

import com.conviva.apptracker.internal.session.SessionConfigurationInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Interface to allow runtime configuration changes
 * to Session configuration options.
 */
@Instrumented
public interface SessionController extends SessionConfigurationInterface {
  /**
   * Returns the session index
   * for the current session.
   *
   * @return the session index for the current session
   */
  int getSessionIndex();

  /**
   * Returns the ID of the user in the current session.
   *
   * @return the ID of the user in the current session
   */
  @NonNull
  String getUserId();

  /**
   * Returns the ID of the current session.
   *
   * @return the ID of the current session
   */
  @NonNull
  String getSessionId();

  /**
   * Returns a boolean indicating whether the
   * app is currently running in the background.
   *
   * @return whether the app is currently running in the background
   */
  boolean isInBackground();

  /**
   * Pauses monitoring of the current session.
   */
  void pause();

  /**
   * Starts a new session
   */
  void startNewSession();

  /**
   * Resumes monitoring of the session.
   */
  void resume();
}

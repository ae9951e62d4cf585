package com.conviva.apptracker.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.network.HttpMethod;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Exposes the network class setters to
 * allow runtime configuration changes.
 */
@Instrumented
public interface NetworkController {

  /**
   * Returns the endpoint to which
   * events are sent.
   *
   * @return the endpoint to which events are sent.
   */
  @NonNull
  String getEndpoint();

  /**
   * Sets the endpoint to which
   * events are sent.
   *
   * @param endpoint the endpoint to which events are sent
   */
  void setEndpoint(@NonNull String endpoint);

  /**
   * Returns the HTTP method used
   * when events are sent.
   *
   * @return the HTTP method used when events are sent
   */
  @NonNull
  HttpMethod getMethod();

  /**
   * Sets the HTTP method used
   * when events are sent.
   *
   * @param method an HttpMethod enum value
   */
  void setMethod(@NonNull HttpMethod method);

  /**
   * Returns the custom post path used
   * when events are sent.
   *
   * @return the custom post path used when events are sent
   */
  @Nullable
  String getCustomPostPath();

  /**
   * Sets the custom post path used
   * when events are sent.
   *
   * @param customPostPath optional custom post path that will be
   *                       appended to the collector endpoint
   */
  void setCustomPostPath(@NonNull String customPostPath);

  /**
   * Returns the number of milliseconds
   * before sending a request times out.
   *
   * @return the number of milliseconds before
   *         sending a request times out.
   */
  int getTimeout();

  /**
   * Sets the number of milliseconds
   * before sending a request times out.
   *
   * @param timeoutInMillis number of milliseconds
   */
  void setTimeout(int timeoutInMillis);
}

package com.conviva.apptracker.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.payload.SelfDescribingJson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;

/**
 * A self-describing JSON object
 * representing the app lifecycle state.
 */
@Instrumented
public class LifecycleEntity extends SelfDescribingJson {

  public static final String SCHEMA_LIFECYCLE_ENTITY = "spm/al/1-0-0";
  public static final String PARAM_LIFECYCLE_ENTITY_IS_VISIBLE = "isVisible";
  public static final String PARAM_LIFECYCLE_ENTITY_INDEX = "index";

  /**
   * This map is kept for the object's whole life, so later builder calls add to the same data
   * instead of replacing it.
   */
  private final HashMap<String, Object> parameters = new HashMap<String, Object>();

  /**
   * Constructs a LifecycleEntity self-describing JSON.
   *
   * @param isVisible whether the app is visible
   */
  public LifecycleEntity(boolean isVisible) {
    super(SCHEMA_LIFECYCLE_ENTITY);
    parameters.put(PARAM_LIFECYCLE_ENTITY_IS_VISIBLE, isVisible);

    setData(parameters);
  }

  /**
   * Adds an index
   * to a LifecycleEntity object.
   *
   * @param index index to add, ignored when null
   * @return this
   */
  @NonNull
  public LifecycleEntity index(@Nullable Integer index) {
    // A null index leaves any earlier index in place.
    if (index != null) {
      parameters.put(PARAM_LIFECYCLE_ENTITY_INDEX, index);
    }

    // The data is set again after every change so the stored data includes the latest parameters.
    setData(parameters);
    return this;
  }

}

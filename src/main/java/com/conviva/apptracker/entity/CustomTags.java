/*
 * Wraps a tag map as self-describing JSON under schema "cv/ct/1-0-0", nesting the map under a
 * "data" key.
 */
package com.conviva.apptracker.entity;

import com.conviva.apptracker.payload.SelfDescribingJson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom tags Class to record tags
 */
@Instrumented
public class CustomTags extends SelfDescribingJson {
  public CustomTags(Map<String, Object> tagMap) {
    super("cv/ct/1-0-0");
    // The caller's map is stored by reference, not copied.
    Map<String, Object> retMap = new HashMap<>();
    retMap.put("data", tagMap);
    setData(retMap);
  }
}

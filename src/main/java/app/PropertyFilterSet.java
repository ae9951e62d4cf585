/*
 * Parses the property filters of a trigger into groups and can write them back as JSON. The
 * constructor reads data.property_filters as an array of arrays; each inner array becomes a
 * PropertyFilterGroup of PropertyFilters, and all the groups go into one PropertyFilterList.
 * buildDataJson writes the same shape back out under data.
 */
package app;

import com.braze.support.BrazeLogger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public abstract class PropertyFilterSet implements EventPayloadSource {
  public final PropertyFilterList filters;

  public static final String LOG_TAG = BrazeLogger.getBrazeLogTag(PropertyFilterSet.class);

  /**
   * A missing data object, a missing property_filters array or an element of the wrong type makes
   * org.json throw JSONException, and no object is built. For example, [[a,b],[c]] gives two
   * groups, of two filters and one filter.
   */
  public PropertyFilterSet(JSONObject triggerJson) throws JSONException {
    JSONObject data = triggerJson.getJSONObject("data");
    JSONArray jsonArrayOfPropertyFilters = data.getJSONArray("property_filters");
    ArrayList propertyFilterGroups = new ArrayList();
    for (int i = 0; i < jsonArrayOfPropertyFilters.length(); i++) {
      JSONArray jsonArrayOfPropertyFilter = jsonArrayOfPropertyFilters.getJSONArray(i);
      ArrayList groupFilters = new ArrayList();
      for (int j = 0; j < jsonArrayOfPropertyFilter.length(); j++) {
        JSONObject propertyFilterOpObject = jsonArrayOfPropertyFilter.getJSONObject(j);
        groupFilters.add(new PropertyFilter(propertyFilterOpObject));
      }
      propertyFilterGroups.add(new PropertyFilterGroup(groupFilters));
    }
    this.filters = new PropertyFilterList(propertyFilterGroups);
  }

  public JSONObject buildDataJson() {
    JSONObject serializedJsonData = new JSONObject();
    try {
      JSONObject data = new JSONObject();
      data.put("property_filters", this.filters.forJsonPut());
      serializedJsonData.put("data", data);
    } catch (JSONException e) {
      BrazeLogger.e(LOG_TAG, "Caught exception creating Json.", e);
    }
    return serializedJsonData;
  }
}

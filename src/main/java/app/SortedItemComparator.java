/*
 * Orders ScheduledItems by their sortKey through ComparisonUtils; passing any other kind of object
 * throws ClassCastException.
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Comparator;

import util.comparison.ComparisonUtils;

@Instrumented
public final class SortedItemComparator implements Comparator {
  @Override // java.util.Comparator
  public final int compare(Object lhs, Object rhs) {
    return ComparisonUtils.compare(((ScheduledItem) lhs).sortKey, ((ScheduledItem) rhs).sortKey);
  }
}

/*
 * Under the caller's lock, removes every fire-once subscriber registered for one event type and
 * returns a copy of the full subscriber set as it was before the removal, so each of those
 * subscribers can still be notified this time.
 */
package app;

import com.braze.events.IFireOnceEventSubscriber;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.w_2;

@Instrumented
public final class FireOnceSubscriberRemover {
  public static final HashSet removeFireOnceSubscribers(ConcurrentHashMap subscribers, Class eventType, ReentrantLock subscribersLock) {
    // The lock is taken before reading the map and released in finally, so the read, the removal
    // and the put-back happen as one step for callers sharing this lock.
    subscribersLock.lock();
    try {
      CopyOnWriteArraySet subscribersForEvent = (CopyOnWriteArraySet) subscribers.get(eventType);
      if (subscribersForEvent == null) {
        // With no subscribers registered for the type, a new empty set is returned and the map is
        // left unchanged.
        return new HashSet();
      }
      // This copy is taken before the removal, so it holds every subscriber, including the
      // fire-once ones.
      HashSet fireOnceSubscribers = new HashSet(subscribersForEvent);
      ArrayList fireOnceSubscribersToRemove = new ArrayList();
      for (Object subscriber : subscribersForEvent) {
        if (subscriber instanceof IFireOnceEventSubscriber) {
          fireOnceSubscribersToRemove.add(subscriber);
        }
      }
      subscribersForEvent.removeAll(w_2.v1(fireOnceSubscribersToRemove));
      // Puts the same, now reduced, set back under the event type.
      subscribers.put(eventType, subscribersForEvent);
      return fireOnceSubscribers;
    } finally {
      subscribersLock.unlock();
    }
  }
}

// Stand-in for the Conviva app tracker SDK's NotificationCenter (SDK not served): observers
// registered by notification name, handed the notification's arguments.
package com.conviva.apptracker.internal.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NotificationCenter {
    private static final Map<String, List<FunctionalObserver>> observers = new ConcurrentHashMap<>();

    private NotificationCenter() {
    }

    public abstract static class FunctionalObserver {
        public abstract void apply(Map<String, Object> args);
    }

    public static void addObserver(String name, FunctionalObserver observer) {
        observers.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(observer);
    }

    public static void removeObserver(FunctionalObserver observer) {
        for (List<FunctionalObserver> list : observers.values()) list.remove(observer);
    }

    /** Hands the data to every observer registered under the name, in the order they were added. */
    public static void postNotification(String name, Map<String, Object> data) {
        List<FunctionalObserver> list = observers.get(name);
        if (list == null) return;
        for (FunctionalObserver observer : list) observer.apply(data);
    }
}

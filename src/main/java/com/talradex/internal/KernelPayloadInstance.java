/*
 * Static front end that turns log calls into MatchConfigMatch or UrlMatcher entries and posts them
 * as Messages to MatchesConfig's handler. sendText, send, logState and sendSilently drop entries
 * whose level ranks after currentState; sendMatch skips that check and depends only on
 * BuildConfig.LOG_URL_MATCHES. logState and sendSilently funnel into send, while sendText builds
 * its entry from a tag string. setState and currentState are static synchronized, so level reads
 * and writes lock the class.
 */
package com.talradex.internal;

import android.os.Message;

import androidx.annotation.NonNull;

import com.talradex.BuildConfig;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Static entry point that queues log entries for the match handler, filtered by the current log level.
 */
@Instrumented
public final class KernelPayloadInstance {
    /**
     * Step counters kept in 0..127 by the % 128 updates; their parity picks branches.
     */
    private static int counter = 1;
    /**
     * Level threshold; it starts at DEFAULT, changes only through setState, and is read through
     * currentState.
     */
    private static MatchesConfigMatches.Level currentState = MatchesConfigMatches.Level.DEFAULT;
    private static int turn;

    static {
        int i = counter + 11;
        turn = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Ignores key, check and time and only unpacks args; sendMatch passes listener, matched URL
     * and input URL in the order buildMatch casts them.
     */
    public static Object dispatch(Object[] args, int key, int check, int time) {
        return buildMatch(args);
    }

    /**
     * Sets the current log level. Entries ranked after this level are ignored.
     */
    public static synchronized void setState(@NonNull MatchesConfigMatches.Level level) {
        int current = turn;
        int next = current + 59;
        counter = next % 128;
        if (next % 2 != 0) {
            // A null level leaves the threshold unchanged.
            if (level == null) {
                return;
            }
            currentState = level;
            current += 13;
            counter = current % 128;
            return;
        }
        throw null;
    }

    /**
     * Dispatches a URL match to the internal queue.
     */
    public static void sendMatch(@NonNull UrlMatcher.Listener listener, @NonNull String matchedUrl, @NonNull String inputUrl) {
        dispatch(new Object[]{listener, matchedUrl, inputUrl}, 1493740671, -1493740671, (int) System.currentTimeMillis());
    }

    private static Object buildMatch(Object[] args) {
        UrlMatcher.Listener listener = (UrlMatcher.Listener) args[0];
        String matchedUrl = (String) args[1];
        String inputUrl = (String) args[2];
        int i = turn + 15;
        counter = i % 128;
        if (i % 2 == 0) {
            BuildConfig.LOG_URL_MATCHES.booleanValue();
            throw null;
        }
        if (BuildConfig.LOG_URL_MATCHES) {
            // URL entries are always VERBOSE, and their text provider returns the matched URL.
            UrlMatcher urlMatcher = new UrlMatcher(listener, matchedUrl, MatchesConfigMatches.Level.VERBOSE,
                    new KernelPayloadInstance$2(matchedUrl), inputUrl, System.currentTimeMillis());
            Message message = new Message();
            // The entry rides in Message.obj; the handler receives it on its own looper thread,
            // not the caller's.
            message.obj = urlMatcher;
            MatchesConfig.getHandler().sendMessage(message);
            counter = (turn + 117) % 128;
        }
        return null;
    }

    /**
     * Dispatches a plain text string payload to the queue.
     */
    public static void sendText(MatchesConfigMatches.Level level, String tag, String detail) {
        int i = turn + 11;
        counter = i % 128;
        if (i % 2 == 0) {
            level.compareTo(currentState());
            throw null;
        }
        // A level ranked after the threshold is dropped before any Message is built.
        if (level.compareTo(currentState()) > 0) {
            counter = (turn + 75) % 128;
            return;
        }
        Message message = new Message();
        message.obj = new MatchConfigMatch(level, tag, detail, System.currentTimeMillis());
        MatchesConfig.getHandler().sendMessage(message);
        int next = counter + 105;
        turn = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Dispatches a generic log payload to the queue.
     */
    public static void send(MatchesConfigMatches.Level level, MatchesConfigMatches.TextProvider kernel, String detail) {
        turn = (counter + 37) % 128;
        if (level.compareTo(currentState()) > 0) {
            return;
        }
        Message message = new Message();
        message.obj = new MatchConfigMatch(level, kernel, detail, System.currentTimeMillis());
        MatchesConfig.getHandler().sendMessage(message);
        counter = (turn + 33) % 128;
    }

    /**
     * Returns the current log level.
     */
    private static synchronized MatchesConfigMatches.Level currentState() {
        int current = counter;
        int next = current + 117;
        turn = next % 128;
        if (next % 2 == 0) {
            MatchesConfigMatches.Level level = currentState;
            current += 91;
            turn = current % 128;
            if (current % 2 == 0) {
                return level;
            }
        }
        throw null;
    }

    /**
     * Dispatches a detail string together with an empty text provider.
     */
    public static void logState(MatchesConfigMatches.Level level, String detail) {
        int i = counter + 41;
        turn = i % 128;
        if (i % 2 != 0) {
            level.compareTo(currentState());
            throw null;
        }
        if (level.compareTo(currentState()) > 0) {
            int next = turn + 49;
            counter = next % 128;
            if (next % 2 == 0) {
                int ignored = 60 / 0;
            }
            return;
        }
        // An empty text provider means the entry carries only its detail.
        send(level, new MatchesConfigMatches.TextProvider() {
            @Override
            public final String getText() {
                return "";
            }
        }, detail);
    }

    /**
     * Dispatches a payload retrieving data lazily, without detail text.
     */
    public static void sendSilently(MatchesConfigMatches.Level level, final MatchesConfigMatches.TextProvider kernel) {
        turn = (counter + 65) % 128;
        // The level is checked here and again inside send, so a setState between the two checks
        // can still drop the entry.
        if (level.compareTo(currentState()) > 0) {
            return;
        }
        // Passes a null detail, so the provider alone supplies the text.
        send(level, kernel, null);
        turn = (counter + 89) % 128;
    }
}

// Stand-in for the Conviva app tracker SDK's LoggerDelegate (SDK not served): where the tracker's log
// lines go, by level.
package com.conviva.apptracker.tracker;

public interface LoggerDelegate {
    void error(String tag, String message);

    void debug(String tag, String message);

    void verbose(String tag, String message);

    void warning(String tag, String message);
}

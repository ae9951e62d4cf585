// Stand-in for the Conviva app tracker SDK's Configuration type (SDK not served): the common
// interface of the tracker's configuration objects.
package com.conviva.apptracker.configuration;

public interface Configuration {
    Configuration copy();
}

// Stand-in for the Conviva app tracker SDK's HttpMethod (SDK not served).
package com.conviva.apptracker.network;

public enum HttpMethod {
    GET,
    POST
}

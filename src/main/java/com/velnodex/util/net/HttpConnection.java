/*
 * Performs an HTTP GET over HttpURLConnection, sends the request headers plus cookies from a
 * shared store, follows redirects itself and hands one final response or error response to the
 * registered listeners. executeGet opens the connection and starts a watchdog thread that can
 * abort the request after the overall timeout. It turns network exceptions into error-coded
 * responses, and in its finally block it either calls itself with a rewritten URL for a usable 3xx
 * or notifies the listeners. The static COOKIE_MANAGER is shared by every instance, and mRedirects
 * stores the current redirect chain so loops can be detected.
 */
package com.velnodex.util.net;

import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.velnodex.util.Constant;
import com.velnodex.util.Constant.ResponseErrorCode;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSourceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.xml.XmlKt;

/**
 * Http session
 */
public final class HttpConnection {
    /**
     * Following a redirect changes the URL through seturl, so after executeGet returns this holds
     * the last URL requested.
     */
    public final HttpRequest mRequest;
    public final EventSourceImpl mHttpResultSource = new EventSourceImpl();
    /**
     * Static, so cookies saved from any response are sent on later requests from every instance to
     * matching URIs.
     */
    public static final CookieManager COOKIE_MANAGER = new CookieManager();
    /**
     * Holds the URLs already requested in the current redirect chain; it is cleared when the chain
     * ends or a loop is found.
     */
    public final ArrayList<String> mRedirects = new ArrayList<>();

    /**
     * Http session constructor
     *
     * @param request  - request containing head type, url etc
     * @param listener - result listener
     */
    public HttpConnection(HttpRequest request, EventListener listener) {
        mRequest = request;
        // The listener is optional; with no listeners the final response is closed instead of
        // delivered.
        if (listener != null)
            mHttpResultSource.addListener(listener);
    }

    /**
     * Execute an HTTP GET request and pass the response to the given listener
     *
     * @param request      - request containing head type, url etc
     * @param eventlistner - result listener
     */
    public static void get(HttpRequest request, EventListener eventlistner) {
        // A count of 0 starts a fresh redirect chain.
        new HttpConnection(request, eventlistner).executeGet(0);
    }

    /**
     * Sends the HTTP GET request off, following up to 10 redirects
     */
    public final void executeGet(int aCount) {
        // These are declared outside the try so the finally block can use them to redirect,
        // disconnect or notify.
        URL url = null;
        HttpURLConnection con = null;
        HttpResponse response = null;

        int HTTP_40X = 400;
        int HTTP_30X = 300;
        int resultCode = 0;
        String resultMessage = "";
        // Records progress: it stays 0 until connect returns, then becomes 1, 2 and 3. A
        // SocketTimeoutException with flag 0 is reported as a connection failure, any later one as
        // a read timeout, and the value is also logged.
        int flag = 0;
        // A new single-thread executor is made on each call and runs only the watchdog;
        // shutdownNow in finally interrupts its sleep, so a finished request is not disconnected.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        try {
            url = new URL(mRequest.getUrl());
            con = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            final Integer taskTimeout = mRequest.getRequestTimeout();
            final HttpURLConnection finalCon = con;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // watchdog: drop the connection if the whole request outlives its timeout
                    if (Integer.valueOf(-1).equals(taskTimeout)) {
                        return;
                    }
                    try {
                        Thread.sleep(taskTimeout);
                    } catch (InterruptedException ignored) {
                        return;
                    }
                    // Aborts the connection if the whole request is still running after
                    // taskTimeout milliseconds, separately from the per-phase connect and read
                    // timeouts.
                    finalCon.disconnect();
                }
            };

            con.setReadTimeout(mRequest.getReadTimeout());
            con.setConnectTimeout(mRequest.getConnectTimeout());
            con.setRequestMethod("GET");
            con.setDoInput(true);
            // Redirects are not followed automatically, so each 3xx comes back here and is handled
            // in finally, with cookies updated on every hop.
            con.setInstanceFollowRedirects(false);
            con.setAllowUserInteraction(true);

            /*
             * Assign a key:value header pairs, tokens etc
             */
            Set<Map.Entry<String, String>> entries = mRequest.getHeaderMap().entrySet();
            // A Cookie entry in the request map is skipped; the Cookie header is built only from
            // COOKIE_MANAGER.
            for (Map.Entry<String, String> entry : entries)
                if (!entry.getKey().equalsIgnoreCase("Cookie"))
                    con.setRequestProperty(entry.getKey(), entry.getValue());

            /*
             * Attach the stored cookies for this url
             */

            List<HttpCookie> list = COOKIE_MANAGER.getCookieStore().get(url.toURI());
            // Matching cookies are joined with ";" using each HttpCookie's string form, and the
            // header is set only when at least one cookie is found.
            if (list != null) {
                if (!list.isEmpty())
                    con.setRequestProperty("Cookie", TextUtils.join(";", list));
            }
            // The watchdog starts just before connect, so its timer covers connecting, getting the
            // response code and opening the stream.
            executorService.execute(task);
            XmlKt.d(2048, Constant.getLogTag(), "Executing HTTP request:" + mRequest.getUrl());
            con.connect();

            flag = 1;
            resultCode = con.getResponseCode();

            InputStream stream;
            // For 400 and above the error stream is used, because HttpURLConnection's
            // getInputStream throws for those codes.
            if (resultCode >= HTTP_40X)
                stream = con.getErrorStream();
            else
                stream = con.getInputStream();

            flag = 2;
            resultMessage = con.getResponseMessage();
            Map<String, List<String>> headers = con.getHeaderFields();
            flag = 3;
            XmlKt.d(2048, Constant.getLogTag(), "The response is: " + resultCode);
            if (resultCode == 302)
                XmlKt.d(2048, Constant.getLogTag(), "it's a 302");
            // The stream is passed on unread; the response is closed below when it is not
            // delivered to a listener.
            response = new HttpResponse(headers, stream, resultCode, resultMessage);
            // update the cookies
            response.updateCookieStore(COOKIE_MANAGER.getCookieStore(), url.getHost());
        } catch (URISyntaxException | MalformedURLException exception) {
            // A URISyntaxException can come from url.toURI() during the cookie lookup.
            XmlKt.e(Constant.getLogTag(), "******* Malformed URL exception:" + exception.getMessage());

            /*
             * Map bad url event to error
             */

            response = new HttpResponse(ResponseErrorCode.ERR_MALFORMED_URL, resultCode, resultMessage);
        } catch (UnknownHostException exception) {
            XmlKt.e(Constant.getLogTag(), "******* Unknown host exception:" + exception.getMessage() + ", FLAG:" + flag);

            /*
             * Couldn't resolve our host name to an address, callback error code.
             */
            response = new HttpResponse(ResponseErrorCode.ERR_UNRESOLVABLE_HOST, resultCode, resultMessage);
        } catch (SocketTimeoutException exception) {
            XmlKt.e(Constant.getLogTag(), "******* Socket Timeout exception:" + exception.getMessage() + ", FLAG:" + flag);

            /*
             * Timed out connecting (flag 0) or reading, callback error code.
             */
            ResponseErrorCode err;
            // Flag 0 means connect had not returned when the timeout happened.
            if (flag == 0)
                err = ResponseErrorCode.ERR_CONNECTION_FAILED;
            else err = ResponseErrorCode.ERR_READ_TIMEOUT;
            response = new HttpResponse(err, resultCode, resultMessage);
        } catch (IOException exception) {
            // The message is left empty here; resultCode is still kept if the failure came after
            // getResponseCode.
            XmlKt.e(Constant.getLogTag(), "******* Server connection exception:" + exception.getMessage() + ", FLAG:" + flag);

            /*
             * Couldn't connect to the server, callback error code.
             */
            response = new HttpResponse(ResponseErrorCode.ERR_CONNECTION_FAILED, resultCode, "");
        } finally {
            // Must run before any recursive call, so each hop's watchdog is stopped before the
            // next one starts.
            executorService.shutdownNow();
            /*
             * Redirect or callback?
             */
            if (HTTP_30X <= resultCode && resultCode <= 399 && aCount < 10 && response != null
                    && response.getHeader("Location") != null && response.getHeader("Location").size() == 1) {
                /*
                 * If redirect ensure that there are no infinite loops, if there is then stop.
                 */
                mRedirects.add(mRequest.getUrl());
                // A redirect is followed only for codes 300 to 399 with exactly one Location value
                // and aCount under 10. For example, the call with aCount 10 delivers its 3xx
                // response to the listeners as it is.
                List<String> loc = response.getHeader("Location");

                // only redirect if there is one Location
                if (loc.size() == 1) {
                    XmlKt.w(Constant.getLogTag(), "Location header:" + loc.get(0));
                    try {
                        URI temp = new URI(loc.get(0));
                        // An absolute Location replaces the URL unchanged.
                        if (temp.isAbsolute()) {
                            mRequest.seturl(loc.get(0));
                        } else {
                            if (url != null) {
                                //relative url, need to add the url and the base
                                StringBuilder tempUrl = new StringBuilder(url.getProtocol());
                                // "/p" becomes protocol + "://" + authority + "/p", while a
                                // scheme-relative "//host/p" becomes protocol + ":" + "//host/p".
                                if (loc.get(0).startsWith("/")) {
                                    tempUrl.append(":");
                                    if (!loc.get(0).startsWith("//")) {
                                        tempUrl.append("//");
                                        tempUrl.append(url.getAuthority());
                                    }
                                } else {
                                    tempUrl.append("://");
                                    tempUrl.append(url.getAuthority());
                                    tempUrl.append(url.getPath().startsWith("/")
                                            ? url.getPath().substring(0, url.getPath().lastIndexOf('/') + 1)
                                            : "/");
                                }
                                tempUrl.append(loc.get(0));
                                mRequest.seturl(tempUrl.toString());
                            } else {
                                // url is null only when the current URL could not be parsed, so
                                // there is no base to resolve against.
                                mRequest.seturl(loc.get(0));
                                XmlKt.w(Constant.getLogTag(), "Redirect request likely to fail:" + mRequest.getUrl());
                            }
                        }
                    } catch (Exception ex) {
                        // A Location that is not a valid URI is used as it stands.
                        mRequest.seturl(loc.get(0));
                    }
                }
                // The intermediate response and its connection are released before the next hop.
                response.close();
                if (con != null)
                    con.disconnect();

                // The check uses the rewritten URL; if it is already in the chain, the chain ends
                // here and no listener is notified for this request.
                if (hasAlreadyRequested(mRequest.getUrl())) {
                    XmlKt.w(Constant.getLogTag(), "Stopping redirect to avoid infinite loop");
                    mRedirects.clear();
                } else executeGet(aCount + 1);
            } else {
                if (mHttpResultSource.hasListeners()) {
                    /*
                     * Call back with the response.
                     */
                    if (aCount > 0 && response != null) {
                        // After at least one redirect, logs the final URL that produced the
                        // delivered response.
                        XmlKt.d(2048, Constant.getLogTag(), "Redirect: " + mRequest.getUrl());
                    }
                    mHttpResultSource.notify(response);
                } else if (response != null) {
                    response.close();
                }
                // Clearing the history lets the same instance start a new chain later.
                mRedirects.clear();
                if (con != null)
                    con.disconnect();
            }
        }
    }

    /**
     * Check if we have already requested
     *
     * @param url the URL requested at level n
     * @return whether the request already previously executed
     */
    public final boolean hasAlreadyRequested(String url) {
        for (String s : mRedirects) if (s.equals(url)) return true;
        return false;
    }
}

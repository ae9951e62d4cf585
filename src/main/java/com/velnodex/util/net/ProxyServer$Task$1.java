/*
 * Handles the upstream response for one proxied request by writing it to the client stream and
 * reporting a TransferDetails record to the server's listeners. When the server has a response
 * handler, a successful body is treated as a master manifest. An #EXTM3U body is scanned line by
 * line into the static HlsManifestParser fields, with its stream location rebuilt around a session
 * identifier. Any other body is parsed as DASH XML. The resulting payload is stored on the handler
 * and its raw text replaces the response body before the write.
 */
package com.velnodex.util.net;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.xml.DashManifestParser$DashManifestHandler;
import com.velnodex.android.xml.HlsManifestParser;
import com.velnodex.android.xml.ManifestParserData;
import com.velnodex.android.xml.PlaylistPayload;
import com.velnodex.util.Constant;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import util.xml.XmlKt;

/**
 * Created once per proxied request; the captured fields are set in the constructor and read when
 * handle runs.
 */
public final class ProxyServer$Task$1 implements EventListener {
    public final ProxyServer$Task task;
    public final HttpRequest request;
    /**
     * Client-facing stream that writeTo writes to; on success paths the value writeTo returns
     * becomes the reported size.
     */
    public final DataOutputStream out;
    /**
     * Closed after every response, whatever the status.
     */
    public final BufferedReader in;
    /**
     * Start time in milliseconds, subtracted from System.currentTimeMillis() to give the reported
     * elapsed time.
     */
    public final long start;

    public ProxyServer$Task$1(
            ProxyServer$Task task, HttpRequest request, DataOutputStream out, BufferedReader in, long start) {
        this.task = task;
        this.request = request;
        this.out = out;
        this.in = in;
        this.start = start;
    }

    @Override
    public void handle(Event event) {
        // The event payload must be an HttpResponse, otherwise the cast throws ClassCastException.
        HttpResponse response = (HttpResponse) event.mPayload;
        // A missing Content-Length counts as 0; this stays the reported size only on the non-2xx
        // path, where result is never replaced.
        int contentLength = (response.getContentLength() != null) ? response.getContentLength() : 0;
        int status = response.mStatus;
        // The enclosing ProxyServer supplies the response handler and receives the final report.
        ProxyServer server = (ProxyServer) this.task.this$0;
        ProxyServer$ResponseHandler responseHandler = server.mResponseHandler;
        // Default type: master playlist whenever a handler exists; the fallback write below also
        // uses it.
        TransferDetails$Type type = responseHandler != null
                ? TransferDetails$Type.MASTER_PLAYLIST
                : TransferDetails$Type.UNKNOWN;
        ProxyServer$Result result = new ProxyServer$Result(type, contentLength);

        // Only statuses 200 to 299 go through manifest or content-type handling.
        boolean isSuccess = response.mStatus >= 200 && response.mStatus < 300;
        if (isSuccess) {
            XmlKt.d(2, Constant.getLogTag(),
                    "proxy received successful response");
            if (responseHandler != null) {
                String substring =
                        this.request.mUrl.substring(0, this.request.mUrl.lastIndexOf("/"));
                // With no body, the result is a zero-length master playlist.
                if (response.getContent() == null) {
                    result = new ProxyServer$Result(TransferDetails$Type.MASTER_PLAYLIST, 0);
                } else {
                    String playlist = new String(response.getContent());
                    // HLS is detected by the first seven characters matching #EXTM3U, ignoring
                    // case; shorter bodies or other prefixes, such as an XML declaration, take the
                    // DASH path.
                    boolean isHls = playlist.length() >= 7
                            && "#EXTM3U".equalsIgnoreCase(playlist.substring(0, 7));
                    PlaylistPayload payload = null;
                    if (isHls) {
                        XmlKt.d(2, Lang.getLogTag(),
                                "Processing HLS master playlist: "
                                        + this.request.mUrl);
                        URL masterUrl;
                        if (TextUtils.isEmpty(playlist)) {
                            Log.e(Lang.getLogTag(), "HLS manifest is empty");
                            masterUrl = null;
                        } else if (playlist.contains("#EXT-X-STREAM-INF:")) {
                            masterUrl = null;
                            try {
                                masterUrl = new URL(this.request.mUrl);
                            } catch (Throwable ignored) {
                            }
                            if (masterUrl == null) {
                                Log.e(Lang.getLogTag(), "Playback Url is empty or invalid in HLS manifest");
                            }
                        } else {
                            Log.e(Lang.getLogTag(), "No stream info found in HLS manifest");
                            masterUrl = null;
                        }
                        // A null masterUrl means the playlist was rejected, so payload stays null.
                        if (masterUrl != null) {
                            // Parser state lives in static fields, so each response replaces the
                            // previous data and metadata, and tasks running on the server's
                            // executor all use the same fields.
                            HlsManifestParser.mData = new ManifestParserData();
                            HlsManifestParser.mMetadata = new HashMap<>();
                            // Collect tag metadata; the first non-tag line is the stream location
                            StringBuilder builder = new StringBuilder();
                            // Consecutive bare newlines collapse into one break, so "a\n\nb"
                            // yields just "a" and "b".
                            for (String line : playlist.split("\\r?\\n+")) {
                                // Tag lines with a colon go into the metadata map, and a repeated
                                // tag keeps its last value; tags without a colon are kept only in
                                // the rebuilt text.
                                if (line.startsWith("#")) {
                                    int colon = line.indexOf(':');
                                    if (colon != -1) {
                                        String value = line.substring(colon + 1);
                                        // Keys keep the leading '#', e.g.
                                        // "#EXT-X-VELNODEX-PAUSE:url" is stored under
                                        // "#EXT-X-VELNODEX-PAUSE".
                                        HlsManifestParser.mMetadata.put(line.substring(0, colon), value);
                                    }
                                } else if (TextUtils.isEmpty(HlsManifestParser.mData.mLocation)) {
                                    // Set only while mLocation is null or empty, so the first
                                    // non-tag line wins and later URIs are ignored; an empty line
                                    // leaves the slot open for the next line.
                                    HlsManifestParser.mData.mLocation = line;
                                }
                                // Every line is re-joined with a plain newline, so CRLF input
                                // comes out with LF line endings.
                                builder.append(line);
                                builder.append('\n');
                            }
                            String raw = builder.toString();
                            // Removes the newline added after the last line.
                            if (raw.length() > 0) {
                                raw = raw.substring(0, raw.length() - 1);
                            }
                            // These calls run after the loop, so the tags collected above are
                            // already in the metadata map.
                            HlsManifestParser.getPollingUrl("#EXT-X-VELNODEX-ANALYTICS-URL", "Analytic");
                            HlsManifestParser.getPollingUrl("#EXT-X-VELNODEX-PAUSE", "Pause");
                            String analyticUrl = HlsManifestParser.mData.mAnalyticUrl;
                            if (analyticUrl != null) {
                                // The session identifier is group 1 of the first JSESSION_PATTERN
                                // match in the analytics URL; without a match it is not set here.
                                Matcher matcher = HlsManifestParser.JSESSION_PATTERN.matcher(analyticUrl);
                                if (matcher.find()) {
                                    HlsManifestParser.mData.mSessionIdentifier = matcher.group(1);
                                }
                            }
                            URL location;
                            // A null or unparsable location leaves location null, which skips the
                            // rebuild.
                            try {
                                location = new URL(HlsManifestParser.mData.mLocation);
                            } catch (Throwable th) {
                                location = null;
                            }
                            // The rebuild needs both a parsed location and a session identifier;
                            // otherwise mLocation keeps the raw line from the playlist.
                            if (location != null && HlsManifestParser.mData.mSessionIdentifier != null) {
                                // Rebuild the location so that it carries the session identifier
                                String path = location.getPath();
                                // Drops the last path segment and appends .m3u8, e.g.
                                // /live/abc/index.m3u8 becomes /live/abc.m3u8.
                                String playlistPath = path.substring(0, path.lastIndexOf('/')) + ".m3u8";
                                int port = location.getPort();
                                // getPort returns -1 when no port is given, which becomes an empty
                                // string, so only an explicit port such as :8080 is written.
                                HlsManifestParser.mData.mPort = port != -1 ? ":" + port : "";
                                HlsManifestParser.mData.mScheme = location.getProtocol();
                                HlsManifestParser.mData.mHostNode = location.getHost();
                                HlsManifestParser.mData.mQueryString = location.getQuery();
                                // When the query holds ss.sig=, the Base64 form of the request
                                // URL's host is appended as an extra parameter.
                                if (!TextUtils.isEmpty(HlsManifestParser.mData.mQueryString)
                                        && HlsManifestParser.mData.mQueryString.contains("ss.sig=")) {
                                    ManifestParserData data = HlsManifestParser.mData;
                                    data.mQueryString = data.mQueryString + "&yo.oh="
                                            + Base64.encodeToString(masterUrl.getHost().getBytes(), Base64.DEFAULT);
                                }
                                StringBuilder locationBuilder = new StringBuilder(HlsManifestParser.mData.mScheme);
                                locationBuilder.append("://");
                                locationBuilder.append(HlsManifestParser.mData.mHostNode);
                                locationBuilder.append(HlsManifestParser.mData.mPort);
                                locationBuilder.append(playlistPath);
                                locationBuilder.append(";jsessionid=");
                                locationBuilder.append(HlsManifestParser.mData.mSessionIdentifier);
                                if (!TextUtils.isEmpty(HlsManifestParser.mData.mQueryString)) {
                                    locationBuilder.append("?");
                                    locationBuilder.append(HlsManifestParser.mData.mQueryString);
                                }
                                HlsManifestParser.mData.mLocation = locationBuilder.toString();
                            } else {
                                Log.e(Lang.getLogTag(), "Unable to build Location from components");
                            }
                            // Pairs the parsed data with the re-joined playlist text, which later
                            // becomes the response body.
                            payload = new PlaylistPayload(HlsManifestParser.mData, raw);
                        }
                        // Assigned even when null, so a rejected playlist clears any earlier
                        // payload.
                        responseHandler.mPlaylistPayload = payload;
                    } else {
                        XmlKt.d(2, Lang.getLogTag(),
                                "Processing DASH manifest: "
                                        + this.request.mUrl);
                        // Both decoding and re-encoding of the body use the platform default
                        // charset.
                        byte[] xml = playlist.getBytes();
                        ByteArrayInputStream stream2 = new ByteArrayInputStream(xml);
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        try {
                            // Turning off external general and parameter entities stops the parser
                            // from loading outside resources while it reads the manifest.
                            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        } catch (Exception ignored) {
                            // the parser keeps its defaults when these features are unsupported
                        }
                        PlaylistPayload parsePayload2 = null;
                        try {
                            SAXParser newSAXParser = factory.newSAXParser();
                            DashManifestParser$DashManifestHandler dashManifestHandler =
                                    new DashManifestParser$DashManifestHandler();
                            newSAXParser.parse(stream2, dashManifestHandler);
                            // The handler signals failure through mError rather than by throwing,
                            // and in that case the payload stays null.
                            if (dashManifestHandler.mError) {
                                Log.e(Lang.getLogTag(),
                                        "Velnodex MPD could not be parsed");
                            } else {
                                parsePayload2 =
                                        !dashManifestHandler.mError
                                                ? new PlaylistPayload(
                                                dashManifestHandler.mLocation,
                                                dashManifestHandler.mAnalyticUrl,
                                                dashManifestHandler.mPauseUrl,
                                                new String(xml))
                                                : null;
                            }
                        } catch (Throwable th) {
                            // Any exception from the parser factory or the parse is logged, and
                            // the payload stays null.
                            Log.e(
                                    Constant.getLogTag(),
                                    "Failed to parse DASH manifest",
                                    th);
                        }
                        payload = parsePayload2;
                        responseHandler.mPlaylistPayload = payload;
                    }
                    // With a payload, the body becomes its raw text, Content-Length is reset to
                    // the new byte count, and Content-Encoding is removed to match the rewritten
                    // body.
                    if (payload != null) {
                        response.mContent = payload.mRaw.getBytes();
                        response.mHeaderMap.put(
                                "Content-Length",
                                Collections.singletonList(
                                        Integer.toString(response.mContent.length)));
                        response.mHeaderMap.remove("Content-Encoding");
                        result = new ProxyServer$Result(TransferDetails$Type.MASTER_PLAYLIST, response.writeTo(this.out));
                    } else {
                        Log.e(Lang.getLogTag(), "Unable to process master manifest");
                        // A null result falls through to the write below, which sends the response
                        // without rewriting its body.
                        result = null;
                    }
                }
                if (result == null) {
                    result = new ProxyServer$Result(
                            type,
                            response.writeTo(this.out));
                }
            } else {
                // Uses the first Content-Type value, lowercased; with no header the string is
                // empty, and the response counts as a segment.
                List<String> header = response.getHeader("Content-Type");
                String str = (header != null ? header.get(0) : "").toLowerCase();
                // A substring match also accepts parameters, e.g. "application/vnd.apple.mpegurl;
                // charset=utf-8" is reported as a media playlist.
                TransferDetails$Type contentType = str.contains("application/x-mpegurl")
                        || str.contains("application/vnd.apple.mpegurl")
                        ? TransferDetails$Type.MEDIA_PLAYLIST
                        : TransferDetails$Type.SEGMENT;
                result = new ProxyServer$Result(contentType, response.writeTo(this.out));
            }
        } else {
            // A failed response reaches the client only when no error code is set; the report
            // keeps the header length and the default type.
            if (response.mError == Constant.ResponseErrorCode.NONE) {
                response.writeTo(this.out);
            }
            String logTag2 = Constant.getLogTag();
            StringBuilder sb2 = new StringBuilder(
                    "proxy HTTP response was NOT successful, status: "
            );
            sb2.append(response.mStatus);
            sb2.append(
                    ", ");
            sb2.append(
                    "error code: ");
            sb2.append(response.mError);
            Log.e(logTag2, sb2.toString());
        }
        // The response and the client reader are closed on every path before the report, and a
        // close failure on the reader is ignored.
        response.close();
        try {
            this.in.close();
        } catch (IOException unused) {
        }
        // Sends exactly one report per request, with level fixed at -1 and the validation value
        // taken from the result.
        server.notify(
                new TransferDetails(
                        this.request.mUrl,
                        result.mType,
                        status,
                        response.mError,
                        result.mLength,
                        System.currentTimeMillis() - this.start,
                        -1,
                        result.mValidation));
    }
}

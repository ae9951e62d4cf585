package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend's media: the short clear clip that the playout answers point at
 * (data/media/clip.mp4: three seconds of a test pattern and a tone, H.264 and AAC, made with
 * Debian's ffmpeg), served as a CDN serves a file, with byte ranges for the player's seeks.
 */
final class Media {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private Media() {
    }

    /** The clip's path under the server, which the playout answers name. */
    static final String CLIP = "media/clip.mp4";

    static void register(Backend backend) {
        backend.route("GET", "/media/([\\w.-]+)", request -> {
            Path file = backend.data().path("media").resolve(request.path.group(1));
            if (!Files.isRegularFile(file)) {
                return Backend.Response.json(404, "{\"error\":\"no media\"}");
            }
            return serve(request, Files.readAllBytes(file));
        });
    }

    private static Backend.Response serve(Backend.Request request, byte[] bytes) throws IOException {
        String contentType = "video/mp4";
        request.exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = request.exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher == null || !matcher.matches()) {
            return new Backend.Response(200, contentType, bytes);
        }
        int from = Integer.parseInt(matcher.group(1));
        int to = matcher.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(matcher.group(2)), bytes.length - 1);
        if (from >= bytes.length || from > to) {
            request.exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            return new Backend.Response(416, contentType, new byte[0]);
        }
        request.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(bytes, from, part, 0, part.length);
        return new Backend.Response(206, contentType, part);
    }
}

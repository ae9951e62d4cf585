package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend's media, served as a CDN serves files: one short clear clip (data/media:
 * three seconds of a test pattern and a tone, H.264 and AAC, as a DASH manifest with its segments),
 * made with Debian's ffmpeg:
 * {@code ffmpeg -f lavfi -i testsrc2=size=160x90:rate=15:duration=3 -f lavfi -i sine=frequency=440:duration=3
 * -c:v libx264 -profile:v baseline -b:v 40k -g 15 -c:a aac -b:a 32k -ac 1 clip.mp4}, then
 * {@code ffmpeg -i clip.mp4 -c copy -f dash -seg_duration 1 -use_template 1 -use_timeline 0
 * -init_seg_name 'init-$RepresentationID$.m4s' -media_seg_name 'chunk-$RepresentationID$-$Number$.m4s' manifest.mpd}.
 * Every asset's media address (media/ASSET/manifest.mpd, as the catalogue names it) plays this
 * clip. Downloads get manifest-widevine.mpd, the same manifest declaring Widevine protection (the
 * segments stay clear): the cenc namespace, and in each adaptation set a
 * {@code urn:mpeg:dash:mp4protection:2011} element with the key id (cenc:default_KID, data/drm.json's) and a
 * Widevine one ({@code urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed}) whose cenc:pssh is a version-0
 * PSSH box whose Widevine data names that key id (algorithm 1, key id), made with
 * {@code printf '\x00\x00\x00\x34pssh\x00\x00\x00\x00' + the system id's 16 bytes + '\x00\x00\x00\x14\x08\x01\x12\x10'
 * + the key id's 16 bytes | base64}. Byte ranges are answered for the player's range requests. The
 * art that the data names (data/images, PNG) is served at images/NAME.
 */
final class Media {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private Media() {
    }

    static void register(Backend backend) {
        Path folder = backend.data().path("media");
        backend.route("GET", "/media/[\\w.-]+/([\\w.-]+)", request -> {
            Path file = folder.resolve(request.path.group(1));
            if (!Files.isRegularFile(file)) {
                return Backend.Response.json(404, "{\"error\":\"no media\"}");
            }
            String name = file.getFileName().toString();
            return serve(request, name.endsWith(".mpd") ? "application/dash+xml" : "video/iso.segment", Files.readAllBytes(file));
        });
        Path images = backend.data().path("images");
        backend.route("GET", "/images/([\\w.-]+\\.png)", request -> {
            Path file = images.resolve(request.path.group(1));
            if (!Files.isRegularFile(file)) {
                return Backend.Response.json(404, "{\"error\":\"no image\"}");
            }
            return new Backend.Response(200, "image/png", Files.readAllBytes(file));
        });
    }

    private static Backend.Response serve(Backend.Request request, String contentType, byte[] bytes) throws IOException {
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

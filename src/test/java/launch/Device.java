package launch;

import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device gives the app that Robolectric does not: a network that reaches the internet, the
 * process lifecycle, and the media decoders.
 */
public final class Device {

    private Device() {
    }

    /**
     * The active network is connected and validated (a Wi-Fi network with internet access), as on
     * a device: its capabilities say so, and each default-network callback already registered hears
     * it, as the system tells them when a network is validated.
     */
    public static void connectNetwork(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(connectivity);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadow.setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        }
    }

    /**
     * Starts the process lifecycle, as androidx startup's provider does on a device (lifecycle
     * -process's initializer): from here on the app's lifecycle observers get its events. It comes
     * after the manifest's providers, as their initializers (WorkManager's) run first on a device.
     */
    public static void startProcessLifecycle(Application app) {
        LifecycleDispatcher.init(app);
        ProcessLifecycleOwner.init$lifecycle_process_release(app);
    }

    /**
     * The device's decoders for the stand-in's clip (H.264 video, AAC audio), as a device lists
     * them: Robolectric's media codec list is empty. Each hands its input on as its output (the
     * frames are not drawn and the sound is not heard), so the player runs through them as it runs
     * through a device's. Media3 keeps the decoder lists it has looked up (for the process): they are
     * looked up again from this list.
     */
    public static void installDecoders() {
        ShadowMediaCodecList.reset();
        MediaCodecUtil.clearDecoderInfoCache();
        decoder("device.h264.decoder", MediaFormat.MIMETYPE_VIDEO_AVC, new MediaCodecInfo.CodecProfileLevel[] {
                profileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline, MediaCodecInfo.CodecProfileLevel.AVCLevel62),
                profileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline, MediaCodecInfo.CodecProfileLevel.AVCLevel62),
                profileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileMain, MediaCodecInfo.CodecProfileLevel.AVCLevel62),
                profileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, MediaCodecInfo.CodecProfileLevel.AVCLevel62)},
                new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
        decoder("device.aac.decoder", MediaFormat.MIMETYPE_AUDIO_AAC, new MediaCodecInfo.CodecProfileLevel[] {profileLevel(
                MediaCodecInfo.CodecProfileLevel.AACObjectLC, 0)}, new int[0], new SilentAacDecoder());
    }

    /** An AAC frame decodes to 1024 samples a channel: here, 16-bit silence. */
    private static final class SilentAacDecoder implements ShadowMediaCodec.CodecConfig.Codec {
        private int channels = 1;

        @Override
        public void onConfigured(MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
            channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
        }

        @Override
        public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
            in.position(in.limit());
            for (int i = 0; i < 1024 * channels * 2 && out.hasRemaining(); i++) {
                out.put((byte) 0);
            }
        }
    }

    private static MediaCodecInfo.CodecProfileLevel profileLevel(int profile, int level) {
        MediaCodecInfo.CodecProfileLevel profileLevel = new MediaCodecInfo.CodecProfileLevel();
        profileLevel.profile = profile;
        profileLevel.level = level;
        return profileLevel;
    }

    private static void decoder(String name, String mimeType, MediaCodecInfo.CodecProfileLevel[] profileLevels, int[] colorFormats) {
        decoder(name, mimeType, profileLevels, colorFormats, (in, out) -> {
            int size = Math.min(in.remaining(), out.remaining());
            for (int i = 0; i < size; i++) {
                out.put(in.get());
            }
        });
    }

    private static void decoder(String name, String mimeType, MediaCodecInfo.CodecProfileLevel[] profileLevels, int[] colorFormats,
            ShadowMediaCodec.CodecConfig.Codec codec) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mimeType);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setIsEncoder(false)
                        .setProfileLevels(profileLevels)
                        .setColorFormats(colorFormats)
                        .build())
                .build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, codec));
    }
}

package launch;

import com.sky.sps.security.SpsNativeLibrary;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's loading of the app's native "hmac" library (the stand-in in stubs/hmac, built onto
 * the tests' library path). A JVM binds a native library to one class loader, and each Robolectric
 * sandbox (one per graphics mode, say) has its own: so each sandbox loads its own copy of the
 * library, as each app process on a device loads it once. Named in robolectric.properties, as the
 * device's part.
 */
@Implements(SpsNativeLibrary.class)
public class DeviceNativeLibraries {
    private static boolean loaded;

    @Implementation
    protected static synchronized void loadNativeLibrary() {
        if (loaded) {
            return;
        }
        try {
            File library = new File(System.getProperty("java.library.path"), System.mapLibraryName("hmac"));
            Path copy = Files.createTempFile("hmac", ".so");
            copy.toFile().deleteOnExit();
            Files.copy(library.toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.toString());
            loaded = true;
        } catch (Exception e) {
            throw new IllegalStateException("the hmac library could not be loaded", e);
        }
    }
}

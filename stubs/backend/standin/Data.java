package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Reads the stand-in backend's data files (JSON, in the folder that backend.data names). */
final class Data {

    static final Gson GSON = new Gson();

    private final Path folder;

    Data(Path folder) {
        this.folder = folder;
    }

    /** The named file's JSON object, read afresh on each call. */
    JsonObject read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(folder.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The element of the array whose field has the value, or null. */
    static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && value.equals(object.get(field).getAsString())) {
                return object;
            }
        }
        return null;
    }

    /** A deep copy of the object, so an answer's changes do not reach the data read. */
    static JsonObject copy(JsonObject object) {
        return object.deepCopy();
    }
}

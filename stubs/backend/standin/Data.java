package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Reads the stand-in backend's data files (JSON, in the folder that backend.data names), and gives
 * an answer the form of the app's DTO that reads it: data/shapes.json lists each DTO's fields (as
 * the app's decoder requires them), and each field an answer leaves out is sent as null.
 */
final class Data {

    private final Path folder;
    private JsonObject shapes;

    Data(Path folder) {
        this.folder = folder;
    }

    /** The named file or folder of the data. */
    Path path(String name) {
        return folder.resolve(name);
    }

    /** The named file's JSON object, read afresh on each call. */
    JsonObject read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(folder.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The answer with each field of the DTO (its name in shapes.json's roots) that it lacks set to null. */
    synchronized JsonElement shaped(String dto, JsonElement answer) throws IOException {
        if (shapes == null) {
            shapes = read("shapes.json");
        }
        fill(answer, shapes.getAsJsonObject("@roots").get(dto).getAsString());
        return answer;
    }

    private void fill(JsonElement value, String type) {
        if (value == null || value.isJsonNull()) {
            return;
        }
        if (type.startsWith("[")) {
            for (JsonElement element : value.getAsJsonArray()) {
                fill(element, type.substring(1));
            }
        } else if (type.startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                fill(entry.getValue(), type.substring(1));
            }
        } else if (shapes.has(type) && value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            JsonObject shape = shapes.getAsJsonObject(type);
            if (object.has("type") && shape.has("@" + object.get("type").getAsString())) {
                fill(object, shape.get("@" + object.get("type").getAsString()).getAsString());
                return;
            }
            for (Map.Entry<String, JsonElement> field : shape.entrySet()) {
                boolean optional = field.getKey().endsWith("?");
                String name = optional ? field.getKey().substring(0, field.getKey().length() - 1) : field.getKey();
                if (!object.has(name)) {
                    if (!optional) {
                        object.add(name, JsonNull.INSTANCE);
                    }
                } else if (!field.getValue().isJsonNull()) {
                    fill(object.get(name), field.getValue().getAsString());
                }
            }
        }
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

    /** The strings of a JSON array. */
    static java.util.List<String> strings(JsonArray array) {
        java.util.List<String> strings = new java.util.ArrayList<>();
        if (array != null) {
            array.forEach(element -> strings.add(element.getAsString()));
        }
        return strings;
    }
}

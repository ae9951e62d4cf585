package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Forgot password (api/provider/ResetPasswordApi: authResetPassword), as far as the app's form goes:
 * the form (its action, a one-use form id and the reset page's address) and its submission by
 * email. A submission with one of this server's form ids and an e-mail address is accepted (the
 * reset link would go by e-mail, which no stand-in sends; as a real service does, the answer does
 * not tell whether an account has that address); a used or unknown form id, or an identifier that
 * is no e-mail address, is refused with a field error.
 */
final class PasswordResetEndpoints {

    /** The form ids handed out and not used yet. */
    private static final Set<String> FORMS = ConcurrentHashMap.newKeySet();

    private PasswordResetEndpoints() {
    }

    static void register(Backend backend) {
        backend.route("GET", "/resetpassword", request -> {
            String form = UUID.randomUUID().toString();
            FORMS.add(form);
            JsonArray fields = new JsonArray();
            fields.add(field("_csrf", form, "hidden"));
            fields.add(field("resetPasswordUrl", request.queryParameter("resetPasswordUrl"), "hidden"));
            fields.add(field("userIdentifier", null, "text"));
            JsonObject action = new JsonObject();
            action.addProperty("name", "resetpassword");
            action.addProperty("href", request.baseUrl() + "resetpassword");
            action.addProperty("method", "POST");
            action.addProperty("type", "application/x-www-form-urlencoded");
            action.add("fields", fields);
            JsonObject answer = new JsonObject();
            answer.add("class", classes("resetpassword"));
            JsonArray actions = new JsonArray();
            actions.add(action);
            answer.add("actions", actions);
            return Backend.Response.json(200, answer);
        });
        backend.route("POST", "/resetpassword", request -> {
            String identifier = request.formField("userIdentifier");
            if (!FORMS.remove(String.valueOf(request.formField("_csrf")))) {
                return refused("_csrf", "The form has expired", "form.expired");
            }
            if (identifier == null || !identifier.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return refused("userIdentifier", "Enter an e-mail address", "userIdentifier.invalid");
            }
            JsonObject data = new JsonObject();
            data.add("recovery", JsonNull.INSTANCE);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return Backend.Response.json(200, answer);
        });
    }

    private static Backend.Response refused(String target, String message, String code) {
        JsonObject error = new JsonObject();
        error.addProperty("target", target);
        error.addProperty("message", message);
        error.addProperty("code", code);
        JsonArray fieldErrors = new JsonArray();
        fieldErrors.add(error);
        JsonObject errors = new JsonObject();
        errors.add("fieldErrors", fieldErrors);
        JsonObject properties = new JsonObject();
        properties.add("errors", errors);
        JsonObject answer = new JsonObject();
        answer.add("class", classes("resetpassword"));
        answer.add("actions", new JsonArray());
        answer.add("properties", properties);
        return Backend.Response.json(400, answer);
    }

    private static JsonObject field(String name, String value, String type) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("value", value);
        field.addProperty("type", type);
        return field;
    }

    private static JsonArray classes(String type) {
        JsonArray classes = new JsonArray();
        classes.add(type);
        return classes;
    }
}

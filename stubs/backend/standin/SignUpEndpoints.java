package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sign-up (datasource/SignUpNetworkDataSource: authSignUp): the form's options (one optional
 * consent, the e-mail marketing checkbox, unticked) and the sign-up post, which creates a free
 * account with the e-mail address and password (its one profile named after the address) and
 * signs it in on the device, as the sign-in's success does. An e-mail address that is not one,
 * a confirmation unlike the password, or an address an account already has is refused with a
 * field error whose code the app shows as the label of that key.
 *
 * An address of a domain that data/signup.json lists (captcha.domains) needs a captcha: a post
 * without one is refused with "captcha.required" and the address to request one from; that request
 * answers the next of the listed challenges (its id, and its image and audio links: the answer
 * drawn, and one tone a character); the post that carries the challenge's id and its answer signs
 * up, a wrong answer is refused with "captcha.invalid".
 */
final class SignUpEndpoints {

    private SignUpEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        AtomicInteger issued = new AtomicInteger();
        backend.route("POST", "/signup/captcha", request -> {
            JsonArray challenges = captcha(backend).getAsJsonArray("challenges");
            JsonObject challenge = challenges.get(issued.getAndIncrement() % challenges.size()).getAsJsonObject();
            String id = challenge.get("id").getAsString();
            JsonArray links = new JsonArray();
            links.add(link("captchaImage", request.baseUrl() + "signup/captcha/" + id + "/image"));
            links.add(link("captchaAudio", request.baseUrl() + "signup/captcha/" + id + "/audio"));
            JsonObject properties = step("captcha");
            properties.addProperty("captchaId", id);
            JsonObject answer = new JsonObject();
            answer.add("class", classes("captcha"));
            answer.add("actions", JsonNull.INSTANCE);
            answer.add("links", links);
            answer.add("properties", properties);
            return Backend.Response.json(200, answer);
        });
        backend.route("GET", "/signup/captcha/([^/]+)/(image|audio)", request -> {
            JsonObject challenge = Data.find(captcha(backend).getAsJsonArray("challenges"), "id", request.group(1));
            if (challenge == null) {
                return Backend.Response.error(404, "no such captcha");
            }
            String answer = challenge.get("answer").getAsString();
            return request.group(2).equals("image")
                    ? new Backend.Response(200, "image/png", image(answer))
                    : new Backend.Response(200, "audio/wav", audio(answer));
        });
        backend.route("GET", "/signup", request -> {
            JsonObject label = new JsonObject();
            label.addProperty("code", "signup.consent.emailMarketing");
            label.addProperty("message", "Send me news and offers by e-mail");
            JsonObject properties = new JsonObject();
            properties.addProperty("target", "emailMarketing");
            properties.addProperty("type", "consent");
            properties.add("label", label);
            properties.add("validation", JsonNull.INSTANCE);
            properties.add("category", JsonNull.INSTANCE);
            JsonObject consent = new JsonObject();
            consent.add("properties", properties);
            JsonArray consents = new JsonArray();
            consents.add(consent);
            JsonObject group = new JsonObject();
            group.add("entities", consents);
            JsonArray entities = new JsonArray();
            entities.add(group);
            JsonObject field = new JsonObject();
            field.addProperty("name", "emailMarketing");
            field.addProperty("value", false);
            field.addProperty("type", "checkbox");
            JsonArray fields = new JsonArray();
            fields.add(field);
            JsonObject action = new JsonObject();
            action.add("fields", fields);
            JsonArray actions = new JsonArray();
            actions.add(action);
            JsonObject options = new JsonObject();
            options.add("entities", entities);
            options.add("actions", actions);
            return Backend.Response.json(200, options);
        });
        backend.route("POST", "/signup", request -> {
            String email = request.formField("email");
            String password = request.formField("password");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return refused("SIGNUP_EMAIL_INVALID");
            }
            if (password == null || password.isEmpty() || !password.equals(request.formField("confirmPassword"))) {
                return refused("SIGNUP_PASSWORDS_DIFFER");
            }
            JsonObject captcha = captcha(backend);
            if (contains(captcha.getAsJsonArray("domains"), email.substring(email.indexOf('@') + 1))) {
                String captchaId = request.formField("captchaId");
                if (captchaId == null) {
                    return captchaRequired(request.baseUrl() + "signup/captcha");
                }
                JsonObject challenge = Data.find(captcha.getAsJsonArray("challenges"), "id", captchaId);
                if (challenge == null || !challenge.get("answer").getAsString().equalsIgnoreCase(request.formField("captcha"))) {
                    return refusedInCategory("captcha.invalid", JsonNull.INSTANCE);
                }
            }
            JsonObject account = accounts.create(email, password);
            if (account == null) {
                return refused("SIGNUP_EMAIL_IN_USE");
            }
            JsonObject properties = step("success");
            properties.addProperty("access_token", accounts.accessToken(account, request.header("X-DeviceID")));
            JsonObject success = new JsonObject();
            success.add("class", classes("success"));
            success.add("actions", JsonNull.INSTANCE);
            success.add("links", JsonNull.INSTANCE);
            success.add("properties", properties);
            return Backend.Response.json(200, success);
        });
    }

    /** A sign-up step's properties of the type, its other fields empty. */
    private static JsonObject step(String type) {
        JsonObject properties = new JsonObject();
        properties.add("actionsubmit", JsonNull.INSTANCE);
        properties.add("actiontitle", JsonNull.INSTANCE);
        properties.add("target", JsonNull.INSTANCE);
        properties.addProperty("type", type);
        properties.add("eventType", JsonNull.INSTANCE);
        properties.add("href", JsonNull.INSTANCE);
        return properties;
    }

    private static JsonObject captcha(Backend backend) throws IOException {
        return backend.data().read("signup.json").getAsJsonObject("captcha");
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (element.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** A captcha is needed: the refusal names the captcha entity whose action requests one. */
    private static Backend.Response captchaRequired(String requestCaptcha) {
        JsonObject action = new JsonObject();
        action.add("fields", JsonNull.INSTANCE);
        action.addProperty("href", requestCaptcha);
        action.addProperty("method", "POST");
        action.addProperty("name", "request-captcha");
        action.addProperty("type", "request-captcha");
        JsonArray actions = new JsonArray();
        actions.add(action);
        JsonObject entity = new JsonObject();
        entity.add("actions", actions);
        entity.add("class", classes("captcha"));
        entity.add("links", JsonNull.INSTANCE);
        entity.add("properties", step("captcha"));
        JsonArray entities = new JsonArray();
        entities.add(entity);
        return refusedInCategory("captcha.required", entities);
    }

    private static JsonObject link(String rel, String href) {
        JsonObject link = new JsonObject();
        link.addProperty("id", rel);
        link.add("rel", classes(rel));
        link.addProperty("href", href);
        return link;
    }

    /** The answer drawn in dark letters on a light ground, a PNG. */
    private static byte[] image(String answer) throws IOException {
        BufferedImage image = new BufferedImage(40 * answer.length() + 20, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xEEEEEE));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(new Color(0x333333));
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
        for (int i = 0; i < answer.length(); i++) {
            graphics.drawString(String.valueOf(answer.charAt(i)), 12 + 40 * i, 42 + (i % 2 == 0 ? -4 : 4));
        }
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** One 0.3 s tone a character of the answer, its pitch by the character, then 0.1 s of silence; a WAV. */
    private static byte[] audio(String answer) throws IOException {
        float rate = 8000;
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        for (char c : answer.toCharArray()) {
            double frequency = 300 + 20 * Character.getNumericValue(c);
            for (int i = 0; i < rate * 0.4; i++) {
                samples.write(i < rate * 0.3 ? (int) (100 * Math.sin(2 * Math.PI * frequency * i / rate)) : 0);
            }
        }
        byte[] pcm = samples.toByteArray();
        AudioInputStream stream = new AudioInputStream(new ByteArrayInputStream(pcm),
                new AudioFormat(rate, 8, 1, true, false), pcm.length);
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        AudioSystem.write(stream, AudioFileFormat.Type.WAVE, wav);
        return wav.toByteArray();
    }

    /** A refusal by a category error (the captcha's), with the entities that go with it. */
    private static Backend.Response refusedInCategory(String code, JsonElement entities) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonArray categoryErrors = new JsonArray();
        categoryErrors.add(error);
        JsonObject errors = new JsonObject();
        errors.add("fieldErrors", JsonNull.INSTANCE);
        errors.add("categoryErrors", categoryErrors);
        return refusal(errors, entities);
    }

    private static Backend.Response refused(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonArray fieldErrors = new JsonArray();
        fieldErrors.add(error);
        JsonObject errors = new JsonObject();
        errors.add("fieldErrors", fieldErrors);
        errors.add("categoryErrors", JsonNull.INSTANCE);
        return refusal(errors, JsonNull.INSTANCE);
    }

    private static Backend.Response refusal(JsonObject errors, JsonElement entities) {
        JsonObject properties = new JsonObject();
        properties.addProperty("type", "signup");
        properties.add("errors", errors);
        JsonObject refused = new JsonObject();
        refused.add("class", classes("signup"));
        refused.add("properties", properties);
        refused.add("entities", entities);
        return Backend.Response.json(400, refused);
    }

    private static JsonArray classes(String type) {
        JsonArray classes = new JsonArray();
        classes.add(type);
        return classes;
    }
}

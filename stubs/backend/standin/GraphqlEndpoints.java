/*
 * Answers a GraphQL POST for a signed-in user. It parses the query's one operation into a tree of
 * fields, then walks that tree over a JSON view of the account's entitlements, checking each field
 * against a fixed three-type schema. Problems are collected as the walk goes; if there are any,
 * the answer is an errors list with null data and HTTP 200.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The subscription service's GraphQL endpoint (graphql/GraphqlApi's sasGraphql: a body of one
 * "query", for a user token): the query the app sends (config's sasQueries.portfolioQuery) is
 * parsed and its selection answered over the signed-in account of data/accounts.json. The schema is
 * what the app reads (sas/dto/PortfolioLightweightResponseDto): Query.user, User.portfolioLightweight,
 * one PortfolioLightweight for each of the account's entitlements (its id, partner, state and static
 * id, the entitlement's name). A field the schema lacks or a malformed query answers GraphQL errors.
 */
final class GraphqlEndpoints {

    /** Each type's fields: the type of an object field, or null for a scalar. */
    private static final Map<String, Map<String, String>> SCHEMA = Map.of(
            "Query", Map.of("user", "User"),
            "User", Map.of("portfolioLightweight", "PortfolioLightweight"),
            "PortfolioLightweight", fields("_id", "partner", "state", "staticId"));

    private GraphqlEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        backend.route("POST", "/sas/graphql", request -> {
            Accounts.Session session = accounts.byUserToken(request);
            if (session == null) {
                return Backend.Response.error(401, "no valid user token");
            }
            JsonElement query = request.json().get("query");
            if (query == null || !query.isJsonPrimitive()) {
                return errors("the body has no query");
            }
            List<Field> selection;
            try {
                selection = new Parser(query.getAsString()).document();
            } catch (IllegalArgumentException e) {
                return errors("Syntax error: " + e.getMessage());
            }
            JsonObject root = new JsonObject();
            root.add("user", user(session.account));
            List<String> problems = new ArrayList<>();
            JsonObject answer = new JsonObject();
            answer.add("data", select(root, "Query", selection, problems));
            if (!problems.isEmpty()) {
                return errors(problems.toArray(new String[0]));
            }
            return Backend.Response.json(200, answer);
        });
    }

    /** The account as the schema's User: its portfolio, an entry for each of its entitlements. */
    private static JsonObject user(JsonObject account) {
        JsonArray portfolio = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("entitlements")) {
            JsonObject entitlement = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("_id", account.get("id").getAsString() + ":" + entitlement.get("name").getAsString());
            entry.add("partner", entitlement.has("partner") ? entitlement.get("partner") : JsonNull.INSTANCE);
            entry.add("state", entitlement.get("state"));
            entry.add("staticId", entitlement.get("name"));
            portfolio.add(entry);
        }
        JsonObject user = new JsonObject();
        user.add("portfolioLightweight", portfolio);
        return user;
    }

    /** The selected fields of [value], of the schema's [type], under their aliases. */
    private static JsonElement select(JsonElement value, String type, List<Field> selection, List<String> problems) {
        if (value == null || value.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (value.isJsonArray()) {
            JsonArray items = new JsonArray();
            for (JsonElement item : value.getAsJsonArray()) {
                items.add(select(item, type, selection, problems));
            }
            return items;
        }
        JsonObject object = value.getAsJsonObject();
        JsonObject selected = new JsonObject();
        for (Field field : selection) {
            if (field.name.equals("__typename")) {
                selected.addProperty(field.alias, type);
                continue;
            }
            Map<String, String> fields = SCHEMA.get(type);
            if (!fields.containsKey(field.name)) {
                problems.add("Cannot query field \"" + field.name + "\" on type \"" + type + "\".");
                continue;
            }
            if (!field.arguments.isEmpty()) {
                problems.add("Unknown argument \"" + field.arguments.keySet().iterator().next() + "\" on field \""
                        + type + "." + field.name + "\".");
                continue;
            }
            String fieldType = fields.get(field.name);
            if (fieldType != null && field.selection.isEmpty()) {
                problems.add("Field \"" + field.name + "\" of type \"" + fieldType + "\" must have a selection of subfields.");
            } else if (fieldType == null && !field.selection.isEmpty()) {
                problems.add("Field \"" + field.name + "\" must not have a selection since it has no subfields.");
            } else {
                JsonElement fieldValue = object.get(field.name);
                selected.add(field.alias, fieldType == null
                        ? (fieldValue == null ? JsonNull.INSTANCE : fieldValue)
                        : select(fieldValue, fieldType, field.selection, problems));
            }
        }
        return selected;
    }

    private static Backend.Response errors(String... messages) {
        JsonArray errors = new JsonArray();
        for (String message : messages) {
            JsonObject error = new JsonObject();
            error.addProperty("message", message);
            errors.add(error);
        }
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        answer.add("data", JsonNull.INSTANCE);
        return Backend.Response.json(200, answer);
    }

    private static Map<String, String> fields(String... scalars) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String scalar : scalars) {
            fields.put(scalar, null);
        }
        return fields;
    }

    /** A selected field: its alias (its name when none), its name, arguments and sub-selection. */
    private static final class Field {
        final String alias;
        final String name;
        final Map<String, JsonElement> arguments;
        final List<Field> selection;

        Field(String alias, String name, Map<String, JsonElement> arguments, List<Field> selection) {
            this.alias = alias;
            this.name = name;
            this.arguments = arguments;
            this.selection = selection;
        }
    }

    /**
     * A query document's one operation: an optional "query" keyword, name and variable definitions,
     * then its selection set (fields with aliases, arguments and sub-selections).
     */
    private static final class Parser {
        private final String text;
        private int at;

        Parser(String text) {
            this.text = text;
        }

        List<Field> document() {
            skip();
            if (peek() != '{') {
                String operation = name();
                // Any operation other than query is refused here as a syntax error. A GraphQL
                // parser also reads mutation and subscription operations.
                if (!operation.equals("query")) {
                    throw new IllegalArgumentException("only queries are served, not " + operation);
                }
                skip();
                if (peek() != '{' && peek() != '(') {
                    name();
                    skip();
                }
                if (peek() == '(') {
                    // Variable definitions are skipped unread, so no variable is ever bound. An
                    // argument written as $name is kept as the literal text "$name".
                    balanced('(', ')');
                    skip();
                }
            }
            List<Field> selection = selectionSet();
            skip();
            if (at < text.length()) {
                throw new IllegalArgumentException("unexpected \"" + text.charAt(at) + "\" after the operation");
            }
            return selection;
        }

        private List<Field> selectionSet() {
            expect('{');
            List<Field> fields = new ArrayList<>();
            skip();
            // Fragment spreads and inline fragments are not parsed: field() calls name(), which
            // throws at the leading dot. A query using them therefore gets a syntax error, where
            // GraphQL accepts them.
            while (peek() != '}') {
                fields.add(field());
                skip();
            }
            expect('}');
            if (fields.isEmpty()) {
                throw new IllegalArgumentException("an empty selection set");
            }
            return fields;
        }

        private Field field() {
            String alias = name();
            String name = alias;
            skip();
            if (peek() == ':') {
                at++;
                skip();
                name = name();
                skip();
            }
            Map<String, JsonElement> arguments = new LinkedHashMap<>();
            if (peek() == '(') {
                at++;
                skip();
                while (peek() != ')') {
                    String argument = name();
                    skip();
                    expect(':');
                    skip();
                    arguments.put(argument, value());
                    skip();
                }
                at++;
                skip();
            }
            List<Field> selection = peek() == '{' ? selectionSet() : List.of();
            return new Field(alias, name, arguments, selection);
        }

        private JsonElement value() {
            char c = peek();
            if (c == '"') {
                StringBuilder value = new StringBuilder();
                at++;
                while (peek() != '"') {
                    char next = text.charAt(at++);
                    value.append(next == '\\' ? text.charAt(at++) : next);
                }
                at++;
                return new JsonPrimitive(value.toString());
            }
            if (c == '$') {
                at++;
                return new JsonPrimitive("$" + name());
            }
            int start = at;
            // Lists and input objects are not read as values: an opening bracket or brace leaves
            // start equal to at, so the query is refused.
            while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || "_-.".indexOf(text.charAt(at)) >= 0)) {
                at++;
            }
            if (start == at) {
                throw new IllegalArgumentException("a value expected at " + start);
            }
            return new JsonPrimitive(text.substring(start, at));
        }

        private String name() {
            int start = at;
            while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || text.charAt(at) == '_')) {
                at++;
            }
            if (start == at || Character.isDigit(text.charAt(start))) {
                throw new IllegalArgumentException("a name expected at " + start);
            }
            return text.substring(start, at);
        }

        private void balanced(char open, char close) {
            int depth = 0;
            do {
                char c = text.charAt(at++);
                depth += c == open ? 1 : c == close ? -1 : 0;
            } while (depth > 0 && at < text.length());
            if (depth > 0) {
                throw new IllegalArgumentException("\"" + open + "\" not closed");
            }
        }

        private void expect(char c) {
            if (peek() != c) {
                throw new IllegalArgumentException("\"" + c + "\" expected at " + at);
            }
            at++;
        }

        private char peek() {
            if (at >= text.length()) {
                throw new IllegalArgumentException("the query ends early");
            }
            return text.charAt(at);
        }

        /** Skips white space, commas (insignificant in GraphQL) and comments. */
        private void skip() {
            while (at < text.length()) {
                char c = text.charAt(at);
                if (c == '#') {
                    while (at < text.length() && text.charAt(at) != '\n') {
                        at++;
                    }
                } else if (Character.isWhitespace(c) || c == ',') {
                    at++;
                } else {
                    return;
                }
            }
        }
    }
}

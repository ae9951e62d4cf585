// Run by aars/pom.xml (java's single-file source mode) over Material's unpacked res folder, so that
// Debian's aapt, which predates these forms, can read it: each <macro> is put in place of its
// @macro/ references and dropped, the resources for API 31 and later (which name framework
// resources that framework-res lacks) are left out, layouts declare the ids they use before their
// declaration, and the one fraction-valued dimen is written as a fraction-format item.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MaterialRes {
    private static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    private static final Pattern REFERENCE = Pattern.compile("@macro/([\\w.]+)");
    private static final Pattern API_LEVEL = Pattern.compile("-v(\\d+)");

    public static void main(String[] args) throws IOException {
        Path res = Path.of(args[0]);
        Path values = res.resolve("values/values.xml");
        String text = Files.readString(values, StandardCharsets.UTF_8);
        Map<String, String> macros = new HashMap<>();
        Matcher macro = MACRO.matcher(text);
        while (macro.find()) macros.put(macro.group(1), macro.group(2));
        if (macros.isEmpty()) return; // already done
        text = MACRO.matcher(text).replaceAll("").replaceAll(
            "<dimen name=\"([^\"]+)\">(\\d+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        Files.writeString(values, text, StandardCharsets.UTF_8);
        List<Path> files;
        try (Stream<Path> walk = Files.walk(res)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            Matcher level = API_LEVEL.matcher(file.getParent().getFileName().toString());
            if (level.find() && Integer.parseInt(level.group(1)) >= 31) {
                Files.delete(file);
                continue;
            }
            if (!file.toString().endsWith(".xml")) continue;
            String content = Files.readString(file, StandardCharsets.UTF_8);
            String changed = REFERENCE.matcher(content).replaceAll(m -> Matcher.quoteReplacement(resolve(macros, m.group(1))));
            if (file.getParent().getFileName().toString().startsWith("layout")) changed = changed.replace("\"@id/", "\"@+id/");
            if (!changed.equals(content)) Files.writeString(file, changed, StandardCharsets.UTF_8);
        }
    }

    private static String resolve(Map<String, String> macros, String name) {
        String value = macros.get(name);
        while (value.startsWith("@macro/")) value = macros.get(value.substring(7));
        return value;
    }
}

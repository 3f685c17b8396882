// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The in-memory school: tables of Gson rows, seeded from every *.json file in the data folder
 * (system property campus.data, else stubs/campus-server/data under the working directory).
 * Each file is a JSON object of table name to array of rows; rows of one table from several
 * files are concatenated. Routes run while holding this object's lock.
 */
public class School {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    static School load() throws IOException {
        Path dir = Paths.get(System.getProperty("campus.data", "stubs/campus-server/data"));
        if (!Files.isDirectory(dir)) {
            throw new IOException("campus-server: data folder not found: " + dir.toAbsolutePath());
        }
        List<Path> files;
        try (Stream<Path> list = Files.list(dir)) {
            files = list.filter(f -> f.getFileName().toString().endsWith(".json")).sorted().collect(Collectors.toList());
        }
        School school = new School();
        for (Path f : files) {
            try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                JsonObject data = JsonParser.parseReader(r).getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                    for (JsonElement row : table.getValue().getAsJsonArray()) {
                        school.insert(table.getKey(), row.getAsJsonObject());
                    }
                }
            } catch (RuntimeException e) {
                throw new IOException("campus-server: cannot read " + f, e);
            }
        }
        return school;
    }

    /** The live rows of a table (created empty when unknown). */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Rows whose columns equal the given values, compared as strings: find("students", "stdId", 15, "divId", 1). */
    public synchronized List<JsonObject> find(String table, Object... keysAndValues) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (matches(row, keysAndValues)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row matching as in find, or null. */
    public synchronized JsonObject first(String table, Object... keysAndValues) {
        for (JsonObject row : rows(table)) {
            if (matches(row, keysAndValues)) {
                return row;
            }
        }
        return null;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        rows(table).add(row);
        return row;
    }

    /** One more than the largest idKey in the table, 1 for an empty table. */
    public synchronized int nextId(String table, String idKey) {
        int max = 0;
        for (JsonObject row : rows(table)) {
            if (row.has(idKey) && !row.get(idKey).isJsonNull()) {
                max = Math.max(max, row.get(idKey).getAsInt());
            }
        }
        return max + 1;
    }

    /**
     * Turns the table's seed day offsets from today (keys ending in "InDays") into yyyy-MM-dd
     * dates under the key without the suffix.
     */
    public synchronized void offsetDates(String table) {
        LocalDate today = LocalDate.now();
        for (JsonObject row : rows(table)) {
            for (String key : row.keySet().toArray(new String[0])) {
                if (key.endsWith("InDays")) {
                    row.addProperty(key.substring(0, key.length() - "InDays".length()),
                            today.plusDays(row.get(key).getAsLong()).toString());
                    row.remove(key);
                }
            }
        }
    }

    /** The date s in the given format, or null when s is not one. */
    public static LocalDate date(String s, DateTimeFormatter format) {
        try {
            return LocalDate.parse(s, format);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A column as a string ("" when absent or null). */
    public static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean matches(JsonObject row, Object[] keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (!str(row, (String) keysAndValues[i]).equals(String.valueOf(keysAndValues[i + 1]))) {
                return false;
            }
        }
        return true;
    }
}

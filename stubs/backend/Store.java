/*
 * Part of the backend stand-in (see Backend): the in-memory store, tables of rows with string ids.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<Row>> tables = new HashMap<>();
    private int lastId;

    /** Adds the row with a new "id" and a "time" (seconds) unless it has one. */
    public synchronized Row insert(String table, Row row) {
        row.put("id", String.valueOf(++lastId));
        if (!row.containsKey("time")) {
            row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        table(table).add(row);
        return row;
    }

    public synchronized List<Row> all(String table) {
        return new ArrayList<>(table(table));
    }

    public synchronized List<Row> where(String table, Predicate<Row> predicate) {
        List<Row> rows = new ArrayList<>();
        for (Row row : table(table)) {
            if (predicate.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row that matches, or null. */
    public synchronized Row first(String table, Predicate<Row> predicate) {
        for (Row row : table(table)) {
            if (predicate.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** The row with this id, or null. */
    public Row find(String table, String id) {
        return first(table, row -> row.str("id").equals(id));
    }

    public synchronized void delete(String table, Row row) {
        table(table).remove(row);
    }

    private List<Row> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    /** One stored record: field name to value. */
    public static class Row extends LinkedHashMap<String, Object> {

        public Row with(String key, Object value) {
            put(key, value);
            return this;
        }

        /** The field as text, "" when absent. */
        public String str(String key) {
            Object value = get(key);
            return value == null ? "" : String.valueOf(value);
        }

        public double num(String key) {
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}

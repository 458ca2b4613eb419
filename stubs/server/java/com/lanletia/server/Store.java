// Part of the stand-in server: its data, in memory, tables of JSON rows; each API module seeds its tables from
// server/<module>.json (stubs/server/data), what an operator would enter.
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    /** Adds the operator's rows of a data file, {"table": [rows...]}, from the class path's server/ folder. */
    public void seed(String file) throws Exception {
        try (InputStream in = Store.class.getResourceAsStream("/server/" + file)) {
            if (in == null) {
                throw new IllegalStateException("no seed file " + file);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            JSONObject seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (java.util.Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String table = it.next();
                JSONArray rows = seed.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    insert(table, rows.getJSONObject(i));
                }
            }
        }
    }

    /** The names of the tables that exist, sorted (for a look-up across modules, e.g. an order by its number). */
    public java.util.Set<String> tableNames() {
        return new java.util.TreeSet<>(tables.keySet());
    }

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row; a row without "<table>_id"-style key "id" gets the next id. Returns the row. */
    public JSONObject insert(String table, JSONObject row) throws Exception {
        int id = row.optInt("id", 0);
        if (id == 0) {
            id = lastIds.getOrDefault(table, 0) + 1;
            row.put("id", String.valueOf(id));
        }
        lastIds.put(table, Math.max(id, lastIds.getOrDefault(table, 0)));
        table(table).add(row);
        return row;
    }

    public JSONObject find(String table, Predicate<JSONObject> where) {
        for (JSONObject row : table(table)) {
            if (where.test(row)) {
                return row;
            }
        }
        return null;
    }

    public JSONObject byId(String table, String id) {
        return find(table, row -> row.optString("id").equals(id));
    }

    public JSONArray select(String table, Predicate<JSONObject> where) {
        JSONArray rows = new JSONArray();
        for (JSONObject row : table(table)) {
            if (where.test(row)) {
                rows.put(row);
            }
        }
        return rows;
    }

    public int delete(String table, Predicate<JSONObject> where) {
        List<JSONObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(where);
        return before - rows.size();
    }
}

// Stand-in for the Bukkit server API, written from StarBucks' own calls: not the real server.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

/** Values under dotted paths, such as economy.star.tax. */
public abstract class FileConfiguration {
    protected final Map<String, Object> root = new LinkedHashMap<>();

    /**
     * No defaults section here; Bukkit falls back to set defaults.
     */
    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }
    public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.put(keys[keys.length - 1], value);
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return node;
    }
}

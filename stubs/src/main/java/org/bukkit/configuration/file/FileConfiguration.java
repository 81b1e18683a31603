// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private Map<String, Object> root = new LinkedHashMap<>();

    public FileConfigurationOptions options() {
        return options;
    }

    /** A dotted path is nested sections, created in the order they are first set. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        }
        // A null value is stored here, where Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public void load(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath(), UTF_8)) {
            Map<String, Object> loaded = new Yaml().load(in);
            root = loaded == null ? new LinkedHashMap<>() : loaded;
        }
    }

    /**
     * Unlike Bukkit, this makes no missing parent folders, so Files.write throws if the folder is
     * absent.
     */
    public void save(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        if (!options.header.isEmpty()) {
            for (String line : options.header.split("\n")) {
                text.append("# ").append(line).append("\n");
            }
        }
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(style).dump(root));
        Files.write(file.toPath(), text.toString().getBytes(UTF_8));
    }
}

// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File configFile;
    private FileConfiguration config;

    /** Called by the server before onEnable. */
    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
    }

    public Server getServer() {
        return server;
    }

    /**
     * Unlike Bukkit, this sets no defaults from the jar's config.yml.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            if (configFile.exists()) {
                try {
                    config.load(configFile);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return config;
    }

    /**
     * Throws on a write error, where Bukkit logs it.
     */
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}

// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    String header = "";

    public FileConfigurationOptions header(String value) {
        header = value;
        return this;
    }
}

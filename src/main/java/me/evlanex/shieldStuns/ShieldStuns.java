/*
 * Sets Paper's collisions option skip-vanilla-damage-tick-when-shield-blocked to true when the
 * plugin is enabled. It reads config/paper-global.yml with SnakeYAML and finds or creates the
 * collisions map. If the value is not already Boolean true, it rewrites the whole file from the
 * loaded map. The outcome is only logged and does not stop the plugin from enabling.
 */
package me.evlanex.shieldStuns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class ShieldStuns extends JavaPlugin {

    /**
     * A false result from modifyPaperConfig only produces a warning, so the plugin still finishes
     * enabling either way.
     */
    @Override
    public void onEnable() {
        getLogger().info("ShieldStuns plugin is enabling...");

        // Modify the paper-global.yml config
        if (modifyPaperConfig()) {
            getLogger().info("Successfully enabled skip-vanilla-damage-tick-when-shield-blocked!");
            getLogger().info("ShieldStuns plugin enabled successfully!");
        } else {
            getLogger().warning("Failed to modify paper-global.yml. Please check if Paper is installed and the config exists.");
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("ShieldStuns plugin disabled!");
    }

    /**
     * Modifies the paper-global.yml file to enable skip-vanilla-damage-tick-when-shield-blocked
     *
     * @return true if successful, false otherwise
     */
    @SuppressWarnings("unchecked")
    private boolean modifyPaperConfig() {
        try {
            // Path to the Paper global config file
            File serverRoot = new File(".");
            // The "." root resolves against the JVM working directory, so the file is looked up at
            // config/paper-global.yml under wherever the server was launched.
            File configDir = new File(serverRoot, "config");
            File paperGlobalFile = new File(configDir, "paper-global.yml");

            // Check if the file exists
            if (!paperGlobalFile.exists()) {
                getLogger().warning("paper-global.yml not found. This plugin requires Paper server.");
                return false;
            }

            // Load the YAML file
            Yaml yaml = new Yaml();
            // The loaded document must be a map at the top level; a list or scalar fails the cast
            // at assignment and ends in the generic Exception handler.
            Map<String, Object> config;

            try (FileInputStream fis = new FileInputStream(paperGlobalFile)) {
                config = yaml.load(fis);
            }

            // An empty file makes yaml.load return null, which is reported here rather than
            // failing later on config.get.
            if (config == null) {
                getLogger().severe("Failed to parse paper-global.yml");
                return false;
            }

            // Navigate to the collisions section
            Map<String, Object> collisions = (Map<String, Object>) config.get("collisions");

            // A collisions value that is not a map already failed the cast above and was caught as
            // an unexpected error.
            if (collisions == null) {
                // If collisions section doesn't exist, create it
                collisions = new HashMap<>();
                config.put("collisions", collisions);
                getLogger().info("Created 'collisions' section in paper-global.yml");
            }

            // Check current value
            Object currentValue = collisions.get("skip-vanilla-damage-tick-when-shield-blocked");

            // Only a real Boolean true skips the write and leaves the file untouched; false, a
            // missing key or a non-Boolean value falls through and is overwritten.
            if (currentValue instanceof Boolean && (Boolean) currentValue) {
                getLogger().info("skip-vanilla-damage-tick-when-shield-blocked is already set to true!");
                return true;
            }

            // Set the value to true
            collisions.put("skip-vanilla-damage-tick-when-shield-blocked", true);

            // Write the modified configuration back to the file
            DumperOptions options = new DumperOptions();
            // Block flow style with a two-space indent writes nested maps as indented key lines
            // instead of inline braces.
            options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            options.setPrettyFlow(true);
            options.setIndent(2);

            Yaml outputYaml = new Yaml(options);

            // Opening the FileWriter truncates the file first, so the dump replaces the entire
            // previous content.
            try (FileWriter writer = new FileWriter(paperGlobalFile)) {
                outputYaml.dump(config, writer);
            }

            getLogger().info("Modified paper-global.yml successfully!");
            getLogger().warning("Server restart required for changes to take effect!");

            return true;

        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Error modifying paper-global.yml", e);
            return false;
        } catch (Exception e) {
            // SnakeYAML parse errors are runtime exceptions, so they land here along with the
            // ClassCastExceptions from the map casts.
            getLogger().log(Level.SEVERE, "Unexpected error while modifying configuration", e);
            return false;
        }
    }
}

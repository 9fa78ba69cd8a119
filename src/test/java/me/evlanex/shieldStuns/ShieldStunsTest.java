package me.evlanex.shieldStuns;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

import standin.Server;

class ShieldStunsTest {

    /**
     * Matches the logger name the stub JavaPlugin.getLogger yields when the plug-in class is
     * ShieldStuns, so records reach the handler below.
     */
    private static final Logger LOGGER = Logger.getLogger(ShieldStuns.class.getName());
    private static final String KEY = "skip-vanilla-damage-tick-when-shield-blocked";

    private final List<LogRecord> records = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            records.add(record);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private Path paperGlobalFile;

    @BeforeEach
    void setUp() throws Exception {
        LOGGER.addHandler(handler);
        // createDirectories tolerates an existing directory; the relative path resolves against
        // the working directory.
        paperGlobalFile = Files.createDirectories(Path.of("config")).resolve("paper-global.yml");
    }

    @AfterEach
    void tearDown() throws Exception {
        LOGGER.removeHandler(handler);
        Files.deleteIfExists(paperGlobalFile);
    }

    @Test
    void startSetsTheKeyOnlyWhereNeededAndDisables() throws Exception {
        Files.writeString(paperGlobalFile, "collisions:\n  " + KEY + ": false\n  other: 1\nchunks: {a: b}\n");
        Server.main(null);
        String written = Files.readString(paperGlobalFile);
        Map<String, Object> config = new Yaml().load(written);
        assertEquals(Map.of(KEY, true, "other", 1), config.get("collisions"));
        assertEquals(Map.of("a", "b"), config.get("chunks"));
        assertFalse(written.contains("{"));
        assertTrue(logged(Level.INFO, "ShieldStuns plugin disabled!"));

        // The comment line makes the exact-text check below show the file is left unwritten when
        // the key is already true.
        String alreadyTrue = "# kept\ncollisions:\n  " + KEY + ": true\n";
        Files.writeString(paperGlobalFile, alreadyTrue);
        Server.main(null);
        assertEquals(alreadyTrue, Files.readString(paperGlobalFile));

        Files.delete(paperGlobalFile);
        Server.main(null);
        assertFalse(Files.exists(paperGlobalFile));
        assertTrue(logged(Level.WARNING, "paper-global.yml not found"));
    }

    @Test
    void startCreatesAMissingCollisionsSection() throws Exception {
        Files.writeString(paperGlobalFile, "chunks:\n  a: b\n");
        Server.main(null);
        Map<String, Object> config = new Yaml().load(Files.readString(paperGlobalFile));
        assertEquals(Map.of(KEY, true), config.get("collisions"));
        assertEquals(Map.of("a", "b"), config.get("chunks"));
    }

    @Test
    void startLeavesAnEmptyOrListFileAndLogsSevere() throws Exception {
        for (String text : List.of("", "- a\n- b\n")) {
            // Cleared per input so a SEVERE record from the previous input cannot satisfy this
            // one's check.
            records.clear();
            Files.writeString(paperGlobalFile, text);
            Server.main(null);
            assertEquals(text, Files.readString(paperGlobalFile));
            // An empty message is contained in any text, so this accepts any SEVERE record.
            assertTrue(logged(Level.SEVERE, ""), "no SEVERE record for: " + text);
        }
    }

    /**
     * Substring match on the raw message, returning at the first record with the exact level.
     */
    private boolean logged(Level level, String message) {
        for (LogRecord record : records) {
            if (record.getLevel() == level && record.getMessage().contains(message)) {
                return true;
            }
        }
        return false;
    }
}

package me.evlanex.shieldStuns;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import standin.Server;

class ShieldStunsTest {

    private static final Logger LOGGER = Logger.getLogger(ShieldStuns.class.getName());
    private String log = "";

    @Test
    void startSetsTheKeyOnlyWhereNeededAndDisables() throws Exception {
        LOGGER.setFilter(record -> (log += record.getMessage() + "\n") != null);
        Path file = Files.createDirectories(Path.of("config")).resolve("paper-global.yml");
        String after = "collisions:\n  skip-vanilla-damage-tick-when-shield-blocked: true\n  other: 1\nchunks:\n  a: b\n";
        Files.writeString(file, after.replace("true", "false").replace("chunks:\n  a: b", "chunks: {a: b}"));
        Server.main(null);
        assertEquals(after, Files.readString(file));
        Files.writeString(file, "#\n" + after);
        Server.main(null);
        assertEquals("#\n" + after, Files.readString(file));
        assertTrue(log.contains("ShieldStuns plugin disabled!"));
        Files.delete(file);
        Server.main(null);
        assertFalse(Files.exists(file));
        assertTrue(log.contains("paper-global.yml not found"));
    }
}

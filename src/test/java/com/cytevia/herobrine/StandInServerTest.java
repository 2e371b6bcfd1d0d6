package com.cytevia.herobrine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in-process, as the README's start does, in a fresh run folder for each test.
 */
public abstract class StandInServerTest {
    @TempDir
    protected Path runDir;
    protected MinecraftServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() {
        server = Main.start(runDir, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stopServer() {
        server.stopServer();
    }

    /** Runs typed lines as the start command does and returns what they printed. */
    protected String run(String... lines) {
        out.reset();
        for (String line : lines) server.runLine(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    protected ServerPlayer player() {
        return server.standInPlayer();
    }

    protected Path configFile() {
        return runDir.resolve("config/herobrine-common.toml");
    }

    /** Sets one key of the config file (the first with that name) and reloads it. */
    protected String config(String key, String value) {
        try {
            String text = Files.readString(configFile());
            Files.writeString(configFile(), text.replaceFirst("(?m)^(\\s*" + key + " = ).*$", "$1" + value.replace("$", "\\$")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return run("reload");
    }
}

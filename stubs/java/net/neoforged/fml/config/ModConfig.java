// Stand-in of the host (FML, NeoForge 21.1): one config file of a mod, read from and written to TOML.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;

import net.neoforged.fml.ModContainer;

public class ModConfig {
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this.spec = spec;
        this.fileName = container.getModId() + "-" + type.extension() + ".toml";
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    /** Stand-in: reads dir/fileName (writing it with the defaults when missing or wrong) and hands it to the spec. */
    public void standInLoad(Path dir) {
        // Every type is read from this one folder here, while the game keeps SERVER configs in
        // each world's serverconfig folder.
        Path file = dir.resolve(fileName);
        try {
            CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    TomlFormat.instance().createParser().parse(reader, config, ParsingMode.REPLACE);
                }
            }
            if (!spec.isCorrect(config)) {
                if (Files.exists(file)) {
                    System.out.println("[config] correcting " + file);
                }
                spec.correct(config);
                Files.createDirectories(dir);
                try (Writer writer = Files.newBufferedWriter(file)) {
                    TomlFormat.instance().createWriter().write(config, writer);
                }
            }
            spec.acceptConfig(config);
        } catch (IOException e) {
            throw new UncheckedIOException("config " + file, e);
        }
    }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}

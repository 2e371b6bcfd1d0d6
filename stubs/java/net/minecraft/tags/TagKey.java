// Stand-in of the host (Minecraft 1.21.1): tag keys; contents read from data/<ns>/tags/<registry>/<path>.json on the class path.
package net.minecraft.tags;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> CONTENTS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Stand-in: whether the tag's files (merged; plain ids only) list the id. */
    public boolean contains(ResourceLocation id) {
        // Contents are read from the class path on first use and cached for the run; vanilla tag
        // keys hold no contents, which the registry binds when data loads.
        return CONTENTS.computeIfAbsent(this, key -> Collections.unmodifiableSet(read())).contains(id);
    }

    private Set<ResourceLocation> read() {
        Set<ResourceLocation> ids = new HashSet<>();
        String file = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
        ClassLoader loader = TagKey.class.getClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    // Every matching file is merged and "replace" is ignored; vanilla honours
                    // replace and resolves "#" tag entries, which this reading does not.
                    JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")
                            .forEach(value -> ids.add(ResourceLocation.parse(value.getAsString())));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't read tag file " + file, e);
        }
        return ids;
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}

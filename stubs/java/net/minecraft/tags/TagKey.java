// Stand-in of the host (Minecraft 1.21.1): tag keys; contents read from data/<ns>/tags/<registry>/<path>.json on the class path.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

    /** Stand-in: whether the tag's files (merged, "#tag" references followed) list the id. */
    public boolean contains(ResourceLocation id) {
        return CONTENTS.computeIfAbsent(this, key -> Collections.unmodifiableSet(
                resolve(registry.location().getPath(), location, new HashSet<>()))).contains(id);
    }

    private static Set<ResourceLocation> resolve(String registryPath, ResourceLocation tag, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> ids = new HashSet<>();
        if (!visiting.add(tag)) return ids;
        String file = "data/" + tag.getNamespace() + "/tags/" + registryPath + "/" + tag.getPath() + ".json";
        ClassLoader loader = TagKey.class.getClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) ids.clear();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) ids.addAll(resolve(registryPath, ResourceLocation.parse(entry.substring(1)), visiting));
                        else ids.add(ResourceLocation.parse(entry));
                    }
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

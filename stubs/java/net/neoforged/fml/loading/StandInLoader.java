// Stand-in of the host (FML, NeoForge 21.1): finds and loads the mod as the loader does, running as a client
// with its integrated server.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads mods only through mods files found on the classpath, and runs only construction, registry
 * filling, attribute collection and renderer building. FML also reads the mods folder and posts
 * further setup events such as FMLCommonSetupEvent, none of which happen here.
 */
public final class StandInLoader {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();
    private static Path configDir;

    private StandInLoader() {
    }

    /** Loads every mod once (later calls only read the configs again from this run directory). */
    public static synchronized void load(Path runDir) {
        configDir = runDir.resolve("config");
        if (MODS.isEmpty()) {
            ClassLoader loader = StandInLoader.class.getClassLoader();
            try {
                for (URL url : Collections.list(loader.getResources(MODS_TOML))) {
                    construct(url, loader);
                }
            } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
                throw new IllegalStateException("loading mods failed", e);
            }
            setup();
        }
        // Every config type is read here during startup, while the game reads SERVER configs only
        // when a world loads.
        MODS.values().forEach(mod -> mod.standInLoadConfigs(configDir, false));
    }

    /** Re-reads each config file and posts ModConfigEvent.Reloading. */
    public static synchronized void reloadConfigs() {
        MODS.values().forEach(mod -> mod.standInLoadConfigs(configDir, true));
    }

    public static Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return Collections.unmodifiableMap(RENDERERS);
    }

    private static void construct(URL toml, ClassLoader loader) throws IOException, ReflectiveOperationException, URISyntaxException {
        List<String> declared;
        try (InputStream in = toml.openStream()) {
            List<Config> mods = TomlFormat.instance().createParser().parse(in).get("mods");
            declared = mods.stream().map(mod -> mod.<String>get("modId")).toList();
        }
        Map<String, String> modClasses = new LinkedHashMap<>();
        List<AnnotationNode> subscriberAnnotations = new ArrayList<>();
        List<String> subscriberClasses = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root(toml))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals(Type.getDescriptor(Mod.class))) {
                        modClasses.put((String) values(annotation).get("value"), Type.getObjectType(node.name).getClassName());
                    } else if (annotation.desc.equals(Type.getDescriptor(EventBusSubscriber.class))) {
                        subscriberAnnotations.add(annotation);
                        subscriberClasses.add(Type.getObjectType(node.name).getClassName());
                    }
                }
            }
        }
        for (Map.Entry<String, String> mod : modClasses.entrySet()) {
            if (!declared.contains(mod.getKey())) {
                throw new IllegalStateException("@Mod(\"" + mod.getKey() + "\") is not declared in " + toml);
            }
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            ModContainer container = new ModContainer(mod.getKey(), modBus);
            MODS.put(mod.getKey(), container);
            // The game's loader also accepts other constructor forms, such as none, some or all of
            // these parameters and Dist; here only this exact (IEventBus, ModContainer)
            // constructor is looked up.
            Class.forName(mod.getValue(), true, loader).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        }
        for (int i = 0; i < subscriberClasses.size(); i++) {
            Map<String, Object> values = values(subscriberAnnotations.get(i));
            List<?> sides = (List<?>) values.get("value");
            if (sides != null && sides.stream().noneMatch(side -> ((String[]) side)[1].equals("CLIENT"))) {
                continue;
            }
            String modId = (String) values.getOrDefault("modid", declared.getFirst());
            ModContainer container = MODS.get(modId);
            if (container == null) {
                throw new IllegalStateException(subscriberClasses.get(i) + " subscribes for unknown mod " + modId);
            }
            String[] bus = (String[]) values.get("bus");
            IEventBus target = bus != null && bus[1].equals("MOD") ? container.getEventBus() : NeoForge.EVENT_BUS;
            target.register(Class.forName(subscriberClasses.get(i), true, loader));
        }
    }

    /** Fills the registries, then collects default attributes and builds the entity renderers. */
    private static void setup() {
        Registry<?> attachmentTypes = NeoForgeRegistries.ATTACHMENT_TYPES;
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            MODS.values().forEach(mod -> mod.getEventBus().post(new RegisterEvent(registry.key(), registry)));
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        for (ModContainer mod : MODS.values()) {
            mod.getEventBus().post(new EntityAttributeCreationEvent(attributes));
            mod.getEventBus().post(new EntityRenderersEvent.RegisterRenderers(providers));
        }
        attributes.forEach(DefaultAttributes::put);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        providers.forEach((type, provider) -> RENDERERS.put(type, provider.create(context)));
        System.out.println("[loader] mods " + MODS.keySet() + ", attachment types " + attachmentTypes.keySet()
            + ", renderers for " + providers.keySet().stream().map(BuiltInRegistries.ENTITY_TYPE::getKey).toList());
    }

    private static Map<String, Object> values(AnnotationNode annotation) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
        }
        return values;
    }

    /** The folder or jar that holds the mods file. */
    private static Path root(URL toml) throws IOException, URISyntaxException {
        URI uri = toml.toURI();
        if (!uri.getScheme().equals("jar")) {
            return Path.of(uri).getParent().getParent();
        }
        try {
            return FileSystems.getFileSystem(uri).getPath("/");
        } catch (FileSystemNotFoundException e) {
            return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        }
    }
}

// Stand-in of the host (NeoForge 21.1 applies mixins in its mod launcher): a java agent applying the mods' mixins
// with the real Mixin library.
package net.neoforged.fml.loading.mixin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class StandInAgent {
    private StandInAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = toml.openStream()) {
                List<Config> mixins = TomlFormat.instance().createParser().parse(in).getOrElse("mixins", List.of());
                mixins.forEach(mixin -> Mixins.addConfiguration(mixin.get("config")));
            }
        }
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        ClassLoader platform = ClassLoader.getPlatformClassLoader();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Every class defined by a loader other than the bootstrap or platform loader
                // passes through Mixin here, whereas NeoForge applies mixins only to the classes
                // its own launcher loads.
                if (classLoader == null || classLoader == platform || name == null) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    byte[] transformed = transformer.transformClassBytes(className, className, bytes);
                    return transformed == bytes ? null : transformed;
                } catch (Throwable t) {
                    System.err.println("Mixin failed to transform " + name + ": " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}

// Stand-in of the host (FML, NeoForge 21.1): a config's layout, able to check, correct and take a loaded file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    boolean isCorrect(UnmodifiableConfig config);

    /** Rewrites the config in the spec's layout; each missing or bad value becomes its default. */
    void correct(CommentedConfig config);

    void acceptConfig(UnmodifiableConfig config);
}

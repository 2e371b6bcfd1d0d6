// Stand-in of the host (Minecraft 1.21.1): entity types, their sizes and factories; the vanilla ones are registered.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.stream.Collectors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Keeps only nine vanilla entity types and, for each, its size, eye height, factory, summon flag
 * and tracking range; vanilla types also carry a mob category, fire immunity, save and update
 * settings.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Cat> CAT = register("cat", Builder.of(Cat::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
    public static final EntityType<Chicken> CHICKEN = register("chicken", Builder.of(Chicken::new, MobCategory.CREATURE).sized(0.4F, 0.7F));
    public static final EntityType<Cow> COW = register("cow", Builder.of(Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F));
    public static final EntityType<LeashFenceKnotEntity> LEASH_KNOT = register("leash_knot",
            Builder.<LeashFenceKnotEntity>of(LeashFenceKnotEntity::new, MobCategory.MISC).noSave().sized(0.375F, 0.5F).eyeHeight(0.0625F));
    public static final EntityType<Painting> PAINTING = register("painting", Builder.<Painting>of(Painting::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<Pig> PIG = register("pig", Builder.of(Pig::new, MobCategory.CREATURE).sized(0.9F, 0.9F));
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC)
            .noSave().noSummon().sized(0.6F, 1.8F).eyeHeight(1.62F).clientTrackingRange(32));
    public static final EntityType<Sheep> SHEEP = register("sheep", Builder.of(Sheep::new, MobCategory.CREATURE).sized(0.9F, 1.3F));
    public static final EntityType<Wolf> WOLF = register("wolf", Builder.of(Wolf::new, MobCategory.CREATURE).sized(0.6F, 0.85F));

    final Builder<T> builder;
    private final String id;

    private EntityType(Builder<T> builder, String id) {
        this.builder = builder;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(id));
    }

    /** A new entity of this type in the level, or null when the type cannot be made (like players). */
    public T create(Level level) {
        return builder.factory == null ? null : builder.factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tag.contains(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    /** The English name, from the registered id (e.g. "Leash Knot"). */
    public Component getDescription() {
        // Vanilla returns a translatable component keyed by the type's description id; here an
        // English literal is built from the id, so "leash_knot" becomes "Leash Knot" whatever the
        // language.
        String path = BuiltInRegistries.ENTITY_TYPE.getResourceKey(this).map(key -> key.location().getPath()).orElse(id);
        return Component.literal(Arrays.stream(path.split("_"))
                .map(word -> word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }

    public boolean canSummon() {
        return builder.summon;
    }

    public int clientTrackingRange() {
        return builder.clientTrackingRange;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ENTITY_TYPE.getResourceKey(this).map(key -> key.location().toString()).orElse(id);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        float width = 0.6F;
        float height = 1.8F;
        float eyeHeight = -1.0F;
        private boolean summon = true;
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The mob category is dropped here; vanilla keeps it on the type, where getCategory
         * returns it.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>(null);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** Stand-in: updates, saving and fire are not modelled, so this, noSave and fireImmune keep nothing. */
        public Builder<T> updateInterval(int interval) {
            return this;
        }

        public Builder<T> noSave() {
            return this;
        }

        public Builder<T> noSummon() {
            this.summon = false;
            return this;
        }

        public Builder<T> fireImmune() {
            return this;
        }

        /** The eyes are at 0.85 of the height unless eyeHeight was given. */
        public EntityType<T> build(String id) {
            if (eyeHeight < 0) eyeHeight = height * 0.85F;
            return new EntityType<>(this, id);
        }
    }
}

// Stand-in of the host (Minecraft 1.21.1): attribute suppliers by entity type (vanilla ones built in, the
// loader puts those of EntityAttributeCreationEvent here).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Health and speed alone are set here; the host gives some of these more, such as a wolf's
        // attack damage.
        animal(EntityType.CAT, 10.0, 0.3);
        animal(EntityType.CHICKEN, 4.0, 0.25);
        animal(EntityType.COW, 10.0, 0.2);
        animal(EntityType.PIG, 10.0, 0.25);
        animal(EntityType.SHEEP, 8.0, 0.23);
        animal(EntityType.WOLF, 8.0, 0.3);
        put(EntityType.PLAYER, LivingEntity.createLivingAttributes().add(Attributes.MOVEMENT_SPEED, 0.1).build());
    }

    private static void animal(EntityType<? extends Mob> type, double health, double speed) {
        put(type, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, health).add(Attributes.MOVEMENT_SPEED, speed).build());
    }

    /** Stand-in: the loader adds what EntityAttributeCreationEvent collected. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        return supplier;
    }
}

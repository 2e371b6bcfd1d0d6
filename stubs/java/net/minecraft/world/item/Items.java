// Stand-in of the host (Minecraft 1.21.1): a handful of vanilla items, registered by id for the scenes' containers.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    public static final Item AIR = register("air");
    public static final Item STONE = register("stone");
    public static final Item COBBLESTONE = register("cobblestone");
    public static final Item DIRT = register("dirt");
    public static final Item OAK_LOG = register("oak_log");
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item TORCH = register("torch");
    public static final Item COAL = register("coal");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item DIAMOND = register("diamond");
    public static final Item APPLE = register("apple");
    public static final Item BREAD = register("bread");

    /**
     * Each is a plain Item here; the host makes the block ones (air, stone, torch...) block items.
     */
    private static Item register(String id) {
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
    }
}

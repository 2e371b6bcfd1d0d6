// Stand-in of the host (Minecraft 1.21.1): the blocks the mod and the scenes use, registered under vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission()));
    public static final Block STONE = plain("stone", 1.5F, SoundType.STONE);
    public static final Block DEEPSLATE = plain("deepslate", 3.0F, SoundType.DEEPSLATE);
    public static final Block COBBLESTONE = plain("cobblestone", 2.0F, SoundType.STONE);
    public static final Block MOSSY_COBBLESTONE = plain("mossy_cobblestone", 2.0F, SoundType.STONE);
    public static final Block BEDROCK = plain("bedrock", -1.0F, SoundType.STONE);
    public static final Block DIRT = plain("dirt", 0.5F, SoundType.GRAVEL);
    public static final Block COARSE_DIRT = plain("coarse_dirt", 0.5F, SoundType.GRAVEL);
    public static final Block GRASS_BLOCK = plain("grass_block", 0.6F, SoundType.GRASS);
    public static final Block SAND = register("sand", new FallingBlock(props(0.5F, SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new FallingBlock(props(0.6F, SoundType.GRAVEL)));
    /**
     * Water sounds as stone here; vanilla gives it SoundType.EMPTY.
     */
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, props(100.0F, SoundType.STONE).noCollission().replaceable()));
    public static final Block NETHERRACK = plain("netherrack", 0.4F, SoundType.NETHERRACK);
    /**
     * Soul sand and soul soil use the sand sound here; vanilla gives each its own.
     */
    public static final Block SOUL_SAND = plain("soul_sand", 0.5F, SoundType.SAND);
    public static final Block SOUL_SOIL = plain("soul_soil", 0.5F, SoundType.SAND);
    public static final Block COAL_ORE = plain("coal_ore", 3.0F, SoundType.STONE);
    public static final Block IRON_ORE = plain("iron_ore", 3.0F, SoundType.STONE);
    public static final Block COPPER_ORE = plain("copper_ore", 3.0F, SoundType.STONE);
    public static final Block GOLD_ORE = plain("gold_ore", 3.0F, SoundType.STONE);
    /**
     * A plain Block here, so it never lights up as vanilla's RedStoneOreBlock does when touched.
     */
    public static final Block REDSTONE_ORE = plain("redstone_ore", 3.0F, SoundType.STONE);
    public static final Block EMERALD_ORE = plain("emerald_ore", 3.0F, SoundType.STONE);
    public static final Block LAPIS_ORE = plain("lapis_ore", 3.0F, SoundType.STONE);
    public static final Block DIAMOND_ORE = plain("diamond_ore", 3.0F, SoundType.STONE);
    public static final Block OAK_LOG = log("oak_log");
    public static final Block SPRUCE_LOG = log("spruce_log");
    public static final Block BIRCH_LOG = log("birch_log");
    public static final Block DARK_OAK_LOG = log("dark_oak_log");
    public static final Block OAK_LEAVES = leaves("oak_leaves");
    public static final Block SPRUCE_LEAVES = leaves("spruce_leaves");
    public static final Block BIRCH_LEAVES = leaves("birch_leaves");
    public static final Block DARK_OAK_LEAVES = leaves("dark_oak_leaves");
    public static final Block OAK_PLANKS = planks("oak_planks");
    public static final Block SPRUCE_PLANKS = planks("spruce_planks");
    public static final Block BIRCH_PLANKS = planks("birch_planks");
    public static final Block DARK_OAK_PLANKS = planks("dark_oak_planks");
    public static final Block OAK_FENCE = fence("oak_fence");
    public static final Block SPRUCE_FENCE = fence("spruce_fence");
    public static final Block BIRCH_FENCE = fence("birch_fence");
    public static final Block DARK_OAK_FENCE = fence("dark_oak_fence");
    /**
     * Signs here take no wood type, which vanilla sign blocks require.
     */
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(sign()));
    public static final Block SPRUCE_SIGN = register("spruce_sign", new StandingSignBlock(sign()));
    public static final Block DARK_OAK_SIGN = register("dark_oak_sign", new StandingSignBlock(sign()));
    public static final Block OAK_WALL_SIGN = register("oak_wall_sign", new WallSignBlock(sign()));
    public static final Block SPRUCE_WALL_SIGN = register("spruce_wall_sign", new WallSignBlock(sign()));
    public static final Block DARK_OAK_WALL_SIGN = register("dark_oak_wall_sign", new WallSignBlock(sign()));
    /**
     * Unlike vanilla, the oak door is not made ignitedByLava.
     */
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, props(3.0F, SoundType.WOOD).noOcclusion()));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(BlockSetType.IRON, props(5.0F, SoundType.METAL).noOcclusion()));
    public static final Block TORCH = register("torch", new TorchBlock(props(0.0F, SoundType.WOOD).noCollission().lightLevel(state -> 14)));
    public static final Block WALL_TORCH = register("wall_torch", new WallTorchBlock(props(0.0F, SoundType.WOOD).noCollission().lightLevel(state -> 14)));
    public static final Block REDSTONE_TORCH = register("redstone_torch", new RedstoneTorchBlock(redstoneTorch()));
    public static final Block REDSTONE_WALL_TORCH = register("redstone_wall_torch", new RedstoneWallTorchBlock(redstoneTorch()));
    public static final Block GLASS = register("glass", new TransparentBlock(props(0.3F, SoundType.GLASS).noOcclusion()));
    /**
     * Chest, barrel and bed here lack vanilla's ignitedByLava, and the bed carries no colour.
     */
    public static final Block CHEST = register("chest", new ChestBlock(props(2.5F, SoundType.WOOD).noOcclusion()));
    public static final Block BARREL = register("barrel", new BarrelBlock(props(2.5F, SoundType.WOOD)));
    public static final Block RED_BED = register("red_bed", new BedBlock(props(0.2F, SoundType.WOOD).noOcclusion()));
    /**
     * Both fires are plain BaseFireBlock here; in vanilla that class is abstract, fire is a
     * FireBlock and soul fire a SoulFireBlock.
     */
    public static final Block FIRE = register("fire", new BaseFireBlock(props(0.0F, SoundType.WOOL).noCollission().replaceable().lightLevel(state -> 15)));
    public static final Block SOUL_FIRE = register("soul_fire", new BaseFireBlock(props(0.0F, SoundType.WOOL).noCollission().replaceable().lightLevel(state -> 10)));
    public static final Block GOLD_BLOCK = plain("gold_block", 3.0F, SoundType.METAL);
    public static final Block BRICKS = plain("bricks", 2.0F, SoundType.STONE);
    public static final Block STONE_BRICKS = plain("stone_bricks", 1.5F, SoundType.STONE);
    public static final Block CRACKED_STONE_BRICKS = plain("cracked_stone_bricks", 1.5F, SoundType.STONE);
    public static final Block MOSSY_STONE_BRICKS = plain("mossy_stone_bricks", 1.5F, SoundType.STONE);
    /**
     * Deepslate and nether bricks sound as stone here; vanilla gives them DEEPSLATE_BRICKS and
     * NETHER_BRICKS sounds.
     */
    public static final Block DEEPSLATE_BRICKS = plain("deepslate_bricks", 3.5F, SoundType.STONE);
    public static final Block CRACKED_DEEPSLATE_BRICKS = plain("cracked_deepslate_bricks", 3.5F, SoundType.STONE);
    public static final Block NETHER_BRICKS = plain("nether_bricks", 2.0F, SoundType.STONE);
    public static final Block CRACKED_NETHER_BRICKS = plain("cracked_nether_bricks", 2.0F, SoundType.STONE);
    public static final Block TNT = register("tnt", new TntBlock(props(0.0F, SoundType.GRASS).ignitedByLava()));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new RedStoneWireBlock(props(0.0F, SoundType.STONE).noCollission()));
    public static final Block LEVER = register("lever", new LeverBlock(props(0.5F, SoundType.STONE).noCollission()));

    private static Properties props(float strength, SoundType sound) {
        return Properties.of().strength(strength).sound(sound);
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    private static Block plain(String id, float strength, SoundType sound) {
        return register(id, new Block(props(strength, sound)));
    }

    private static Block log(String id) {
        return register(id, new RotatedPillarBlock(props(2.0F, SoundType.WOOD).ignitedByLava()));
    }

    private static Block leaves(String id) {
        return register(id, new LeavesBlock(props(0.2F, SoundType.GRASS).noOcclusion().ignitedByLava()));
    }

    private static Block planks(String id) {
        return register(id, new Block(props(2.0F, SoundType.WOOD).ignitedByLava()));
    }

    private static Block fence(String id) {
        return register(id, new FenceBlock(props(2.0F, SoundType.WOOD).ignitedByLava()));
    }

    /**
     * Unlike vanilla sign properties, these do not call ignitedByLava.
     */
    private static Properties sign() {
        return props(1.0F, SoundType.WOOD).noCollission();
    }

    private static Properties redstoneTorch() {
        return props(0.0F, SoundType.WOOD).noCollission()
                .lightLevel(state -> state.getValue(RedstoneTorchBlock.LIT) ? 7 : 0);
    }
}

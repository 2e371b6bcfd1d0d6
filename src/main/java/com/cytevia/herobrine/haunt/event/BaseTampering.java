/*
 * Carries out the base-tampering haunts: opening a closed wooden door near the player's home,
 * rearranging a chest or barrel, swapping or removing a block the player placed, and the wake-up
 * surprises near a bed. Each public method takes the HauntContext for the current haunt and
 * returns an Outcome that is either a success, with a message and usually a position, or a failure
 * with its reason. Candidates come from Spots scans, chunk block-entity maps or the context's
 * placed-block list. They are filtered by Sight, RedstoneSafety and shape checks, and one is then
 * picked at random or by distance.
 */
package com.cytevia.herobrine.haunt.event;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.haunt.HauntContext;
import com.cytevia.herobrine.haunt.Outcome;
import com.cytevia.herobrine.haunt.util.RedstoneSafety;
import com.cytevia.herobrine.haunt.util.Sight;
import com.cytevia.herobrine.haunt.util.Spots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tampering with the player's base: open a door at home, rearrange a chest, or change a block
 * in the build, plus the surprises found on waking up. Changes are only made where nobody can
 * see them.
 */
public final class BaseTampering {

    /** Names of the wake-up surprises. */
    public static final List<String> WAKE_VARIANTS = List.of("sign", "torch", "door", "chest");

    /**
     * Horizontal and vertical extents passed to Spots.scan when looking for doors around the home.
     */
    private static final int DOOR_RADIUS = 24;
    private static final int DOOR_VERTICAL = 8;
    /**
     * Used only when containers is called with requireClearance set: no player may be within this
     * many blocks of the chest.
     */
    private static final double CHEST_PLAYER_CLEARANCE = 12.0;
    private static final double WAKE_TORCH_RADIUS = 10.0;
    private static final double WAKE_DOOR_RADIUS = 12.0;
    private static final double WAKE_CHEST_RADIUS = 12.0;
    /**
     * A respawn point stands in for the bed only when it is closer than this to ctx.pos().
     */
    private static final double RESPAWN_AS_BED_RANGE = 32.0;

    private BaseTampering() {
    }

    /**
     * Iron-type doors fail canOpenByHand, so only hand-openable doors qualify. Requiring the lower
     * half means each door is counted once, and openDoor always gets the half it expects.
     */
    private static boolean closedWoodenDoor(BlockState state) {
        return state.getBlock() instanceof DoorBlock door && door.type().canOpenByHand()
                && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER
                && !state.getValue(DoorBlock.OPEN);
    }

    /**
     * When DOORS_DAYTIME_ONLY is on, doors are opened only when ctx.night() is false. Without a
     * known home this is always false.
     */
    public static boolean doorAllowed(HauntContext ctx) {
        return ctx.home() != null && (!Config.DOORS_DAYTIME_ONLY.get() || !ctx.night());
    }

    public static Outcome doorOpen(HauntContext ctx, String variant) {
        if (ctx.home() == null) return Outcome.fail("no home known");
        ServerLevel level = ctx.level();
        List<BlockPos> doors = Spots.scan(level, ctx.home(), DOOR_RADIUS, DOOR_VERTICAL,
                BaseTampering::closedWoodenDoor);
        // Both halves of the door must be hidden from every player at TAMPER_MIN_DISTANCE, since
        // an open door shows on both blocks.
        doors.removeIf(pos -> !Sight.hiddenFromAll(level, pos, Config.TAMPER_MIN_DISTANCE.get())
                || !Sight.hiddenFromAll(level, pos.above(), Config.TAMPER_MIN_DISTANCE.get()));
        if (doors.isEmpty()) return Outcome.fail("no closed door near home that nobody can see");
        BlockPos pos = doors.get(ctx.random().nextInt(doors.size()));
        openDoor(level, pos);
        return Outcome.ok("a door at home is now open", pos);
    }

    /** Opens the door at the given lower-half position, with no entity as the cause. */
    private static void openDoor(ServerLevel level, BlockPos pos) {
        // The cast holds because callers pass positions that passed closedWoodenDoor.
        BlockState state = level.getBlockState(pos);
        ((DoorBlock) state.getBlock()).setOpen(null, level, state, pos, true);
    }

    /**
     * With chestShuffle, the given variant selects swap, rotate or shuffle directly. Any variant
     * other than rotate or shuffle falls to swap.
     */
    public static Outcome chestShuffle(HauntContext ctx, String variant) {
        if (ctx.home() == null) return Outcome.fail("no home known");
        List<RandomizableContainerBlockEntity> containers = containers(ctx.level(), ctx.home(),
                Config.CHEST_SHUFFLE_RADIUS.get(), true);
        if (containers.isEmpty()) return Outcome.fail("no unwatched chest or barrel near home");
        RandomizableContainerBlockEntity container = containers.get(ctx.random().nextInt(containers.size()));
        return shuffle(ctx, container, variant);
    }

    /** Finds non-empty chests and barrels without a loot table in loaded chunks around a center,
     *  skipping any that are in use. */
    private static List<RandomizableContainerBlockEntity> containers(ServerLevel level, BlockPos center,
                                                                     double radius, boolean requireClearance) {
        List<RandomizableContainerBlockEntity> found = new ArrayList<>();
        // Converts the block bounds to chunk coordinates with an arithmetic shift, which floors
        // for negatives. For example, x=100 and radius 12 gives chunks 5 to 7, and x=-5 and radius
        // 12 gives floor(-17)>>4 = -2.
        int minX = (int) Math.floor(center.getX() - radius) >> 4;
        int maxX = (int) Math.floor(center.getX() + radius) >> 4;
        int minZ = (int) Math.floor(center.getZ() - radius) >> 4;
        int maxZ = (int) Math.floor(center.getZ() + radius) >> 4;
        for (int chunkX = minX; chunkX <= maxX; chunkX++) {
            for (int chunkZ = minZ; chunkZ <= maxZ; chunkZ++) {
                // Chunks for which getChunkNow returns nothing are skipped, so only loaded chunks
                // are searched.
                LevelChunk chunk = level.getChunkSource().getChunkNow(chunkX, chunkZ);
                if (chunk == null) continue;
                for (Map.Entry<BlockPos, BlockEntity> entry : chunk.getBlockEntities().entrySet()) {
                    if (!(entry.getValue() instanceof RandomizableContainerBlockEntity container)
                            || !(container instanceof ChestBlockEntity || container instanceof BarrelBlockEntity)) {
                        continue;
                    }
                    BlockPos pos = entry.getKey();
                    // The chunk range is square, so this trims hits to the true radius. closerThan
                    // is strict, so a chest exactly at the radius is left out.
                    if (!pos.closerThan(center, radius)) continue;
                    if (container.getLootTable() != null || container.isEmpty()) continue; // loot not generated yet, or nothing to move
                    if (requireClearance && !Sight.noneWithin(level, pos, CHEST_PLAYER_CLEARANCE)) continue;
                    if (inUse(level, container)) continue;
                    found.add(container);
                }
            }
        }
        return found;
    }

    /** A container is in use if it is open (chests), is a barrel someone has open, or any
     *  online player has it on screen. */
    private static boolean inUse(ServerLevel level, RandomizableContainerBlockEntity container) {
        BlockPos pos = container.getBlockPos();
        // Chests report viewers through getOpenCount, and barrels through their OPEN block-state
        // property. The slot loop below also catches a menu showing this exact container object.
        if (container instanceof ChestBlockEntity && ChestBlockEntity.getOpenCount(level, pos) > 0) return true;
        BlockState state = container.getBlockState();
        if (state.hasProperty(BarrelBlock.OPEN) && state.getValue(BarrelBlock.OPEN)) return true;
        for (ServerPlayer player : level.players()) {
            for (Slot slot : player.containerMenu.slots) {
                if (slot.container == container) return true;
            }
        }
        return false;
    }

    /** Rearranges a container's contents: swap (60%), rotate (30%) or shuffle (10%) by chance. */
    private static Outcome shuffle(HauntContext ctx, Container container, String variant) {
        int size = container.getContainerSize();
        List<ItemStack> stacks = new ArrayList<>(size);
        List<Integer> filled = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ItemStack stack = container.getItem(i);
            stacks.add(stack);
            if (!stack.isEmpty()) filled.add(i);
        }
        // The caller's filter already rejects empty containers, but the check keeps shuffle from
        // having no filled slot to pick from.
        if (filled.isEmpty()) return Outcome.fail("container is empty");

        double roll = ctx.random().nextDouble();
        // An explicit variant overrides the roll. Otherwise a roll under 0.6 gives swap, from 0.6
        // to 0.9 gives rotate, and the rest gives shuffle.
        String kind = variant != null ? variant : roll < 0.6 ? "swap" : roll < 0.9 ? "rotate" : "shuffle";
        switch (kind) {
            // Rotating by one moves every stack one slot over, wrapping the last slot to the first
            // or the reverse.
            case "rotate" -> Collections.rotate(stacks, ctx.random().nextBoolean() ? 1 : -1);
            case "shuffle" -> Util.shuffle(stacks, ctx.random());
            default -> { // swap a filled slot with another slot
                int from = filled.get(ctx.random().nextInt(filled.size()));
                int to = ctx.random().nextInt(size);
                // Redraws the target among the other size-1 slots. For example, with size 27 and
                // from=5, (5+1+r)%27 for r in 0..25 covers 6..26 and 0..4, never 5.
                if (to == from) to = (from + 1 + ctx.random().nextInt(size - 1)) % size;
                Collections.swap(stacks, from, to);
            }
        }
        // Only write back slots whose stack changed.
        for (int i = 0; i < size; i++) {
            // The comparison is by reference, so a slot is written only when a different stack
            // object now sits in it.
            if (container.getItem(i) != stacks.get(i)) container.setItem(i, stacks.get(i));
        }
        container.setChanged();
        // Container itself has no position, so one is given only when the container is a block
        // entity.
        BlockPos pos = container instanceof BlockEntity blockEntity ? blockEntity.getBlockPos() : null;
        return Outcome.ok("a container was rearranged (" + kind + ")", pos);
    }

    public static Outcome tamper(HauntContext ctx, String variant) {
        ServerLevel level = ctx.level();
        // An explicit variant chooses removal only when it equals "remove", and any other variant
        // means a swap. Without a variant, TAMPER_REMOVE_CHANCE decides.
        boolean remove = variant != null ? variant.equals("remove")
                : ctx.random().nextDouble() < Config.TAMPER_REMOVE_CHANCE.get();
        List<BlockPos> candidates = new ArrayList<>();
        // Only blocks recorded as placed by the player are considered. The radius-3 loaded check
        // keeps the neighbor and hanging-entity checks inside loaded chunks.
        for (BlockPos pos : ctx.placed()) {
            if (!Spots.loadedAround(level, pos, 3) || !tamperable(level, pos)) continue;
            if (remove ? windowable(level, pos)
                    : Config.decay().containsKey(level.getBlockState(pos).getBlock())) {
                candidates.add(pos);
            }
        }
        // Shuffling before the sight test makes the first hidden candidate a random one rather
        // than the earliest placed.
        Util.shuffle(candidates, ctx.random());
        for (BlockPos pos : candidates) {
            if (!Sight.hiddenFromAll(level, pos, Config.TAMPER_MIN_DISTANCE.get())) continue;
            if (remove) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                // A removed block is dropped from the placed list so that later tampers do not
                // target the empty spot.
                ctx.data().forgetPlaced(pos);
                return Outcome.ok("a block went missing from your wall", pos);
            }
            BlockState state = level.getBlockState(pos);
            List<Block> options = Config.decay().get(state.getBlock());
            Block replacement = options.get(ctx.random().nextInt(options.size()));
            level.setBlock(pos, replacement.defaultBlockState(), Block.UPDATE_ALL);
            return Outcome.ok("a block in your build changed", pos);
        }
        // The failure message tells whether nothing qualified or whether everything that qualified
        // was in view.
        return Outcome.fail(candidates.isEmpty()
                ? "no placed block is safe to " + (remove ? "remove" : "swap")
                : "every candidate is in sight or too close");
    }

    private static boolean tamperable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Only full, solid blocks without block entities qualify, so containers and partial shapes
        // are never changed.
        if (state.isAir() || state.hasBlockEntity() || !state.isCollisionShapeFullBlock(level, pos)) return false;
        if (RedstoneSafety.sensitive(state) || !RedstoneSafety.safe(level, pos, 2)) return false;
        BlockState above = level.getBlockState(pos.above());
        // A fluid or a falling block resting on top would flow or drop once the block below is
        // removed or changed.
        if (!above.getFluidState().isEmpty() || above.getBlock() instanceof FallingBlock) return false;
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            BlockState neighborState = level.getBlockState(neighbor);
            if (neighborState.isAir()) continue;
            // Non-air neighbors must be plain full blocks.
            if (neighborState.hasBlockEntity() || !neighborState.isCollisionShapeFullBlock(level, neighbor)) {
                return false;
            }
        }
        // Leave blocks alone that have paintings or item frames hanging near them.
        return level.getEntitiesOfClass(HangingEntity.class, new AABB(pos).inflate(1.0)).isEmpty();
    }

    /** A wall block: solid above and two below, air on two opposite sides, and every air side
     *  has empty space two blocks down. */
    private static boolean windowable(ServerLevel level, BlockPos pos) {
        // The block must sit in a column at least three blocks tall, so removing it leaves a gap
        // inside a wall rather than at its top or base.
        if (!solid(level, pos.above()) || !solid(level, pos.below()) || !solid(level, pos.below(2))) return false;
        boolean northSouth = level.getBlockState(pos.north()).isAir() && level.getBlockState(pos.south()).isAir();
        boolean eastWest = level.getBlockState(pos.east()).isAir() && level.getBlockState(pos.west()).isAir();
        if (!northSouth && !eastWest) return false;
        // Each horizontal side that is air must have open space for two blocks below it, so the
        // hole is not at floor level on either face.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(direction);
            if (level.getBlockState(side).isAir()
                    && !(Spots.empty(level, side.below()) && Spots.empty(level, side.below(2)))) {
                return false;
            }
        }
        return true;
    }

    private static boolean solid(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).isCollisionShapeFullBlock(level, pos);
    }

    /** Runs a wake surprise at the sleeping position if known, otherwise at the respawn point
     *  if it is close, otherwise at the player. */
    public static Outcome wakeSurpriseNow(HauntContext ctx, String variant) {
        // The session's sleeping position comes first. The respawn point is used only when it is
        // close to the player, and the player's own block otherwise.
        BlockPos bed = ctx.session().sleepingPos();
        BlockPos respawn = ctx.player().getRespawnPosition();
        if (bed == null && respawn != null && respawn.closerToCenterThan(ctx.pos(), RESPAWN_AS_BED_RANGE)) {
            bed = respawn;
        }
        if (bed == null) bed = ctx.player().blockPosition();
        return wakeSurprise(ctx, bed, variant);
    }

    /**
     * Tries the enabled wake-surprise kinds in random order (or only the given variant) and
     * returns the first that succeeds; otherwise fails with every kind's reason.
     */
    public static Outcome wakeSurprise(HauntContext ctx, BlockPos bed, String variant) {
        List<String> kinds = new ArrayList<>();
        if (variant != null) {
            kinds.add(variant);
        } else {
            if (Config.WAKE_SIGN.get()) kinds.add("sign");
            if (Config.WAKE_TORCH.get()) kinds.add("torch");
            if (Config.WAKE_DOOR.get()) kinds.add("door");
            if (Config.WAKE_CHEST.get()) kinds.add("chest");
            // Shuffling the enabled kinds varies which surprise is tried first.
            Util.shuffle(kinds, ctx.random());
        }
        List<String> failures = new ArrayList<>();
        for (String kind : kinds) {
            Outcome result = switch (kind) {
                case "sign" -> wakeSign(ctx, bed);
                case "torch" -> wakeTorch(ctx, bed);
                case "door" -> wakeDoor(ctx, bed);
                case "chest" -> wakeChest(ctx, bed);
                default -> Outcome.fail("unknown wake surprise " + kind);
            };
            if (result.success()) return result;
            // Failure reasons build up as "kind (reason)", so the final message lists each attempt
            // in the order it was tried.
            failures.add(kind + " (" + result.message() + ")");
        }
        return Outcome.fail(failures.isEmpty() ? "every wake surprise is disabled"
                : String.join(", ", failures));
    }

    private static Outcome wakeSign(HauntContext ctx, BlockPos bed) {
        ServerLevel level = ctx.level();
        // For example, an offset of (3,0,3) is about 4.24 away and is tried, while (4,0,4) is
        // about 5.66 away and (1,0,1) about 1.41 away, so both are skipped.
        for (int i = 0; i < 32; i++) { // 2 to 4.5 blocks from the bed, on a loaded floor cell
            BlockPos start = bed.offset(ctx.randomBetween(-4, 4), ctx.randomBetween(0, 1),
                    ctx.randomBetween(-4, 4));
            double distance = Math.sqrt(start.distSqr(bed));
            if (distance < 2 || distance > 4.5 || !Spots.loaded(level, start)) continue;
            BlockPos feet = Spots.dropToFloor(level, start);
            // dropToFloor lowers the point to a floor. The spot must be standable and air so the
            // sign goes on open floor.
            if (feet == null || !Spots.standable(level, feet) || !level.getBlockState(feet).isAir()) continue;
            // The sign is placed facing toward the center of the bed block.
            Outcome outcome = SurfaceGriefs.placeStanding(ctx, feet, Vec3.atCenterOf(bed));
            if (outcome.success()) return outcome;
        }
        return Outcome.fail("no floor near the bed for a sign");
    }

    private static Outcome wakeTorch(HauntContext ctx, BlockPos bed) {
        ServerLevel level = ctx.level();
        // Only the torch nearest the bed is changed.
        List<BlockPos> torches = nearest(Spots.scan(level, bed, (int) WAKE_TORCH_RADIUS, 4,
                state -> state.getBlock() instanceof TorchBlock), bed, WAKE_TORCH_RADIUS);
        if (torches.isEmpty()) return Outcome.fail("no torch near the bed");
        BlockPos pos = torches.getFirst();
        BlockState old = level.getBlockState(pos);
        // Half the time, when the area is loaded and passes RedstoneSafety, the torch becomes a
        // redstone torch. Otherwise it is removed.
        if (ctx.random().nextBoolean() && Spots.loadedAround(level, pos, 2)
                && RedstoneSafety.safe(level, pos, 2)) {
            // A wall torch keeps its FACING, so the redstone wall torch stays on the same wall.
            BlockState replacement = old.getBlock() instanceof WallTorchBlock
                    ? Blocks.REDSTONE_WALL_TORCH.defaultBlockState()
                    .setValue(RedstoneWallTorchBlock.FACING, old.getValue(WallTorchBlock.FACING))
                    : Blocks.REDSTONE_TORCH.defaultBlockState();
            level.setBlock(pos, replacement, Block.UPDATE_ALL);
            return Outcome.ok("the torch by your bed is now a redstone torch", pos);
        }
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        ctx.data().forgetPlaced(pos);
        return Outcome.ok("the torch by your bed is gone", pos);
    }

    private static Outcome wakeDoor(HauntContext ctx, BlockPos bed) {
        List<BlockPos> doors = nearest(Spots.scan(ctx.level(), bed, (int) WAKE_DOOR_RADIUS, 4,
                BaseTampering::closedWoodenDoor), bed, WAKE_DOOR_RADIUS);
        if (doors.isEmpty()) return Outcome.fail("no closed door near the bed");
        openDoor(ctx.level(), doors.getFirst());
        return Outcome.ok("the door is open", doors.getFirst());
    }

    private static Outcome wakeChest(HauntContext ctx, BlockPos bed) {
        // Unlike chestShuffle, no player clearance is needed here, so a chest near the bed counts
        // even with a player close by.
        List<RandomizableContainerBlockEntity> containers = containers(ctx.level(), bed, WAKE_CHEST_RADIUS, false);
        if (containers.isEmpty()) return Outcome.fail("no chest near the bed");
        // Passing null leaves the rearrangement kind to the random roll.
        return shuffle(ctx, containers.get(ctx.random().nextInt(containers.size())), null);
    }

    /** Filters to the radius and sorts nearest first. */
    private static List<BlockPos> nearest(List<BlockPos> found, BlockPos center, double radius) {
        // Drops hits beyond the straight-line radius. For example, an offset of (8,0,8), about
        // 11.3 away, is dropped for radius 10. The list passed in is changed in place and
        // returned.
        found.removeIf(pos -> !pos.closerThan(center, radius));
        found.sort(Comparator.comparingDouble(pos -> pos.distSqr(center)));
        return found;
    }
}

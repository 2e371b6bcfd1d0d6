/*
 * Finds spots near the player that no player can see and edits blocks there: signs with configured
 * messages, single set-piece blocks, trees stripped of leaves, sand pyramids in shallow water, and
 * a burning shrine. Each public builder draws candidate positions through Spots and keeps only
 * those Sight reports hidden from every player beyond the configured minimum distance. It then
 * writes the blocks and returns an Outcome, which holds either a description and a position or a
 * reason for failing. Config values are read on every call. HauntContext supplies the level, the
 * random source, the player position and stored haunt data such as recent messages, counters and
 * the shrine position. The shrine builder does not check its own per-world cap, so callers are
 * expected to ask shrineAllowed first.
 */
package com.cytevia.herobrine.haunt.event;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.entity.HerobrineEntity;
import com.cytevia.herobrine.haunt.HauntContext;
import com.cytevia.herobrine.haunt.HauntPhase;
import com.cytevia.herobrine.haunt.Outcome;
import com.cytevia.herobrine.haunt.util.RedstoneSafety;
import com.cytevia.herobrine.haunt.util.Sight;
import com.cytevia.herobrine.haunt.util.Spots;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

// Small surface world edits, placed out of sight of every player.
public final class SurfaceGriefs {

    /**
     * Variant keys that oddBlock draws from when no variant is given; "redstone_hill" is handled
     * before the switch, and every other key must match a case there or the default case fails.
     */
    public static final List<String> ODD_BLOCKS = List.of("pillar", "netherrack", "cross", "redstone_hill", "floating");

    /**
     * The two sign lists are indexed separately: sign uses WALL_SIGNS for caves, and placeStanding
     * uses STANDING_SIGNS.
     */
    private static final List<Block> STANDING_SIGNS = List.of(Blocks.OAK_SIGN, Blocks.SPRUCE_SIGN, Blocks.DARK_OAK_SIGN);
    private static final List<Block> WALL_SIGNS = List.of(Blocks.OAK_WALL_SIGN, Blocks.SPRUCE_WALL_SIGN, Blocks.DARK_OAK_WALL_SIGN);

    /**
     * Number of attempts passed to Spots searches; redstone_hill runs half of it (24) as outer
     * rounds, and sandPyramid doubles it to 96 columns.
     */
    private static final int SPOT_TRIES = 48;
    private static final int TREE_TRIES = 64;
    /**
     * Horizontal limit of the leaf flood fill around the trunk base; leafStrip also requires
     * chunks loaded TREE_REACH + 2 blocks around the column.
     */
    private static final int TREE_REACH = 4;
    /**
     * Only half of this (2 blocks above the trunk top) is used, as a sight test point for the
     * crown.
     */
    private static final int TREE_HEADROOM = 4;
    private static final int MIN_CANOPY = 8;
    /**
     * Clearing radius around the shrine centre: 3 gives a 7x7 area, and SHRINE_HEIGHT 8 gives the
     * layers dy 0 to 8.
     */
    private static final int SHRINE_CLEAR = 3;
    private static final int SHRINE_HEIGHT = 8;

    private SurfaceGriefs() {}

    // Signs placed on a cave wall, near the player's home, or on the surface.
    public static Outcome sign(HauntContext ctx, String variant) {
        // An explicit variant wins, and any unknown variant falls to the surface branch. Otherwise
        // underground means cave, and above ground a known home is picked half the time.
        String where = variant != null ? variant
                : ctx.underground() ? "cave" : ctx.home() != null && ctx.random().nextBoolean() ? "home" : "surface";
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        double max = Config.GRIEF_MAX_DISTANCE.get();
        switch (where) {
            case "cave" -> {
                // Cave spots are searched out to only 0.75 of the max distance. The predicate
                // requires a sturdy horizontal wall beside the feet as well as being hidden.
                Optional<BlockPos> spot = Spots.caveSpot(level, ctx.random(), ctx.pos(), min, max * 0.75, 16, 8, SPOT_TRIES,
                        feet -> wallFacing(level, feet) != null && Sight.hiddenFromAll(level, feet, min));
                if (spot.isEmpty()) return Outcome.fail("no hidden cave wall for a sign");
                BlockPos pos = spot.get();
                // wallFacing is run again on the chosen spot, which the predicate has already
                // shown to be non-null. FACING takes the opposite direction so the sign's front
                // points away from the wall, into the open space.
                Direction wall = wallFacing(level, pos);
                Block block = WALL_SIGNS.get(ctx.random().nextInt(WALL_SIGNS.size()));
                level.setBlock(pos, block.defaultBlockState().setValue(WallSignBlock.FACING, wall.getOpposite()), Block.UPDATE_ALL);
                return Outcome.ok("sign: \"" + writeSign(ctx, pos) + "\"", pos);
            }
            case "home" -> {
                if (ctx.home() == null) return Outcome.fail("no home known");
                Vec3 home = Vec3.atCenterOf(ctx.home());
                // Searches 3 to 10 blocks around the centre of the home, while the sight test
                // still uses the grief minimum distance from every player.
                Optional<BlockPos> spot = Spots.surfaceSpot(level, ctx.random(), home, 3, 10, SPOT_TRIES,
                        feet -> Sight.hiddenFromAll(level, feet, min));
                if (spot.isEmpty()) return Outcome.fail("no hidden spot near home for a sign");
                return placeStanding(ctx, spot.get(), home);
            }
            default -> {
                Optional<BlockPos> spot = Spots.surfaceSpot(level, ctx.random(), ctx.pos(), min, max, SPOT_TRIES,
                        feet -> Sight.hiddenFromAll(level, feet, min));
                if (spot.isEmpty()) return Outcome.fail("no hidden surface spot for a sign");
                // The surface sign is turned toward the player's current position.
                return placeStanding(ctx, spot.get(), ctx.pos());
            }
        }
    }

    /**
     * Returns the first horizontal direction whose neighbour has a sturdy face toward the feet, so
     * the iteration order of Direction.Plane.HORIZONTAL decides between several walls. Returns
     * null when there is no wall.
     */
    private static Direction wallFacing(ServerLevel level, BlockPos feet) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos wall = feet.relative(direction);
            if (level.getBlockState(wall).isFaceSturdy(level, wall, direction.getOpposite())) return direction;
        }
        return null;
    }

    // Places a standing sign turned to face a point, and writes its message.
    public static Outcome placeStanding(HauntContext ctx, BlockPos pos, Vec3 facing) {
        Block block = STANDING_SIGNS.get(ctx.random().nextInt(STANDING_SIGNS.size()));
        // RotationSegment maps degrees onto the sign's 16 ROTATION steps; the extra 180 degrees
        // turns the sign half a circle from the yaw that yawToward returns.
        float yaw = HerobrineEntity.yawToward(facing, Vec3.atBottomCenterOf(pos));
        BlockState state = block.defaultBlockState()
                .setValue(StandingSignBlock.ROTATION, RotationSegment.convertToSegment(yaw + 180.0F));
        // Checked before anything is written, so a spot without support leaves the world
        // unchanged.
        if (!state.canSurvive(ctx.level(), pos)) return Outcome.fail("sign cannot stand there");
        ctx.level().setBlock(pos, state, Block.UPDATE_ALL);
        return Outcome.ok("sign: \"" + writeSign(ctx, pos) + "\"", pos);
    }

    // Writes one of the configured messages onto the front of the sign's block entity. "{player}" takes the player's name.
    private static String writeSign(HauntContext ctx, BlockPos pos) {
        String message = pickMessage(ctx);
        // When there is no sign block entity, the message is still returned for the Outcome, but
        // nothing is written.
        if (!(ctx.level().getBlockEntity(pos) instanceof SignBlockEntity sign)) return message;
        // The limit -1 keeps trailing empty pieces, so "A|" gives two lines. For example, "Hello
        // {player}|behind you" gives two lines, which are written to rows 1 and 2; three or four
        // lines start at row 0, and any lines past four are dropped.
        String[] lines = message.replace("{player}", ctx.player().getGameProfile().getName()).split("\\|", -1);
        int count = Math.min(lines.length, 4);
        int offset = count <= 2 ? 1 : 0;
        SignText text = new SignText();
        // SignText.setMessage returns a new instance, so the result must be reassigned, or the
        // sign would stay blank.
        for (int i = 0; i < count; i++) text = text.setMessage(i + offset, Component.literal(lines[i]));
        // The second argument selects the front side of the sign.
        sign.setText(text, true);
        // Waxed signs cannot be edited by players.
        if (Config.WAX_SIGNS.get()) sign.setWaxed(true);
        return message;
    }

    // Prefers a message not used recently, and remembers the choice.
    private static String pickMessage(HauntContext ctx) {
        List<? extends String> all = Config.SIGN_MESSAGES.get();
        // With no configured messages, the empty message is used; writeSign then writes one empty
        // line on row 1.
        if (all.isEmpty()) return "";
        List<String> fresh = new ArrayList<>();
        for (String message : all) if (!ctx.data().recentlyUsed(message)) fresh.add(message);
        // When every message was used recently, the full list is used again, so a repeat is
        // allowed rather than failing.
        List<? extends String> pool = fresh.isEmpty() ? all : fresh;
        String message = pool.get(ctx.random().nextInt(pool.size()));
        // The message is remembered before writeSign tries to write it, so it counts as used even
        // if the sign has no block entity.
        ctx.data().rememberMessage(message);
        return message;
    }

    // A single set piece, out of sight of every player: a COBBLESTONE pillar, a lone NETHERRACK block, a MOSSY_COBBLESTONE cross, a REDSTONE_TORCH on a hill, or a single floating DIRT block.
    public static Outcome oddBlock(HauntContext ctx, String variant) {
        // Given variants are used as they are; unknown ones reach the default case and fail after
        // a spot has already been searched for.
        String kind = variant != null ? variant : ODD_BLOCKS.get(ctx.random().nextInt(ODD_BLOCKS.size()));
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        double max = Config.GRIEF_MAX_DISTANCE.get();

        if (kind.equals("redstone_hill")) {
            BlockPos best = null;
            // Runs 24 rounds of up to 4 tries and keeps the highest hidden candidate, which brings
            // the torch toward a hilltop.
            for (int i = 0; i < SPOT_TRIES / 2; i++) {
                Optional<BlockPos> spot = Spots.surfaceSpot(level, ctx.random(), ctx.pos(), min, max, 4,
                        feet -> Sight.hiddenFromAll(level, feet, min) && RedstoneSafety.safe(level, feet, 2));
                if (spot.isPresent() && (best == null || spot.get().getY() > best.getY())) best = spot.get();
            }
            if (best == null) return Outcome.fail("no hidden hilltop");
            BlockState torch = Blocks.REDSTONE_TORCH.defaultBlockState();
            // A torch needs support below it, so this can still fail after a spot is found.
            if (!torch.canSurvive(level, best)) return Outcome.fail("redstone torch cannot stand there");
            level.setBlock(best, torch, Block.UPDATE_ALL);
            return Outcome.ok("a redstone torch on a hill", best);
        }

        // Also tests the point two blocks up, because the pillar and the cross reach feet + 2.
        Optional<BlockPos> spot = Spots.surfaceSpot(level, ctx.random(), ctx.pos(), min, max, SPOT_TRIES,
                feet -> Sight.hiddenFromAll(level, feet, min) && Sight.hiddenFromAll(level, feet.above(2), min));
        if (spot.isEmpty()) return Outcome.fail("no hidden surface spot");
        BlockPos feet = spot.get();

        switch (kind) {
            case "pillar" -> {
                // Only the top cell is tested for room; the cells at feet, feet + 1 and feet + 2
                // are then all overwritten.
                if (!Spots.free(level.getBlockState(feet.above(2)))) return Outcome.fail("no room for a pillar");
                for (int i = 0; i < 3; i++) level.setBlock(feet.above(i), Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
                return Outcome.ok("a lone cobblestone pillar", feet);
            }
            case "netherrack" -> {
                level.setBlock(feet, Blocks.NETHERRACK.defaultBlockState(), Block.UPDATE_ALL);
                return Outcome.ok("a block of netherrack in the grass", feet);
            }
            case "cross" -> {
                Vec3 toPlayer = ctx.pos().subtract(Vec3.atCenterOf(feet));
                // The arms go across the line to the player so the cross shows its broad side. For
                // example, with the player 20 blocks east and 3 south, |x| > |z| and the arms run
                // north and south.
                Direction arm = Math.abs(toPlayer.x) > Math.abs(toPlayer.z) ? Direction.NORTH : Direction.EAST;
                List<BlockPos> blocks = List.of(feet, feet.above(), feet.above(2),
                        feet.above().relative(arm), feet.above().relative(arm.getOpposite()));
                // All five cells are checked before any is placed, so a failure leaves nothing
                // half built.
                for (BlockPos pos : blocks) if (!Spots.free(level.getBlockState(pos))) return Outcome.fail("no room for a cross");
                for (BlockPos pos : blocks) level.setBlock(pos, Blocks.MOSSY_COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
                return Outcome.ok("a mossy cobblestone cross", feet);
            }
            case "floating" -> {
                // Only the chosen cell, 3 to 6 blocks up, has to be air; the cells below it are
                // not checked.
                BlockPos air = feet.above(ctx.randomBetween(3, 6));
                if (!level.getBlockState(air).isAir()) return Outcome.fail("no open air for a floating block");
                level.setBlock(air, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                return Outcome.ok("a single floating dirt block", air);
            }
            default -> {
                return Outcome.fail("unknown odd block " + kind);
            }
        }
    }

    // Strips the leaves off one tree hidden from every player, if its canopy is large enough and within the configured cap.
    public static Outcome leafStrip(HauntContext ctx, String variant) {
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        for (int i = 0; i < TREE_TRIES; i++) {
            // Only the X and Z of the ring point matter, because the top is read from the surface
            // of that column.
            BlockPos column = Spots.ring(ctx.random(), ctx.pos(), min, Config.GRIEF_MAX_DISTANCE.get(), ctx.pos().y);
            if (!Spots.loadedAround(level, column, TREE_REACH + 2)) continue;
            BlockPos top = Spots.surface(level, column.getX(), column.getZ()).below();
            if (!level.getBlockState(top).is(BlockTags.LOGS)) continue;
            BlockPos base = top;
            while (level.getBlockState(base.below()).is(BlockTags.LOGS)) base = base.below();
            // Needs at least three stacked logs; for example, top 70 and base 68 pass, but top 70
            // and base 69 are skipped.
            if (top.getY() - base.getY() < 2) continue;
            // Sight is sampled at three points, two blocks above the crown, at the trunk top and
            // just above the base, so that no part of the tree is visible.
            if (!Sight.hiddenFromAll(level, top.above(TREE_HEADROOM / 2), min)
                    || !Sight.hiddenFromAll(level, top, min)
                    || !Sight.hiddenFromAll(level, base.above(), min)) continue;
            Set<BlockPos> leaves = canopy(level, base, top);
            if (leaves == null || leaves.size() < MIN_CANOPY) continue;
            // These flags send the change to clients but skip neighbour notifications and shape
            // updates, so removing many leaves at once does not set off updates in the blocks
            // around them.
            for (BlockPos pos : leaves) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            return Outcome.ok("a tree lost all " + leaves.size() + " of its leaves", top);
        }
        return Outcome.fail("no hidden, separate tree found");
    }

    // The tree's own non-persistent leaves, by a flood fill from the trunk column. Returns null if there are more than the configured cap.
    private static Set<BlockPos> canopy(ServerLevel level, BlockPos base, BlockPos top) {
        int cap = Config.LEAF_STRIP_MAX_BLOCKS.get();
        Set<BlockPos> visited = new HashSet<>();
        Set<BlockPos> leaves = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // Seeds the fill with all six neighbours of every trunk log from base to top.
        for (BlockPos log = base; log.getY() <= top.getY(); log = log.above()) {
            for (Direction direction : Direction.values()) queue.add(log.relative(direction));
        }
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            // The visited set stops a position from being handled twice, since neighbouring leaves
            // queue each other.
            if (!visited.add(pos)) continue;
            // Limits the fill to a box 9 blocks wide, reaching from the base up to 4 blocks above
            // the top.
            if (Math.abs(pos.getX() - base.getX()) > TREE_REACH || Math.abs(pos.getZ() - base.getZ()) > TREE_REACH
                    || pos.getY() < base.getY() || pos.getY() > top.getY() + TREE_REACH) continue;
            BlockState state = level.getBlockState(pos);
            // The fill only passes through natural leaves, whose PERSISTENT value is false;
            // persistent leaves and all other blocks stop it, so only leaves connected to the
            // trunk are collected.
            if (!state.is(BlockTags.LEAVES) || !state.hasProperty(LeavesBlock.PERSISTENT) || state.getValue(LeavesBlock.PERSISTENT)) continue;
            leaves.add(pos);
            // Going over the cap aborts at once with null, which leafStrip treats as "not a
            // separate tree".
            if (leaves.size() > cap) return null;
            for (Direction direction : Direction.values()) queue.add(pos.relative(direction));
        }
        return leaves;
    }

    // A solid pyramid of SAND rising out of hidden shallow water near sea level.
    public static Outcome sandPyramid(HauntContext ctx, String variant) {
        ServerLevel level = ctx.level();
        int radius = Config.PYRAMID_RADIUS.get();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        // One below sea level, giving the Y of the top water block in open sea.
        int sea = level.getChunkSource().getGenerator().getSeaLevel() - 1;
        for (int i = 0; i < SPOT_TRIES * 2; i++) {
            BlockPos column = Spots.ring(ctx.random(), ctx.pos(), min, Config.GRIEF_MAX_DISTANCE.get() * 1.5, ctx.pos().y);
            if (!Spots.loadedAround(level, column, radius + 2)) continue;
            // MOTION_BLOCKING counts water, so one below it is the topmost water or solid block in
            // the column.
            int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, column.getX(), column.getZ()) - 1;
            if (Math.abs(surface - sea) > 2) continue;
            // OCEAN_FLOOR ignores water, so this difference is the number of water blocks above
            // the floor; the centre must have 1 to 4.
            int centerDepth = surface - (level.getHeight(Heightmap.Types.OCEAN_FLOOR, column.getX(), column.getZ()) - 1);
            if (centerDepth < 1 || centerDepth > 4) continue;
            if (!footprintOk(level, column, radius, surface)) continue;
            // The peak rises radius blocks above the water. With radius 3 and surface 62, the apex
            // is at 65 and the outer ring reaches only 62.
            BlockPos apex = new BlockPos(column.getX(), surface + radius, column.getZ());
            if (!Sight.hiddenFromAll(level, apex, min)
                    || !Sight.hiddenFromAll(level, new BlockPos(column.getX(), surface, column.getZ()), min)) continue;

            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    int x = column.getX() + dx;
                    int z = column.getZ() + dz;
                    int floor = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z) - 1;
                    // Height drops by one for each square ring outward (the larger of |dx| and
                    // |dz|), which gives stepped sides.
                    int height = apex.getY() - Math.max(Math.abs(dx), Math.abs(dz));
                    // Fills each column from just above its own floor, so the water there is
                    // replaced by sand down to the bed.
                    for (int y = floor + 1; y <= height; y++) {
                        level.setBlock(new BlockPos(x, y, z), Blocks.SAND.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
            return Outcome.ok("a sand pyramid rose out of the water", apex);
        }
        return Outcome.fail("no hidden shallow water nearby");
    }

    /**
     * Every column in the square must share the centre's water surface, hold water at that height,
     * be 1 to 6 deep, and rest on a floor with a sturdy top face; the edges may be deeper than the
     * centre's limit of 4.
     */
    private static boolean footprintOk(ServerLevel level, BlockPos center, int radius, int surface) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int x = center.getX() + dx;
                int z = center.getZ() + dz;
                if (level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1 != surface) return false;
                if (!level.getFluidState(new BlockPos(x, surface, z)).is(FluidTags.WATER)) return false;
                int floor = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z) - 1;
                if (surface - floor < 1 || surface - floor > 6) return false;
                BlockPos floorPos = new BlockPos(x, floor, z);
                if (!level.getBlockState(floorPos).isFaceSturdy(level, floorPos, Direction.UP)) return false;
            }
        }
        return true;
    }

    // The shrine is allowed above ground, under its per-world cap, once the presence phase has run long enough.
    public static boolean shrineAllowed(HauntContext ctx) {
        // The shrine is only allowed while the player is above ground.
        if (ctx.underground()) return false;
        if (ctx.data().count("shrine") >= Config.SHRINE_MAX_PER_WORLD.get()) return false;
        long presence = HauntPhase.PRESENCE.start(ctx.data().graceEnd());
        // Minutes become ticks at 20 per second, so 10 minutes is 12000 ticks; the long constant
        // keeps the product in long arithmetic.
        return ctx.data().activeTicks() - presence >= Config.SHRINE_MIN_PRESENCE_MINUTES.get() * HauntPhase.TICKS_PER_MINUTE;
    }

    // A burning netherrack block on a 3x3 gold base, ringed by redstone torches, in a flat clearing nobody can see.
    public static Outcome shrine(HauntContext ctx, String variant) {
        ServerLevel level = ctx.level();
        // The shrine keeps 12 more blocks of distance than other griefs and searches up to 24
        // blocks further out.
        double min = Config.GRIEF_MIN_DISTANCE.get() + 12;
        for (int i = 0; i < 64; i++) {
            // Each round makes one surface attempt, checking only that chunks are loaded; the site
            // and sight tests follow in a fixed order.
            Optional<BlockPos> spot = Spots.surfaceSpot(level, ctx.random(), ctx.pos(), min, Config.GRIEF_MAX_DISTANCE.get() + 24, 1,
                    feet -> Spots.loadedAround(level, feet, 5));
            if (spot.isEmpty()) continue;
            BlockPos ground = spot.get().below();
            List<BlockPos> clear = shrineSite(level, ground);
            if (clear == null) continue;
            // The sight tests cover the netherrack core and the fire two blocks up.
            if (!Sight.hiddenFromAll(level, ground.above(), min) || !Sight.hiddenFromAll(level, ground.above(3), min)) continue;
            if (!RedstoneSafety.safe(level, ground.above(), 3)) continue;

            // Clears the site before building, which removes flammable blocks around the fire.
            for (BlockPos pos : clear) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    level.setBlock(ground.offset(dx, 0, dz), Blocks.GOLD_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            BlockPos core = ground.above();
            level.setBlock(core, Blocks.NETHERRACK.defaultBlockState(), Block.UPDATE_ALL);
            // Each torch stands on a gold block beside the core, because the 3x3 base extends one
            // block in every horizontal direction.
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                level.setBlock(core.relative(direction), Blocks.REDSTONE_TORCH.defaultBlockState(), Block.UPDATE_ALL);
            }
            // BaseFireBlock.getState picks the fire type for this spot; fire on netherrack burns
            // forever.
            level.setBlock(core.above(), BaseFireBlock.getState(level, core.above()), Block.UPDATE_ALL);
            // Records where the core is in the haunt data.
            ctx.data().setShrinePos(core);
            return Outcome.ok("a burning shrine was built", core);
        }
        return Outcome.fail("no hidden, flat, fireproof clearing found");
    }

    private static List<BlockPos> shrineSite(ServerLevel level, BlockPos ground) {
        // A flat 3x3 of natural ground under open sky to build on.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pos = ground.offset(dx, 0, dz);
                // Each of the nine columns must have its top block at the same Y as the centre.
                if (Spots.surface(level, pos.getX(), pos.getZ()).below().getY() != ground.getY()) return null;
                if (!Spots.ground(level, pos) || !Spots.ground(level, pos.below())) return null;
                // Rejects block entities, which the gold would replace, and ground without open
                // sky above it.
                if (level.getBlockState(pos).hasBlockEntity() || !level.canSeeSky(pos.above())) return null;
            }
        }
        // Collects the two layers above the base and anything flammable around it; fails if any of those can't be replaced.
        List<BlockPos> clear = new ArrayList<>();
        for (int dx = -SHRINE_CLEAR; dx <= SHRINE_CLEAR; dx++) {
            for (int dz = -SHRINE_CLEAR; dz <= SHRINE_CLEAR; dz++) {
                for (int dy = 0; dy <= SHRINE_HEIGHT; dy++) {
                    // Skips the 3x3 base itself, which becomes gold.
                    if (dy == 0 && Math.abs(dx) <= 1 && Math.abs(dz) <= 1) continue;
                    BlockPos pos = ground.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) continue;
                    boolean flammable = state.isFlammable(level, pos, Direction.UP);
                    // Inside the two layers right above the base, every block that is not air is
                    // cleared for the netherrack, the torches and the fire; everywhere else, only
                    // flammable blocks are collected.
                    if (dy <= 0 || Math.abs(dx) > 1 || Math.abs(dz) > 1 || dy > 2) {
                        // Outside the space right above the base, only flammable blocks are cleared.
                        if (!flammable) continue;
                    }
                    // Any collected block that cannot be replaced rejects the whole site. For
                    // example, a log two blocks from the base is flammable but not replaceable, so
                    // the site is skipped.
                    if (!state.canBeReplaced()) return null;
                    clear.add(pos);
                }
            }
        }
        return clear;
    }
}

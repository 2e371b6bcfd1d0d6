/*
 * Runs haunt events on animals near a player while they are out of sight: shearing or dyeing a
 * sheep flock, leaving a farm animal somewhere odd, hanging one from a leash knot on a tree, and
 * standing up or moving a long-sitting pet. Each public event takes a HauntContext and an optional
 * forced variant, gathers candidates through hidden() or a pet scan, then returns Outcome.ok with
 * a message and position, or Outcome.fail with the reason. The placement helpers return an
 * Optional spot, and floating and boxed place blocks before returning it. trackPets must be called
 * over time to stamp SITTING_SINCE, which pet() reads unless the configured minutes are zero, and
 * releaseCut undoes the no-gravity and HUNG marks that hangAnimal sets once the leash is gone.
 */
package com.cytevia.herobrine.haunt.event;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.entity.HerobrineEntity;
import com.cytevia.herobrine.haunt.HauntContext;
import com.cytevia.herobrine.haunt.HauntPhase;
import com.cytevia.herobrine.haunt.Outcome;
import com.cytevia.herobrine.haunt.util.Sight;
import com.cytevia.herobrine.haunt.util.Spots;
import com.cytevia.herobrine.registry.HBAttachments;
import com.cytevia.herobrine.registry.HBEntities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Shears, dyes, hangs and misplaces farm animals, and moves pets out of sight. */
public final class Creatures {

    /**
     * Inflates the player's bounding box, so hidden() searches a box reaching 64 blocks along each
     * axis, not a sphere.
     */
    private static final double SEARCH_RADIUS = 64.0;
    /**
     * Box inflation shared by trackPets, pet and releaseCut, so a pet or hung animal beyond it is
     * neither tracked, chosen nor released.
     */
    private static final double PET_TRACK_RADIUS = 96.0;
    /**
     * Try count passed to every Spots.surfaceSpot and Spots.floorSpot search here.
     */
    private static final int SPOT_TRIES = 48;

    /**
     * roof scans the columns from -12 to 12 around home, a 25 by 25 square.
     */
    private static final int ROOF_RADIUS = 12;
    /**
     * A roof surface must stand at least this many blocks above home: with home at y 64, feet need
     * y 67 or more.
     */
    private static final int ROOF_MIN_RISE = 3;
    private static final double INDOOR_RADIUS = 8.0;
    private static final int TREE_CANDIDATES = 64;
    /**
     * The branch search looks at most this many empty blocks down from the outer fence for a
     * floor.
     */
    private static final int MAX_DROP = 16;
    /**
     * Hang height example: outer fence at y 70, floor at y 62, animal 1.4 tall gives 70 - 1.4 -
     * 1.2 = 67.4; the floor bound is 62 + 1 + 0.5 = 63.5, so the animal hangs at 67.4.
     */
    private static final double HANG_GAP = 1.2;
    private static final double HANG_CLEARANCE = 0.5;

    /**
     * Distance range around the pet for the "move" mode; the STRAY pair is the range around home,
     * or the pet if there is no home.
     */
    private static final double MOVE_MIN = 4.0;
    private static final double MOVE_MAX = 14.0;
    private static final double STRAY_MIN = 24.0;
    private static final double STRAY_MAX = 48.0;

    private Creatures() {
    }

    /**
     * Variant names accepted when forced; modes() also uses these lists to drop unknown config
     * entries.
     */
    public static final List<String> SHEEP_VARIANTS = List.of("shear", "dye");
    public static final List<String> MISPLACE_VARIANTS = List.of("floating", "roof", "treetop", "boxed", "indoors");
    public static final List<String> PET_VARIANTS = List.of("unsit", "move", "stray");

    /**
     * Shears or dyes a hidden sheep together with the hidden sheep of its flock around it.
     */
    public static Outcome sheep(HauntContext ctx, String variant) {
        // A non-null variant decides alone, so any forced value other than "dye" shears.
        boolean dye = variant != null ? variant.equals("dye")
                : ctx.random().nextDouble() < Config.SHEEP_DYE_CHANCE.get();
        // Dyeing takes any adult sheep, while shearing also needs the sheep to be ready for
        // shearing.
        List<Sheep> sheep = hidden(ctx, Sheep.class,
                candidate -> !candidate.isBaby() && (dye || candidate.readyForShearing()));
        if (sheep.isEmpty()) {
            return Outcome.fail(dye ? "no sheep out of sight" : "no unsheared sheep out of sight");
        }
        Sheep leader = sheep.get(ctx.random().nextInt(sheep.size()));
        double radius = Config.SHEEP_FLOCK_RADIUS.get();
        // The leader is at distance 0 from itself, so the flock always holds at least one sheep,
        // and only hidden sheep are ever included.
        List<Sheep> flock = sheep.stream().filter(candidate -> candidate.distanceTo(leader) <= radius).toList();
        if (dye) {
            DyeColor color = dyeColor(ctx);
            flock.forEach(candidate -> candidate.setColor(color));
            return Outcome.ok(flock.size() + " sheep turned " + color.getName(), leader.blockPosition());
        }
        // Only the sheared flag is set and no wool item is spawned, which the message reflects.
        flock.forEach(candidate -> candidate.setSheared(true));
        return Outcome.ok(flock.size() + (flock.size() == 1 ? " sheep was" : " sheep were")
                + " sheared, the wool is nowhere", leader.blockPosition());
    }

    private static DyeColor dyeColor(HauntContext ctx) {
        List<? extends String> colors = Config.SHEEP_DYE_COLORS.get();
        // An empty color list falls back to black.
        if (colors.isEmpty()) {
            return DyeColor.BLACK;
        }
        // byName also falls back to black, so an unknown name in the config dyes the flock black.
        return DyeColor.byName(colors.get(ctx.random().nextInt(colors.size())), DyeColor.BLACK);
    }

    /** Picks up a hidden farm animal and leaves it somewhere it should not be. */
    public static Outcome misplaceAnimal(HauntContext ctx, String variant) {
        // Only types in the MISPLACEABLE tag that free() accepts can be moved.
        List<Animal> animals = hidden(ctx, Animal.class,
                candidate -> candidate.getType().is(HBEntities.MISPLACEABLE) && free(candidate));
        if (animals.isEmpty()) {
            return Outcome.fail("no farm animal out of sight");
        }
        Animal animal = animals.get(ctx.random().nextInt(animals.size()));
        List<String> modes = modes(variant, Config.MISPLACE_MODES.get(), MISPLACE_VARIANTS, ctx);
        List<String> failures = new ArrayList<>();
        // Modes are tried in order and the first that yields a spot wins, so later modes never run
        // and place no blocks.
        for (String mode : modes) {
            Optional<BlockPos> feet = switch (mode) {
                case "floating" -> floating(ctx);
                case "roof" -> roof(ctx);
                case "treetop" -> treetop(ctx);
                case "boxed" -> boxed(ctx);
                case "indoors" -> indoors(ctx);
                default -> Optional.empty();
            };
            if (feet.isPresent()) {
                // The animal is turned to a random yaw between 0 and 360 degrees.
                move(animal, feet.get(), ctx.random().nextFloat() * 360f);
                return Outcome.ok("a " + animal.getName().getString().toLowerCase(Locale.ROOT)
                        + " was left " + describe(mode), feet.get());
            }
            // An unknown forced variant reaches the default arm, gets no spot and ends up listed
            // here.
            failures.add(mode);
        }
        // failures is empty only when modes() returned nothing, which needs a null variant and no
        // enabled known mode.
        return Outcome.fail(failures.isEmpty() ? "every misplace mode is disabled"
                : "nowhere hidden to leave it (" + String.join(", ", failures) + ")");
    }

    /**
     * Only called for a mode that produced a spot; the default arm covers "indoors".
     */
    private static String describe(String mode) {
        return switch (mode) {
            case "floating" -> "on a floating block";
            case "roof" -> "on your roof";
            case "treetop" -> "on top of a tree";
            case "boxed" -> "walled in";
            default -> "inside your home";
        };
    }

    /**
     * Places a grass block in the air above a hidden surface spot and returns the spot on top of it.
     */
    private static Optional<BlockPos> floating(HauntContext ctx) {
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        int floatMin = Config.FLOATING_HEIGHT_MIN.get();
        // A configured max below the min collapses to the min: min 6 and max 4 give a height of 6.
        int height = ctx.randomBetween(floatMin, Math.max(floatMin, Config.FLOATING_HEIGHT_MAX.get()));
        Optional<BlockPos> ground = Spots.surfaceSpot(level, ctx.random(), ctx.pos(), min,
                Config.GRIEF_MAX_DISTANCE.get(), SPOT_TRIES, feet -> {
            // Needs height + 3 air blocks from the feet upward, covering the perch block and the
            // two blocks above it where the animal will stand; height 8 checks feet through feet +
            // 10.
            for (int i = 0; i <= height + 2; i++) {
                if (!level.getBlockState(feet.above(i)).isAir()) {
                    return false;
                }
            }
            // Both the perch and the top animal block must be hidden at the grief minimum
            // distance.
            return Sight.hiddenFromAll(level, feet.above(height), min)
                    && Sight.hiddenFromAll(level, feet.above(height + 2), min);
        });
        if (ground.isEmpty()) {
            return Optional.empty();
        }
        BlockPos perch = ground.get().above(height);
        // The grass block is placed only after a spot is found, and the animal stands on the block
        // above it.
        level.setBlock(perch, Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        return Optional.of(perch.above());
    }

    private static Optional<BlockPos> roof(HauntContext ctx) {
        if (ctx.home() == null) {
            return Optional.empty();
        }
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        // Copied into a HashSet so each column test is a set lookup.
        Set<BlockPos> placed = new HashSet<>(ctx.placed());
        List<BlockPos> roofs = new ArrayList<>();
        BlockPos home = ctx.home();
        for (int dx = -ROOF_RADIUS; dx <= ROOF_RADIUS; dx++) {
            for (int dz = -ROOF_RADIUS; dz <= ROOF_RADIUS; dz++) {
                int x = home.getX() + dx;
                int z = home.getZ() + dz;
                // Columns whose chunk is not loaded are skipped; x >> 4 and z >> 4 give chunk
                // coordinates.
                if (!level.hasChunk(x >> 4, z >> 4)) {
                    continue;
                }
                BlockPos feet = Spots.surface(level, x, z);
                // A roof counts only when the surface sits on a block listed in ctx.placed() and
                // high enough above home.
                if (feet.getY() < home.getY() + ROOF_MIN_RISE || !placed.contains(feet.below())) {
                    continue;
                }
                if (!Spots.standable(level, feet) || !Spots.empty(level, feet) || !Spots.empty(level, feet.above())) {
                    continue;
                }
                if (Sight.hiddenFromAll(level, feet, min) && Sight.hiddenFromAll(level, feet.above(), min)) {
                    roofs.add(feet);
                }
            }
        }
        if (roofs.isEmpty()) {
            return Optional.empty();
        }
        // Picks uniformly among every valid roof spot found.
        return Optional.of(roofs.get(ctx.random().nextInt(roofs.size())));
    }

    private static Optional<BlockPos> treetop(HauntContext ctx) {
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        List<BlockPos> trunks = Spots.trunks(level, ctx.pos(), min, Config.GRIEF_MAX_DISTANCE.get(), direction -> true);
        // Shuffling makes the capped sublist of trunks a random sample, and the first valid one is
        // returned.
        Util.shuffle(trunks, ctx.random());
        for (BlockPos base : trunks.subList(0, Math.min(trunks.size(), TREE_CANDIDATES))) {
            // Trunks without loaded blocks within 2 around them are skipped.
            if (!Spots.loadedAround(level, base, 2)) {
                continue;
            }
            BlockPos feet = new BlockPos(base.getX(),
                    level.getHeight(Heightmap.Types.MOTION_BLOCKING, base.getX(), base.getZ()), base.getZ());
            // The block under the feet must be leaves, and two empty blocks are needed for the
            // animal.
            if (!level.getBlockState(feet.below()).is(BlockTags.LEAVES)
                    || !Spots.empty(level, feet) || !Spots.empty(level, feet.above())) {
                continue;
            }
            if (Sight.hiddenFromAll(level, feet, min) && Sight.hiddenFromAll(level, feet.above(), min)) {
                return Optional.of(feet);
            }
        }
        return Optional.empty();
    }

    private static Optional<BlockPos> boxed(HauntContext ctx) {
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        // Every one of the sixteen wall positions must pass Spots.free, and the feet and the block
        // two above them must be hidden.
        Optional<BlockPos> spot = Spots.surfaceSpot(level, ctx.random(), ctx.pos(), min,
                Config.GRIEF_MAX_DISTANCE.get(), SPOT_TRIES,
                feet -> walls(feet).stream().allMatch(pos -> Spots.free(level.getBlockState(pos)))
                        && Sight.hiddenFromAll(level, feet, min)
                        && Sight.hiddenFromAll(level, feet.above(2), min));
        // Mossy cobblestone fills all sixteen positions, leaving the box open on top.
        spot.ifPresent(feet -> walls(feet).forEach(pos ->
                level.setBlock(pos, Blocks.MOSSY_COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL)));
        return spot;
    }

    /** The sixteen blocks ringing the two blocks the animal stands in. */
    private static List<BlockPos> walls(BlockPos feet) {
        // Two layers, feet level then head level, of the 3 by 3 ring with the center skipped: 8
        // per layer.
        List<BlockPos> walls = new ArrayList<>();
        for (int dy = 0; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dz != 0) {
                        walls.add(feet.offset(dx, dy, dz));
                    }
                }
            }
        }
        return walls;
    }

    private static Optional<BlockPos> indoors(HauntContext ctx) {
        if (ctx.home() == null) {
            return Optional.empty();
        }
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        // Searches floor spots between 1 and 8 blocks from the center of home.
        return Spots.floorSpot(level, ctx.random(), Vec3.atCenterOf(ctx.home()), 1.0, INDOOR_RADIUS,
                3, 3, SPOT_TRIES, true, feet ->
                        Spots.empty(level, feet) && Spots.empty(level, feet.above())
                                && Sight.hiddenFromAll(level, feet, min) && Sight.hiddenFromAll(level, feet.above(), min));
    }

    /** Leashes a hidden adult animal to a fence built out from a tree trunk and leaves it hanging. */
    public static Outcome hangAnimal(HauntContext ctx, String variant) {
        // Only adult, leashable, free animals whose type is in the HANGABLE tag qualify.
        List<Animal> animals = hidden(ctx, Animal.class, candidate ->
                candidate.getType().is(HBEntities.HANGABLE) && !candidate.isBaby()
                        && candidate.canBeLeashed() && free(candidate));
        if (animals.isEmpty()) {
            return Outcome.fail("no farm animal out of sight");
        }
        // A branch is searched before any animal is chosen, so a failed search changes nothing.
        Branch branch = branch(ctx);
        if (branch == null) {
            return Outcome.fail("no hidden tree with a free branch at least "
                    + Config.HANG_MIN_HEIGHT.get() + " blocks up");
        }
        ServerLevel level = ctx.level();
        Animal animal = animals.get(ctx.random().nextInt(animals.size()));
        // The fence matches the wood of the trunk block at the branch height.
        Block fence = fenceFor(level.getBlockState(branch.trunk()).getBlock());
        // Two fence blocks stick out from the trunk, and the leash knot is tied to the outer one.
        level.setBlock(branch.inner(), fence.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(branch.outer(), fence.defaultBlockState(), Block.UPDATE_ALL);
        LeashFenceKnotEntity knot = LeashFenceKnotEntity.getOrCreateKnot(level, branch.outer());

        // Hangs the animal a gap below the fence, but never lower than half a block above the
        // floor.
        double y = Math.max(branch.floor().getY() + 1.0 + HANG_CLEARANCE,
                branch.outer().getY() - animal.getBbHeight() - HANG_GAP);
        animal.getNavigation().stop();
        animal.teleportTo(branch.outer().getX() + 0.5, y, branch.outer().getZ() + 0.5);
        animal.setDeltaMovement(Vec3.ZERO);
        animal.resetFallDistance();
        // No gravity keeps the animal suspended; the HUNG mark lets releaseCut find it and restore
        // gravity once the leash is gone.
        animal.setNoGravity(true);
        animal.setData(HBAttachments.HUNG, true);
        animal.setLeashedTo(knot, true);
        return Outcome.ok("a " + animal.getName().getString().toLowerCase(Locale.ROOT)
                + " is hanging from a tree", branch.outer());
    }

    /**
     * Returns the branch with the greatest drop over all sampled trunks and sides, or null if none
     * qualifies.
     */
    private static Branch branch(HauntContext ctx) {
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        int minHeight = Config.HANG_MIN_HEIGHT.get();
        List<BlockPos> trunks = Spots.trunks(level, ctx.pos(), min, Config.GRIEF_MAX_DISTANCE.get(), direction -> true);
        Util.shuffle(trunks, ctx.random());
        Branch best = null;
        for (BlockPos base : trunks.subList(0, Math.min(trunks.size(), TREE_CANDIDATES))) {
            // Trunks without loaded blocks within 4 around them are skipped.
            if (!Spots.loadedAround(level, base, 4)) {
                continue;
            }
            BlockPos top = Spots.trunkTop(level, base);
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                // Walks down from the trunk top, stopping at base + minHeight, looking for the
                // highest spot where both blocks beside the trunk are air.
                for (int y = top.getY(); y >= base.getY() + minHeight; y--) {
                    BlockPos trunk = new BlockPos(base.getX(), y, base.getZ());
                    BlockPos inner = trunk.relative(direction);
                    BlockPos outer = inner.relative(direction);
                    if (!level.getBlockState(inner).isAir() || !level.getBlockState(outer).isAir()) {
                        continue;
                    }
                    BlockPos floor = outer.below();
                    int drop = 0;
                    // Descends through empty blocks, at most MAX_DROP of them; a floor that is
                    // still not ground makes this height be skipped.
                    for (; drop < MAX_DROP && Spots.empty(level, floor); drop++) {
                        floor = floor.below();
                    }
                    if (!Spots.ground(level, floor)) {
                        continue;
                    }
                    // Counts the empty blocks between fence and floor: outer at y 72 and floor at
                    // y 63 give 8.
                    int height = outer.getY() - floor.getY() - 1;
                    if (height < minHeight || !Sight.hiddenFromAll(level, outer, min)
                            || !Sight.hiddenFromAll(level, floor.above(), min)) {
                        // The first air pair that finds ground decides this side: too short or
                        // visible abandons the side, and so does success after it is recorded.
                        break;
                    }
                    if (best == null || height > best.height()) {
                        best = new Branch(trunk, inner, outer, floor, height);
                    }
                    break;
                }
            }
        }
        return best;
    }

    private static Block fenceFor(Block log) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(log);
        // "stripped_spruce_log" becomes "spruce" and "crimson_stem" becomes "crimson", then
        // "_fence" is appended in the same namespace.
        String wood = id.getPath()
                .replace("stripped_", "").replace("_log", "").replace("_wood", "").replace("_stem", "");
        return BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath(
                        id.getNamespace(), wood + "_fence"))
                .orElse(Blocks.OAK_FENCE);
    }

    /** Lets hung animals fall again once their leash is gone. */
    public static void releaseCut(ServerPlayer player) {
        // Only animals inside the box around this player are released.
        for (Animal animal : player.serverLevel().getEntitiesOfClass(Animal.class,
                player.getBoundingBox().inflate(PET_TRACK_RADIUS),
                candidate -> candidate.hasData(HBAttachments.HUNG) && !candidate.isLeashed())) {
            animal.setNoGravity(false);
            animal.removeData(HBAttachments.HUNG);
        }
    }

    /** Records the game time at which each of the player's pets was ordered to sit. */
    public static void trackPets(ServerPlayer player) {
        long now = player.level().getGameTime();
        for (TamableAnimal pet : player.serverLevel().getEntitiesOfClass(TamableAnimal.class,
                player.getBoundingBox().inflate(PET_TRACK_RADIUS), candidate -> candidate.isOwnedBy(player))) {
            // The time is stamped the first time a pet is seen sitting and is not refreshed, so it
            // marks the start of the current sit.
            if (pet.isOrderedToSit()) {
                if (!pet.hasData(HBAttachments.SITTING_SINCE)) {
                    pet.setData(HBAttachments.SITTING_SINCE, now);
                }
            } else if (pet.hasData(HBAttachments.SITTING_SINCE)) {
                pet.removeData(HBAttachments.SITTING_SINCE);
            }
        }
    }

    /**
     * Makes a pet that has been left sitting out of sight long enough stand up, or moves it elsewhere.
     */
    public static Outcome pet(HauntContext ctx, String variant) {
        ServerLevel level = ctx.level();
        long now = level.getGameTime();
        // One minute is 1200 game ticks (20 per second), so 5 configured minutes need 6000 ticks.
        // The long constant keeps the product in long arithmetic.
        long needed = Config.PET_SIT_MINUTES.get() * HauntPhase.TICKS_PER_MINUTE;
        double min = Config.GRIEF_MIN_DISTANCE.get();
        // Candidates must be alive, owned by this player, still ordered to sit, sitting long
        // enough and hidden.
        List<TamableAnimal> pets = level.getEntitiesOfClass(TamableAnimal.class,
                ctx.player().getBoundingBox().inflate(PET_TRACK_RADIUS),
                candidate -> candidate.isAlive() && candidate.isOwnedBy(ctx.player())
                        && candidate.isOrderedToSit()
                        && sittingFor(candidate, now) >= needed
                        && unseen(level, candidate, min));
        if (pets.isEmpty()) {
            return Outcome.fail("no pet has been left sitting out of sight for "
                    + Config.PET_SIT_MINUTES.get() + " minutes");
        }
        TamableAnimal pet = pets.get(ctx.random().nextInt(pets.size()));
        String name = pet.getName().getString();

        List<String> failures = new ArrayList<>();
        // In the arrow switch no case falls through: a failed "move" or "stray" leaves the switch
        // and is recorded as a failure before the next mode.
        for (String mode : modes(variant, Config.PET_MODES.get(), PET_VARIANTS, ctx)) {
            switch (mode) {
                // Unsit always succeeds and clears the sitting stamp.
                case "unsit" -> {
                    pet.setOrderedToSit(false);
                    pet.setInSittingPose(false);
                    pet.removeData(HBAttachments.SITTING_SINCE);
                    return Outcome.ok(name + " stood up and went looking for you", pet.blockPosition());
                }
                case "move" -> {
                    Optional<BlockPos> spot = Spots.floorSpot(level, ctx.random(), pet.position(),
                            MOVE_MIN, MOVE_MAX, 3, 3, SPOT_TRIES, false, feet ->
                                    Spots.empty(level, feet) && Spots.empty(level, feet.above())
                                            && Sight.hiddenFromAll(level, feet, min)
                                            && Sight.hiddenFromAll(level, feet.above(), min));
                    if (spot.isPresent()) {
                        settle(pet, spot.get(), ctx.random().nextFloat() * 360f);
                        return Outcome.ok(name + " is sitting somewhere else now", spot.get());
                    }
                }
                case "stray" -> {
                    // Strays far from home when there is one, otherwise far from the pet itself.
                    Vec3 center = ctx.home() != null ? Vec3.atCenterOf(ctx.home()) : pet.position();
                    Optional<BlockPos> spot = Spots.surfaceSpot(level, ctx.random(), center,
                            STRAY_MIN, STRAY_MAX, SPOT_TRIES, feet ->
                                    Spots.empty(level, feet) && Spots.empty(level, feet.above())
                                            && Sight.hiddenFromAll(level, feet, min)
                                            && Sight.hiddenFromAll(level, feet.above(), min));
                    if (spot.isPresent()) {
                        // The yaw comes from HerobrineEntity.yawToward, given the search center
                        // and the spot's bottom center.
                        float yaw = HerobrineEntity.yawToward(center, Vec3.atBottomCenterOf(spot.get()));
                        settle(pet, spot.get(), yaw);
                        return Outcome.ok(name + " is sitting alone, far from home", spot.get());
                    }
                }
                default -> {
                }
            }
            failures.add(mode);
        }
        return Outcome.fail(failures.isEmpty() ? "every pet mode is disabled"
                : "nowhere hidden to move " + name + " (" + String.join(", ", failures) + ")");
    }

    /**
     * A pet never stamped counts as sitting for 0 ticks.
     */
    private static long sittingFor(TamableAnimal pet, long now) {
        return pet.hasData(HBAttachments.SITTING_SINCE)
                ? now - pet.getData(HBAttachments.SITTING_SINCE) : 0L;
    }

    /**
     * Keeps the moved pet sitting; its SITTING_SINCE stamp is left untouched.
     */
    private static void settle(TamableAnimal pet, BlockPos feet, float yaw) {
        move(pet, feet, yaw);
        pet.setOrderedToSit(true);
        pet.setInSittingPose(true);
    }

    /**
     * Centers the mob on the block horizontally at the feet height and sets body, head and view
     * yaw together so they agree.
     */
    private static void move(Mob mob, BlockPos feet, float yaw) {
        mob.getNavigation().stop();
        mob.teleportTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
        mob.setYRot(yaw);
        mob.setYBodyRot(yaw);
        mob.setYHeadRot(yaw);
        mob.resetFallDistance();
    }

    /** Leashed, ridden, riding or tamed animals are left alone. */
    private static boolean free(Animal animal) {
        // Tame pets are excluded here; pets are handled only by pet().
        return !animal.isLeashed() && !animal.isVehicle() && !animal.isPassenger()
                && !(animal instanceof TamableAnimal tamable && tamable.isTame());
    }

    /** A forced variant wins outright; otherwise every enabled mode is tried in random order. */
    private static List<String> modes(String variant, List<? extends String> enabled,
                                      List<String> known, HauntContext ctx) {
        List<String> modes = new ArrayList<>();
        // A forced variant is returned as is, without checking it against the known list.
        if (variant != null) {
            modes.add(variant);
            return modes;
        }
        for (String mode : enabled) {
            // Config entries not in the known list are dropped.
            if (known.contains(mode)) {
                modes.add(mode);
            }
        }
        Util.shuffle(modes, ctx.random());
        return modes;
    }

    private static <T extends Mob> List<T> hidden(HauntContext ctx, Class<T> type, Predicate<T> filter) {
        ServerLevel level = ctx.level();
        double min = Config.GRIEF_MIN_DISTANCE.get();
        // Returns a mutable ArrayList of living mobs in the box that pass the filter and are
        // unseen.
        return new ArrayList<>(level.getEntitiesOfClass(type, ctx.player().getBoundingBox().inflate(SEARCH_RADIUS),
                mob -> mob.isAlive() && filter.test(mob) && unseen(level, mob, min)));
    }

    /** Unseen only if both the block at the entity's feet and the one above are hidden. */
    private static boolean unseen(ServerLevel level, Entity entity, double min) {
        BlockPos pos = entity.blockPosition();
        // Uses the same grief minimum distance as the placement checks.
        return Sight.hiddenFromAll(level, pos, min) && Sight.hiddenFromAll(level, pos.above(), min);
    }

    /**
     * height is the number of empty blocks between the outer fence and the floor.
     */
    private record Branch(BlockPos trunk, BlockPos inner, BlockPos outer, BlockPos floor, int height) {
    }
}

// Stand-in of the host (Minecraft 1.21.1): the vanilla commands the stand-in server offers, and what a player's client does.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class StandInCommands {
    private static final Set<String> VANILLA = Set.of("tp", "setblock", "fill", "summon", "time", "weather", "gamemode",
            "spawnpoint", "kill", "tick", "data", "reload", "stop");
    private static final Set<String> CLIENT_ACTIONS = Set.of("walk", "place", "sleep", "open", "close", "attack", "travel",
            "relog", "entities", "client", "suggest");
    /** Walking speed in blocks a tick (4.317 blocks a second). */
    private static final double WALK_SPEED = 0.21585;
    private static final double STEP_HEIGHT = 0.6;
    private static final int SLEEP_TICKS = 100;
    private static final int FILL_LIMIT = 32768;

    private StandInCommands() {
    }

    public static boolean isClientAction(String command) {
        return CLIENT_ACTIONS.contains(command.split(" ", 2)[0]);
    }

    /** Runs the line if it is one of these commands (the vanilla ones need permission level 2); false otherwise. */
    public static boolean run(CommandSourceStack source, String line) throws CommandSyntaxException {
        String[] a = line.strip().split(" +");
        // Every listed vanilla command needs level 2 here; the game asks level 3 for tick and 4
        // for stop.
        if (VANILLA.contains(a[0]) ? !source.hasPermission(2) : !CLIENT_ACTIONS.contains(a[0])) return false;
        MinecraftServer server = source.getServer();
        switch (a[0]) {
            case "tp" -> teleport(source, a);
            case "setblock" -> {
                need(a, 5, "setblock x y z block[props]{data}");
                BlockPos pos = blockPos(a, 1, source.getPosition());
                Map<Integer, ItemStack> items = items(a[4]);
                if (!source.getLevel().setBlock(pos, parseState(a[4].split("\\{")[0]), 3) & !putItems(source.getLevel(), pos, items)) throw error("Could not set the block");
                say(source, "Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
            }
            case "fill" -> fill(source, a);
            case "summon" -> summon(source, a);
            case "time" -> {
                need(a, 3, "time set day|noon|night|midnight|<ticks>");
                if (!a[1].equals("set")) throw error("Only 'time set' is offered");
                long time = switch (a[2]) {
                    case "day" -> 1000;
                    case "noon" -> 6000;
                    case "night" -> 13000;
                    case "midnight" -> 18000;
                    // Only numbers, cut to whole ticks: the game's 20s or 5t fail here, and 1d, a
                    // day in the game, parses as the number 1.
                    default -> (long) number(a[2]);
                };
                server.getAllLevels().forEach(level -> level.setDayTime(time));
                say(source, "Set the time to " + time);
            }
            case "weather" -> {
                need(a, 2, "weather clear|thunder");
                // Rain and a duration are not offered here, unlike the game's weather, which takes
                // clear, rain or thunder and an optional duration.
                if (!a[1].equals("clear") && !a[1].equals("thunder")) throw error("Unknown weather '" + a[1] + "' (clear, thunder)");
                boolean thunder = a[1].equals("thunder");
                server.getAllLevels().forEach(level -> level.setWeather(thunder));
                say(source, thunder ? "Set the weather to rain & thunder" : "Set the weather to clear");
            }
            case "gamemode" -> {
                ServerPlayer player = source.getPlayerOrException();
                need(a, 2, "gamemode survival|creative|adventure|spectator");
                GameType type = GameType.byName(a[1], null);
                if (type == null) throw error("Unknown game mode: " + a[1]);
                // No target player is read, and this message goes out even when the mode did not
                // change, where the game's gamemode reports nothing.
                player.setGameMode(type);
                say(source, "Set own game mode to " + a[1].substring(0, 1).toUpperCase(Locale.ROOT) + a[1].substring(1) + " Mode");
            }
            case "spawnpoint" -> {
                ServerPlayer player = source.getPlayerOrException();
                BlockPos pos = a.length >= 4 ? blockPos(a, 1, player.position()) : player.blockPosition();
                player.setRespawnPosition(player.level().dimension(), pos, 0.0F, true, false);
                say(source, "Set spawn point to " + coords(pos) + " in " + player.level().dimension().location() + " for " + name(player));
            }
            case "kill" -> {
                ServerPlayer player = source.getPlayerOrException();
                player.kill();
                say(source, "Killed " + name(player));
                // The player respawns at once, with no death screen; in the game a dead player
                // stays dead until its client asks to respawn.
                ServerPlayer fresh = server.getPlayerList().respawn(player, false);
                if (player == server.standInPlayer() || server.standInPlayer() == null) server.standInJoinClient(fresh);
                say(source, name(fresh) + " respawned at " + at(fresh.position()) + " in " + fresh.level().dimension().location());
            }
            case "tick" -> {
                if (a.length < 2 || !a[1].equals("step")) throw error("Usage: tick step [ticks]");
                int ticks = a.length > 2 ? (int) number(a[2]) : 1;
                say(source, "Stepping " + ticks + " tick(s)");
                // The steps run at once here, frozen or not; the game's tick step fails unless the
                // game is frozen and spreads the steps over later ticks.
                for (int i = 0; i < ticks && server.isRunning(); i++) server.tickServer();
            }
            case "data" -> dataGetBlock(source, a);
            case "reload" -> {
                say(source, "Reloading!");
                StandInLoader.reloadConfigs();
            }
            case "stop" -> {
                say(source, "Stopping the server");
                server.stopServer();
            }
            case "walk" -> walk(source.getPlayerOrException(), a);
            case "place" -> place(source.getPlayerOrException(), a);
            case "sleep" -> sleep(source.getPlayerOrException(), a);
            case "open" -> {
                ServerPlayer player = source.getPlayerOrException();
                need(a, 4, "open x y z");
                BlockPos pos = blockPos(a, 1, player.position());
                if (!(player.level().getBlockEntity(pos) instanceof Container container)) throw error("No container at " + coords(pos));
                if (player.containerMenu != player.inventoryMenu) player.closeContainer();
                // The menu id is always 1 and every container gets a ChestMenu of size / 9 rows;
                // the game counts ids up and gives hoppers, furnaces and the like their own menus.
                player.containerMenu = new ChestMenu(1, player.getInventory(), container, container.getContainerSize() / 9);
                say(source, name(player) + " opened the container at " + coords(pos) + " (" + container.getContainerSize() + " slots)");
            }
            case "close" -> {
                ServerPlayer player = source.getPlayerOrException();
                if (player.containerMenu == player.inventoryMenu) throw error("No container is open");
                player.closeContainer();
                say(source, name(player) + " closed the container");
            }
            case "attack" -> attack(source.getPlayerOrException());
            case "travel" -> travel(source.getPlayerOrException(), a);
            case "relog" -> {
                ServerPlayer player = source.getPlayerOrException();
                boolean client = player == server.standInPlayer();
                if (client) Minecraft.getInstance().standInLeave();
                server.getPlayerList().remove(player);
                say(source, name(player) + " left the game");
                ServerPlayer fresh = server.standInLogin(name(player));
                if (client) server.standInJoinClient(fresh);
                say(source, name(fresh) + " joined the game at " + at(fresh.position()));
            }
            case "entities" -> entities(source.getPlayerOrException(), a.length > 1 ? number(a[1]) : 32.0);
            case "client" -> server.sendSystemMessage(Component.literal(Minecraft.getInstance().standInReport()));
            case "suggest" -> {
                String typed = line.substring(Math.min(line.length(), "suggest ".length()));
                List<String> found = server.getCommands().getDispatcher().suggest(typed.startsWith("/") ? typed.substring(1) : typed, source);
                say(source, found.isEmpty() ? "No suggestions" : "Suggestions: " + String.join(", ", found));
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private static void teleport(CommandSourceStack source, String[] a) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        need(a, 4, "tp x y z [yaw pitch]");
        Vec3 pos = vec(a, 1, player.position());
        float yaw = a.length > 4 ? (float) coord(a[4], player.getYRot()) : player.getYRot();
        float pitch = a.length > 5 ? (float) coord(a[5], player.getXRot()) : player.getXRot();
        player.teleportTo(player.serverLevel(), pos.x, pos.y, pos.z, yaw, pitch);
        say(source, String.format(Locale.ROOT, "Teleported %s to %f, %f, %f", name(player), pos.x, pos.y, pos.z));
    }

    private static void fill(CommandSourceStack source, String[] a) throws CommandSyntaxException {
        // Nothing after the block is read: the game's modes such as hollow, outline, keep or
        // replace are ignored, and each position in the box gets the state.
        need(a, 8, "fill x1 y1 z1 x2 y2 z2 block");
        BlockPos from = blockPos(a, 1, source.getPosition());
        BlockPos to = blockPos(a, 4, source.getPosition());
        long volume = (long) (Math.abs(from.getX() - to.getX()) + 1) * (Math.abs(from.getY() - to.getY()) + 1) * (Math.abs(from.getZ() - to.getZ()) + 1);
        if (volume > FILL_LIMIT) throw error("Too many blocks in the specified area (maximum " + FILL_LIMIT + ", specified " + volume + ")");
        BlockState state = parseState(a[7].split("\\{")[0]);
        Map<Integer, ItemStack> items = items(a[7]);
        int changed = 0;
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            if (source.getLevel().setBlock(pos.immutable(), state, 3) | putItems(source.getLevel(), pos, items)) changed++;
        }
        if (changed == 0) throw error("No blocks were filled");
        say(source, "Successfully filled " + changed + " block(s)");
    }

    /** summon type [x y z [options]]: options baby, tame (owned by the player), sit, leash (held by the player). */
    private static void summon(CommandSourceStack source, String[] a) throws CommandSyntaxException {
        need(a, 2, "summon type [x y z [baby|tame|sit|leash...]]");
        ResourceLocation id = ResourceLocation.tryParse(a[1]);
        Optional<EntityType<?>> type = id == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(id);
        if (type.isEmpty()) throw error("Unknown entity type '" + a[1] + "'");
        Vec3 pos = a.length >= 5 ? vec(a, 2, source.getPosition()) : source.getPosition();
        Entity entity = type.get().canSummon() ? type.get().create(source.getLevel()) : null;
        if (entity == null) throw error("Unable to summon entity");
        entity.moveTo(pos.x, pos.y, pos.z, 0.0F, 0.0F);
        for (int i = 5; i < a.length; i++) {
            switch (a[i]) {
                case "baby" -> {
                    if (!(entity instanceof AgeableMob mob)) throw error(a[1] + " cannot be a baby");
                    mob.setBaby(true);
                }
                case "tame", "sit" -> {
                    if (!(entity instanceof TamableAnimal pet)) throw error(a[1] + " cannot be tamed");
                    if (a[i].equals("tame")) {
                        pet.tame(source.getPlayerOrException());
                    } else {
                        pet.setOrderedToSit(true);
                        pet.setInSittingPose(true);
                    }
                }
                case "leash" -> {
                    if (!(entity instanceof Mob mob)) throw error(a[1] + " cannot be leashed");
                    mob.setLeashedTo(source.getPlayerOrException(), true);
                }
                default -> throw error("Unknown option '" + a[i] + "' (baby, tame, sit, leash)");
            }
        }
        // No finalizeSpawn call here, while the game calls it on a summoned mob given no data,
        // which can pick variants and equipment.
        source.getLevel().addFreshEntity(entity);
        say(source, "Summoned new " + entity.getName().getString() + " at " + at(entity.position()));
    }

    private static void dataGetBlock(CommandSourceStack source, String[] a) throws CommandSyntaxException {
        if (a.length < 6 || !a[1].equals("get") || !a[2].equals("block")) throw error("Usage: data get block x y z");
        BlockPos pos = blockPos(a, 3, source.getPosition());
        Level level = source.getLevel();
        // The game's data get block fails without a block entity and prints its NBT; here the
        // state is printed, then sign front lines and filled container slots.
        say(source, coords(pos) + ": " + level.getBlockState(pos));
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof SignBlockEntity sign) {
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < 4; i++) lines.add(sign.getFrontText().getMessage(i, false).getString());
            say(source, "sign front: " + String.join(" | ", lines) + (sign.isWaxed() ? " (waxed)" : ""));
        }
        if (blockEntity instanceof Container container) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack stack = container.getItem(i);
                if (!stack.isEmpty()) items.add(i + ": " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
            }
            say(source, "items: " + (items.isEmpty() ? "none" : String.join(", ", items)));
        }
    }

    /** Walks along the look, horizontally, one step a tick with the world ticking; steps up 0.6, falls to the ground, stops at walls. */
    private static void walk(ServerPlayer player, String[] a) throws CommandSyntaxException {
        need(a, 2, "walk ticks [blocks a tick]");
        int ticks = (int) number(a[1]);
        double speed = a.length > 2 ? number(a[2]) : WALK_SPEED;
        double yaw = Math.toRadians(player.getYRot());
        double dx = -Math.sin(yaw) * speed;
        double dz = Math.cos(yaw) * speed;
        int walked = 0;
        // Each tick moves exactly speed blocks and sets y to the ground at once, without the
        // game's acceleration, friction or gradual falling.
        for (; walked < ticks && player.server.isRunning(); walked++) {
            double x = player.getX() + dx;
            double z = player.getZ() + dz;
            double half = player.getBbWidth() / 2 - 1.0E-7;
            double y = groundY(player.level(), x, player.getY() + STEP_HEIGHT, z, player.getBbWidth() / 2);
            if (collides(player.level(), new AABB(x - half, y + 1.0E-7, z - half, x + half, y + player.getBbHeight(), z + half))) break;
            player.moveTo(x, y, z, player.getYRot(), player.getXRot());
            player.server.tickServer();
        }
        player.sendSystemMessage(Component.literal((walked < ticks ? "Stopped by a wall after " + walked + " tick(s) at "
                : "Walked " + walked + " tick(s) to ") + at(player.position())));
    }

    /** The top of the highest collision shape under the box's footprint at or below fromY (fromY when there is none). */
    public static double groundY(Level level, double x, double fromY, double z, double halfWidth) {
        double best = Double.NEGATIVE_INFINITY;
        for (int bx = Mth.floor(x - halfWidth); bx <= Mth.floor(x + halfWidth); bx++) {
            for (int bz = Mth.floor(z - halfWidth); bz <= Mth.floor(z + halfWidth); bz++) {
                for (int by = Mth.floor(fromY); by >= level.getMinBuildHeight(); by--) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
                    double top = by + shape.max(Direction.Axis.Y);
                    if (!shape.isEmpty() && top <= fromY + 1.0E-7) {
                        best = Math.max(best, top);
                        break;
                    }
                }
            }
        }
        return best == Double.NEGATIVE_INFINITY ? fromY : best;
    }

    private static boolean collides(Level level, AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(Mth.floor(box.minX), Mth.floor(box.minY), Mth.floor(box.minZ),
                Mth.floor(box.maxX), Mth.floor(box.maxY), Mth.floor(box.maxZ))) {
            for (AABB part : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs()) {
                if (part.minX + pos.getX() < box.maxX && part.maxX + pos.getX() > box.minX && part.minY + pos.getY() < box.maxY
                        && part.maxY + pos.getY() > box.minY && part.minZ + pos.getZ() < box.maxZ && part.maxZ + pos.getZ() > box.minZ) return true;
            }
        }
        return false;
    }

    /** Sets the block as the player (where it can be replaced; leaves placed so are persistent), then posts EntityPlaceEvent. */
    private static void place(ServerPlayer player, String[] a) throws CommandSyntaxException {
        need(a, 5, "place x y z block");
        BlockPos pos = blockPos(a, 1, player.position());
        BlockState state = parseState(a[4]);
        if (state.hasProperty(LeavesBlock.PERSISTENT)) state = state.setValue(LeavesBlock.PERSISTENT, true);
        ServerLevel level = player.serverLevel();
        if (!level.getBlockState(pos).canBeReplaced()) throw error("Can't place at " + coords(pos) + ": " + level.getBlockState(pos));
        // The state is set as parsed, not chosen by placement rules from a held item as in the
        // game; no item is used up and no sound played.
        level.setBlock(pos, state, 11);
        state.getBlock().setPlacedBy(level, pos, state, player, ItemStack.EMPTY);
        player.swing(InteractionHand.MAIN_HAND);
        // Posted after the block is set, its result unread, so cancelling leaves the block, while
        // NeoForge's own placement restores the old one.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player));
        player.sendSystemMessage(Component.literal(name(player) + " placed " + state + " at " + coords(pos)));
    }

    /**
     * Lies in the bed (its position becomes the respawn point); after 100 ticks asleep the night is skipped to the next
     * morning (day time a multiple of 24000, the weather cleared) and the player wakes: PlayerWakeUpEvent is posted while
     * the sleeping position is still set.
     */
    private static void sleep(ServerPlayer player, String[] a) throws CommandSyntaxException {
        need(a, 4, "sleep x y z");
        BlockPos pos = blockPos(a, 1, player.position());
        ServerLevel level = player.serverLevel();
        if (!(level.getBlockState(pos).getBlock() instanceof BedBlock)) throw error("No bed at " + coords(pos));
        // Monsters nearby, the distance to the bed and an occupied bed are not checked, though the
        // game refuses sleep for each.
        if (!level.isNight() && !level.isThundering()) throw error("You can sleep only at night and during thunderstorms");
        player.setRespawnPosition(level.dimension(), pos, player.getYRot(), false, true);
        player.startSleeping(pos);
        player.sendSystemMessage(Component.literal(name(player) + " is sleeping in the bed at " + coords(pos)));
        for (int i = 0; i < SLEEP_TICKS && player.isSleeping(); i++) player.server.tickServer();
        if (!player.isSleeping()) throw error(name(player) + " was woken up");
        long morning = level.getDayTime() + 24000L - level.getDayTime() % 24000L;
        for (ServerLevel each : player.server.getAllLevels()) {
            each.setDayTime(morning);
            // The weather is cleared in every case; the game clears it only while it rains and the
            // doWeatherCycle rule is on.
            each.setWeather(false);
        }
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(player));
        player.stopSleeping();
        player.sendSystemMessage(Component.literal(name(player) + " woke up; day time " + morning));
    }

    /** Hits (hurt by 1) the nearest pickable entity on the player's line of sight within 6 blocks, unless a block is in the way. */
    private static void attack(ServerPlayer player) throws CommandSyntaxException {
        Vec3 eye = player.getEyePosition();
        // A fixed 6-block reach; the game's player reaches entities within its entity interaction
        // range, 3 blocks by default in survival.
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(6.0));
        HitResult block = player.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (block.getType() != HitResult.Type.MISS) end = block.getLocation();
        Entity target = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : player.level().getEntitiesOfClass(Entity.class, new AABB(eye.x, eye.y, eye.z, end.x, end.y, end.z).inflate(1.0), e -> e != player && e.isAlive() && e.isPickable())) {
            double hit = entity.getBoundingBox().clip(eye, end).map(eye::distanceTo).orElse(Double.MAX_VALUE);
            if (hit < best) {
                best = hit;
                target = entity;
            }
        }
        if (target == null) throw error("Nothing to attack within 6 blocks");
        player.swing(InteractionHand.MAIN_HAND);
        // A fixed 1 damage, where the game's attack uses the attack damage attribute, the held
        // item, critical hits and the attack cooldown.
        target.hurt(player.damageSources().playerAttack(player), 1.0F);
        player.sendSystemMessage(Component.literal(name(player) + " attacked " + target.getName().getString() + " at " + at(target.position())));
    }

    /** Moves the player to the other level at the same x and z, on the ground; PlayerChangedDimensionEvent follows. */
    private static void travel(ServerPlayer player, String[] a) throws CommandSyntaxException {
        need(a, 2, "travel overworld|the_nether");
        ResourceKey<Level> key = switch (a[1]) {
            case "overworld", "minecraft:overworld" -> Level.OVERWORLD;
            case "nether", "the_nether", "minecraft:the_nether" -> Level.NETHER;
            default -> throw error("Unknown dimension '" + a[1] + "' (overworld, the_nether)");
        };
        ServerLevel from = player.serverLevel();
        ServerLevel to = player.server.getLevel(key);
        if (to == from) throw error(name(player) + " is already in " + key.location());
        if (player.containerMenu != player.inventoryMenu) player.closeContainer();
        from.removePlayer(player);
        player.setServerLevel(to);
        double y = groundY(to, player.getX(), player.getY() + 1.0, player.getZ(), player.getBbWidth() / 2);
        // x and z stay as they are; portal travel in the game divides them by 8 going into the
        // nether and multiplies them by 8 coming back.
        player.moveTo(player.getX(), y, player.getZ(), player.getYRot(), player.getXRot());
        to.addPlayer(player);
        player.server.getPlayerList().updateChunkTracking(player, true);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
        player.sendSystemMessage(Component.literal(name(player) + " moved to " + key.location() + " at " + at(player.position())));
    }

    /** Each entity within the radius (not the player itself), nearest first, with its state and the attachments it holds. */
    private static void entities(ServerPlayer player, double radius) {
        List<Entity> found = player.level().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(radius),
                e -> e != player && e.distanceTo(player) <= radius);
        found.sort(Comparator.comparingDouble(e -> e.distanceTo(player)));
        if (found.isEmpty()) player.sendSystemMessage(Component.literal("No entities within " + radius + " blocks"));
        for (Entity e : found) {
            StringBuilder line = new StringBuilder(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " at " + at(e.position())
                    + String.format(Locale.ROOT, " yaw %.0f", e.getYRot()));
            if (e instanceof LivingEntity living) {
                line.append(String.format(Locale.ROOT, " head %.0f pitch %.0f", living.getYHeadRot(), living.getXRot()));
            }
            if (e instanceof AgeableMob mob && mob.isBaby()) line.append(", baby");
            if (e instanceof Sheep sheep) line.append(", ").append(sheep.getColor().getName()).append(sheep.isSheared() ? ", sheared" : "");
            if (e instanceof TamableAnimal pet && pet.isTame()) line.append(", tame");
            if (e instanceof TamableAnimal pet && pet.isInSittingPose()) line.append(", sitting");
            if (e instanceof Mob mob && mob.isLeashed()) line.append(", leashed");
            if (e.isNoGravity()) line.append(", no-gravity");
            for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) {
                if (e.hasData(type)) line.append(", ").append(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type)).append('=').append(e.getData(type));
            }
            player.sendSystemMessage(Component.literal(line.toString()));
        }
    }

    /** The container slots of block-entity data after the state, read in one shape: {Items:[{Slot:0b,id:"minecraft:stone",count:3},...]}. */
    private static Map<Integer, ItemStack> items(String text) throws CommandSyntaxException {
        int brace = text.indexOf('{');
        if (brace < 0) return null;
        if (!text.startsWith("{Items:[", brace) || !text.endsWith("]}")) throw error("Only {Items:[...]} data is read: " + text.substring(brace));
        Map<Integer, ItemStack> items = new HashMap<>();
        Matcher item = Pattern.compile("\\{([^{}]*)}").matcher(text.substring(brace + 1));
        while (item.find()) {
            Map<String, String> tag = new HashMap<>();
            for (String pair : item.group(1).split(",")) {
                String[] kv = pair.split(":", 2);
                tag.put(kv[0], kv.length < 2 ? "" : kv[1].startsWith("\"") ? kv[1].replace("\"", "") : kv[1].replaceAll("[bs]$", ""));
            }
            ResourceLocation id = ResourceLocation.tryParse(tag.getOrDefault("id", ""));
            if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) throw error("Unknown item '" + tag.get("id") + "'");
            items.put((int) number(tag.getOrDefault("Slot", "")), new ItemStack(BuiltInRegistries.ITEM.get(id), (int) number(tag.getOrDefault("count", "1"))));
        }
        return items;
    }

    /** Fills the container at pos with copies of the items (none given: false). */
    private static boolean putItems(Level level, BlockPos pos, Map<Integer, ItemStack> items) throws CommandSyntaxException {
        if (items == null) return false;
        if (!(level.getBlockEntity(pos) instanceof Container container)) throw error("No container at " + coords(pos));
        for (int i = 0; i < container.getContainerSize(); i++) container.setItem(i, ItemStack.EMPTY);
        for (Map.Entry<Integer, ItemStack> e : items.entrySet()) {
            if (e.getKey() < 0 || e.getKey() >= container.getContainerSize()) throw error("No slot " + e.getKey() + " at " + coords(pos));
            container.setItem(e.getKey(), new ItemStack(e.getValue().getItem(), e.getValue().getCount()));
        }
        return true;
    }

    /** A block state: a block id with optional [property=value,...]. */
    private static BlockState parseState(String text) throws CommandSyntaxException {
        try {
            return BlockState.parse(text);
        } catch (IllegalArgumentException e) {
            throw error(e.getMessage());
        }
    }

    private static void need(String[] a, int count, String usage) throws CommandSyntaxException {
        if (a.length < count) throw error("Usage: " + usage);
    }

    private static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(Component.literal(message));
    }

    private static double number(String text) throws CommandSyntaxException {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw error("Invalid number '" + text + "'");
        }
    }

    /** "~" and "~n" are relative to base. */
    private static double coord(String text, double base) throws CommandSyntaxException {
        // Only numbers, "~" and "~n" are read; the game's local "^" coordinates fail here as an
        // invalid number.
        if (!text.startsWith("~")) return number(text);
        return base + (text.length() == 1 ? 0.0 : number(text.substring(1)));
    }

    /** An entity position: whole absolute x and z are taken at the block's centre, as the game does. */
    private static Vec3 vec(String[] a, int i, Vec3 base) throws CommandSyntaxException {
        return new Vec3(coord(a[i], base.x) + centre(a[i]), coord(a[i + 1], base.y), coord(a[i + 2], base.z) + centre(a[i + 2]));
    }

    private static double centre(String text) {
        return text.startsWith("~") || text.contains(".") ? 0.0 : 0.5;
    }

    private static BlockPos blockPos(String[] a, int i, Vec3 base) throws CommandSyntaxException {
        // Decimals are floored, so 1.7 gives block 1; the game's block positions take only whole
        // numbers unless after "~".
        return BlockPos.containing(coord(a[i], base.x), coord(a[i + 1], base.y), coord(a[i + 2], base.z));
    }

    private static void say(CommandSourceStack source, String text) {
        source.sendSuccess(() -> Component.literal(text), true);
    }

    private static String name(ServerPlayer player) {
        return player.getGameProfile().getName();
    }

    private static String coords(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    private static String at(Vec3 pos) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", pos.x, pos.y, pos.z);
    }
}

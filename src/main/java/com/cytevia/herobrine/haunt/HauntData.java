/*
 * Keeps one player's haunt progress and memory, with activeTicks as its clock: cooldowns are
 * stored as the activeTicks value at which they expire, and the phase is derived from activeTicks
 * and graceEnd. It also tracks per-id use counts, the last few messages, a shrine position and a
 * size-capped list of packed placed-block positions, kept newest last, from which placedHome finds
 * a cluster. serializeNBT writes every field, and deserializeNBT resets before reading so nothing
 * from earlier state survives a load.
 */
package com.cytevia.herobrine.haunt;

import com.cytevia.herobrine.Config;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * All of a player's haunt state, saved as NBT.
 */
public class HauntData implements INBTSerializable<CompoundTag> {

    /**
     * Window size for recentlyUsed; rememberMessage trims the list to this many entries.
     */
    private static final int RECENT_MESSAGES = 3;

    /** Cell size, as a bit shift of block coordinates, for {@link #placedHome()}. */
    private static final int HOME_CELL_BITS = 5;

    /** Below this many placed-block memories there is no home. */
    private static final int HOME_MIN_PLACED = 8;

    private long activeTicks;
    /**
     * -1 means no grace has been rolled yet, which is what hasGrace tests.
     */
    private long graceEnd = -1;
    private long nextEventAt = -1;
    private final Map<String, Long> readyAt = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final List<String> recentMessages = new ArrayList<>();
    private BlockPos shrinePos;
    private final LongArrayList placed = new LongArrayList();

    public long activeTicks() {
        return activeTicks;
    }

    public void setActiveTicks(long activeTicks) {
        // Negative input is clamped to 0.
        this.activeTicks = Math.max(0, activeTicks);
    }

    public void tickActive() {
        activeTicks++;
    }

    public long graceEnd() {
        return graceEnd;
    }

    public boolean hasGrace() {
        return graceEnd >= 0;
    }

    public void rollGrace(RandomSource random) {
        int min = Config.GRACE_MIN_MINUTES.get();
        int max = Math.max(min, Config.GRACE_MAX_MINUTES.get());
        // The result is an absolute activeTicks value; with min 10 and max 20 it lands on 10 to 20
        // whole minutes. A configured max below min is raised to min, giving exactly min minutes.
        graceEnd = (min + random.nextInt(max - min + 1)) * HauntPhase.TICKS_PER_MINUTE;
    }

    public HauntPhase phase() {
        return HauntPhase.at(activeTicks, graceEnd);
    }

    public long nextEventAt() {
        return nextEventAt;
    }

    public void setNextEventAt(long nextEventAt) {
        this.nextEventAt = nextEventAt;
    }

    public boolean ready(String id) {
        // An id with no entry defaults to 0, so it counts as ready right away.
        return readyAt.getOrDefault(id, 0L) <= activeTicks;
    }

    public long remaining(String id) {
        return Math.max(0, readyAt.getOrDefault(id, 0L) - activeTicks);
    }

    public void setCooldown(String id, long ticks) {
        // The cooldown is counted from the current activeTicks and replaces any earlier entry for
        // the id.
        readyAt.put(id, activeTicks + ticks);
    }

    public Map<String, Long> cooldowns() {
        // Returns the live map, so changes made through it change this data.
        return readyAt;
    }

    public void clearCooldowns() {
        readyAt.clear();
    }

    public int count(String id) {
        return counts.getOrDefault(id, 0);
    }

    public void increment(String id) {
        counts.merge(id, 1, Integer::sum);
    }

    public Map<String, Integer> counts() {
        return counts;
    }

    public boolean recentlyUsed(String message) {
        return recentMessages.contains(message);
    }

    public void rememberMessage(String message) {
        recentMessages.add(message);
        while (recentMessages.size() > RECENT_MESSAGES) recentMessages.removeFirst();
    }

    public BlockPos shrinePos() {
        return shrinePos;
    }

    public void setShrinePos(BlockPos shrinePos) {
        this.shrinePos = shrinePos;
    }

    public void rememberPlaced(BlockPos pos) {
        long packed = pos.asLong();
        // Removing before adding moves an already-remembered position to the newest end rather
        // than storing it twice.
        placed.rem(packed);
        placed.add(packed);
        int max = Config.PLACED_MEMORY_SIZE.get();
        // Trimming drops from the front, the oldest entries; with a limit of 100 and 101 entries,
        // only index 0 is removed.
        if (placed.size() > max) placed.removeElements(0, placed.size() - max);
    }

    public void forgetPlaced(BlockPos pos) {
        placed.rem(pos.asLong());
    }

    public LongArrayList placed() {
        return placed;
    }

    public LongSet placedSet() {
        return new LongOpenHashSet(placed);
    }

    /**
     * Where this player's placed blocks cluster: the average position of the blocks in the busiest
     * horizontal cell. Null until that cell holds at least {@link #HOME_MIN_PLACED} blocks.
     */
    public BlockPos placedHome() {
        if (placed.size() < HOME_MIN_PLACED) return null;
        Long2IntOpenHashMap cells = new Long2IntOpenHashMap();
        long best = 0;
        int bestCount = 0;
        for (long packed : placed) {
            BlockPos pos = BlockPos.of(packed);
            // Shifting by 5 groups x and z into 32-block cells and ignores y: x 31 falls in cell
            // 0, x 32 in cell 1, and x -1 in cell -1.
            long cell = BlockPos.asLong(pos.getX() >> HOME_CELL_BITS, 0, pos.getZ() >> HOME_CELL_BITS);
            // addTo returns the previous count, hence the +1; on a tie the cell that reached the
            // count first stays best.
            int count = cells.addTo(cell, 1) + 1;
            if (count > bestCount) {
                bestCount = count;
                best = cell;
            }
        }
        // Having eight positions overall does not mean one cell holds eight, so the best cell is
        // checked again.
        if (bestCount < HOME_MIN_PLACED) return null;
        // Centroid of the blocks in the busiest cell.
        int sumX = 0;
        int sumY = 0;
        int sumZ = 0;
        int n = 0;
        for (long packed : placed) {
            BlockPos pos = BlockPos.of(packed);
            if (BlockPos.asLong(pos.getX() >> HOME_CELL_BITS, 0, pos.getZ() >> HOME_CELL_BITS) != best) continue;
            sumX += pos.getX();
            sumY += pos.getY();
            sumZ += pos.getZ();
            n++;
        }
        // Integer division truncates toward zero, and n is at least 8 here, so it is never zero.
        return new BlockPos(sumX / n, sumY / n, sumZ / n);
    }

    public void reset() {
        activeTicks = 0;
        graceEnd = -1;
        nextEventAt = -1;
        readyAt.clear();
        counts.clear();
        recentMessages.clear();
        shrinePos = null;
        placed.clear();
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("activeTicks", activeTicks);
        tag.putLong("graceEnd", graceEnd);
        tag.putLong("nextEventAt", nextEventAt);

        CompoundTag ready = new CompoundTag();
        readyAt.forEach(ready::putLong);
        tag.put("readyAt", ready);

        CompoundTag countsTag = new CompoundTag();
        counts.forEach(countsTag::putInt);
        tag.put("counts", countsTag);

        ListTag messages = new ListTag();
        recentMessages.forEach(s -> messages.add(StringTag.valueOf(s)));
        tag.put("recentMessages", messages);

        // The key is written only when a shrine is set; on load its absence leaves shrinePos null.
        if (shrinePos != null) tag.putLong("shrinePos", shrinePos.asLong());
        tag.putLongArray("placed", placed.toLongArray());
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        // Clearing first means any key missing from the tag keeps its default instead of a stale
        // value.
        reset();
        activeTicks = tag.getLong("activeTicks");
        // A missing key restores -1 instead of the 0 that getLong would return.
        graceEnd = tag.contains("graceEnd") ? tag.getLong("graceEnd") : -1;
        nextEventAt = tag.contains("nextEventAt") ? tag.getLong("nextEventAt") : -1;

        CompoundTag ready = tag.getCompound("readyAt");
        ready.getAllKeys().forEach(key -> readyAt.put(key, ready.getLong(key)));

        CompoundTag countsTag = tag.getCompound("counts");
        countsTag.getAllKeys().forEach(key -> counts.put(key, countsTag.getInt(key)));

        ListTag messages = tag.getList("recentMessages", Tag.TAG_STRING);
        for (int i = 0; i < messages.size(); i++) recentMessages.add(messages.getString(i));

        if (tag.contains("shrinePos")) shrinePos = BlockPos.of(tag.getLong("shrinePos"));
        // Entries are appended in their saved order.
        for (long packed : tag.getLongArray("placed")) placed.add(packed);
    }
}

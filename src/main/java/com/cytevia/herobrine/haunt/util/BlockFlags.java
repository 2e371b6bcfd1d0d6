package com.cytevia.herobrine.haunt.util;

/**
 * Flag values passed along with block state updates.
 */
public final class BlockFlags {

    public static final int UPDATE_CLIENTS = 2;
    /**
     * 3 is 1 plus UPDATE_CLIENTS: block update plus client sync.
     */
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_KNOWN_SHAPE = 16;

    private BlockFlags() {}
}

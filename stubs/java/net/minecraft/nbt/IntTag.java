// Stand-in of the host (Minecraft 1.21.1): an int NBT tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /**
     * Each call makes a new tag, while the game's valueOf hands out cached instances for small
     * values.
     */
    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public String toString() {
        return data + "";
    }
}

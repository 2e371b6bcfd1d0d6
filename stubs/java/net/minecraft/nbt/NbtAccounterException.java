// Stand-in of the host (Minecraft 1.21.1): thrown when an NBT read is over its quota.
package net.minecraft.nbt;

public class NbtAccounterException extends RuntimeException {
    public NbtAccounterException(String message) {
        super(message);
    }
}

// Stand-in of the host (Minecraft 1.21.1): a sign's front text (the back is not kept) and its wax.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private boolean isWaxed;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public SignText getFrontText() {
        return frontText;
    }

    public boolean setText(SignText text, boolean isFrontText) {
        if (isFrontText) frontText = text;
        setChanged();
        return true;
    }

    public boolean setWaxed(boolean waxed) {
        if (isWaxed == waxed) return false;
        isWaxed = waxed;
        setChanged();
        return true;
    }

    public boolean isWaxed() {
        return isWaxed;
    }
}

// Stand-in of the host (Minecraft 1.21.1): what a block is made of and how its states behave.
package net.minecraft.world.level.block;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

public abstract class BlockBehaviour {
    public static final AABB FULL = new AABB(0, 0, 0, 1, 1, 1);
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    /** Stand-in: the shape in the block's own cell, FULL for a cube, null for none. */
    public AABB shapeBox(BlockState state) {
        return properties.hasCollision ? FULL : null;
    }

    public FluidState getFluidState(BlockState state) {
        // Any block with a true WATERLOGGED property reports water here; in vanilla the base
        // method always gives empty fluid and waterloggable blocks override it.
        return state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)
                ? Fluids.WATER.defaultFluidState() : Fluids.EMPTY.defaultFluidState();
    }

    public boolean isSignalSource(BlockState state) {
        return false;
    }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public static class Properties {
        public boolean isAir;
        public boolean replaceable;
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean flammable;
        public float destroyTime;
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Sets only the destroy time; vanilla's one-argument strength sets the explosion
         * resistance to the same value too.
         */
        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties noCollission() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties ignitedByLava() {
            flammable = true;
            return this;
        }

        public Properties air() {
            isAir = true;
            return this;
        }
    }
}

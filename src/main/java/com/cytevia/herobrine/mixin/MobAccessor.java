/*
 * Mixin-generated getter for a mob's goal selector field, so outside code can reach its AI goals.
 */
package com.cytevia.herobrine.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobAccessor {

    @Accessor("goalSelector")
    GoalSelector herobrine$getGoalSelector();
}

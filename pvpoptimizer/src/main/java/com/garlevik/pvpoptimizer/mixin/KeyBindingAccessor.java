/*
 * Exposes the key binding's private timesPressed counter for reading and writing, so synthetic
 * presses can be added to it.
 */
package com.garlevik.pvpoptimizer.mixin;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_304.class)
public interface KeyBindingAccessor {
    @Accessor("timesPressed")
    int pvpoptimizer$getTimesPressed();

    @Accessor("timesPressed")
    void pvpoptimizer$setTimesPressed(int value);
}

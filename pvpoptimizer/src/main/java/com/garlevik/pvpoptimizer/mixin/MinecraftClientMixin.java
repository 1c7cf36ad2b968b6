/*
 * Hooks both ends of the client tick. At the head, presses queued during the previous tick are
 * applied before the tick body runs. At the tail, the use key is sampled and new presses are
 * queued, so each synthetic press takes effect one tick after it is scheduled.
 */
package com.garlevik.pvpoptimizer.mixin;

import com.garlevik.pvpoptimizer.PvpOptimizerClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftClientMixin {
    @Inject(method = "tick", at = @At("HEAD"))
    private void pvpoptimizer$onTickHead(CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        PvpOptimizerClient.applyPendingInputs(client);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void pvpoptimizer$onTickTail(CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        PvpOptimizerClient.onClientTick(client);
    }
}

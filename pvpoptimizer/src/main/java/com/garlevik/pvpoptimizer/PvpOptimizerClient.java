/*
 * Adds extra synthetic use-key presses when a fresh press of the use key targets a rod, a
 * configured throwable or a configured block item, and repeats a missed press when needed.
 * onClientTick runs at the end of each client tick. It compares the key with the previous tick's
 * state to find press and release edges, and it keeps at most one QueuedUse and one
 * QueuedBlockPlace in static fields. Processing a queue only increments pendingSyntheticUses.
 * applyPendingInputs moves that count into the key's press counter at the start of the next tick,
 * so every synthetic press lands one tick after it was scheduled.
 */
package com.garlevik.pvpoptimizer;

import com.garlevik.pvpoptimizer.config.PvpOptimizerConfig;
import com.garlevik.pvpoptimizer.mixin.KeyBindingAccessor;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3965;

public class PvpOptimizerClient implements ClientModInitializer {
    public static final String MOD_ID = "pvpoptimizer";
    /**
     * The array length sets the retry count for casts and throwables: 2 here. Entry n-1 is the
     * delay in milliseconds after the press before retry n. Entry 0 is also the delay between
     * release and a block-place retry. Because both entries are zero, each retry fires on the next
     * processing pass.
     */
    private static final long[] USE_RETRY_OFFSETS_MS = new long[] {0L, 0L};

    /**
     * Holds the previous tick's key state, used to find edges. It is still updated while the mod
     * is disabled, so turning the mod on does not produce a false press or release edge.
     */
    private static boolean lastUseDown;
    /**
     * Counts consecutive ticks with the key down, and is updated after handleUseInput. At the
     * release edge it therefore holds the full hold length, for example 1 for a one-tick tap.
     */
    private static int useHeldTicks;

    private static QueuedUse queuedUse;
    private static QueuedBlockPlace queuedBlockPlace;

    /**
     * Presses to add to the use key at the start of the next tick. It is written only on the
     * client thread, from the tick hooks.
     */
    static int pendingSyntheticUses = 0;
    static class_239 pendingSyntheticBlock = null;

    @Override
    public void onInitializeClient() {
        PvpOptimizerConfig.init();
    }

    // Runs at the start of the client tick: feeds queued synthetic presses into the use key
    // and, for block placement, restores the hit result that was targeted at press time.
    public static void applyPendingInputs(class_310 client) {
        // With no player or world, pending presses are discarded so they cannot replay into a
        // later session.
        if (client.field_1724 == null || client.field_1687 == null) {
            pendingSyntheticUses = 0;
            pendingSyntheticBlock = null;
            return;
        }

        if (pendingSyntheticBlock != null) {
            client.field_1765 = pendingSyntheticBlock;
            pendingSyntheticBlock = null;
        }

        if (pendingSyntheticUses > 0) {
            KeyBindingAccessor key = (KeyBindingAccessor) client.field_1690.field_1904;
            // Raising the counter makes vanilla treat each synthetic press as an extra click of
            // the use key during this tick.
            key.pvpoptimizer$setTimesPressed(key.pvpoptimizer$getTimesPressed() + pendingSyntheticUses);
            pendingSyntheticUses = 0;
        }
    }

    public static void onClientTick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        // Disabling drops both queues, so nothing fires after the setting changes.
        if (!PvpOptimizerConfig.INSTANCE.enabled) {
            queuedUse = null;
            queuedBlockPlace = null;
            useHeldTicks = 0;
            lastUseDown = client.field_1690.field_1904.method_1434();
            return;
        }

        handleUseInput(client);

        boolean useDown = client.field_1690.field_1904.method_1434();
        if (useDown) {
            useHeldTicks++;
        } else {
            useHeldTicks = 0;
        }
        lastUseDown = useDown;
    }

    private static void handleUseInput(class_310 client) {
        boolean useDown = client.field_1690.field_1904.method_1434();
        PvpOptimizerConfig config = PvpOptimizerConfig.INSTANCE;

        // Press edge. The rod is checked first, then throwables, then blocks, and the first match
        // wins. The early returns skip the release and processing steps, which cannot apply on a
        // press tick anyway.
        if (useDown && !lastUseDown) {
            if (config.enableRod && tryQueueRodCast(client)) {
                processQueuedUse(client);
                return;
            }
            if (config.enableThrowables && tryQueueThrowable(client)) {
                processQueuedUse(client);
                return;
            }
            if (config.enableBlockPlace) {
                tryQueueBlockPlace(client);
            }
        }

        if (!useDown && lastUseDown) {
            if (config.enableRod) {
                // Replaces any cast still queued, and with zero retries it sends at most one
                // press.
                tryQueueRodReel(client);
            }
            // A block place is only retried after a tap. Otherwise the queued entry is dropped
            // here.
            if (queuedBlockPlace != null) {
                if (shouldRetryBlockPlace(client, queuedBlockPlace)) {
                    queuedBlockPlace.onRelease(nowMs());
                } else {
                    queuedBlockPlace = null;
                }
            }
        }

        processQueuedUse(client);
        processQueuedBlockPlace(client, useDown);
    }

    private static boolean tryQueueRodCast(class_310 client) {
        class_1268 rodHand = findRodHand(client.field_1724.method_6047(), client.field_1724.method_6079());
        if (rodHand == null) {
            return false;
        }
        // With two retries, a cast can produce up to three presses: the first one now, then
        // retries on later ticks until isSatisfied holds.
        queueUse(UseKind.ROD_CAST, rodHand, USE_RETRY_OFFSETS_MS.length,
                client.field_1724.method_5998(rodHand).method_7947());
        return true;
    }

    private static void tryQueueRodReel(class_310 client) {
        class_1268 rodHand = findRodHand(client.field_1724.method_6047(), client.field_1724.method_6079());
        if (rodHand == null) {
            return;
        }
        queueUse(UseKind.ROD_REEL, rodHand, 0, client.field_1724.method_5998(rodHand).method_7947());
    }

    private static boolean tryQueueThrowable(class_310 client) {
        class_1268 hand = findThrowableHand(client.field_1724.method_6047(), client.field_1724.method_6079());
        if (hand == null) {
            return false;
        }
        queueUse(UseKind.THROWABLE, hand, USE_RETRY_OFFSETS_MS.length,
                client.field_1724.method_5998(hand).method_7947());
        return true;
    }

    private static void tryQueueBlockPlace(class_310 client) {
        class_1268 hand = findBlockHand(client.field_1724.method_6047(), client.field_1724.method_6079());
        if (hand == null) {
            return;
        }
        // Only a crosshair hit on a block is queued. A miss or an entity hit leaves placement to
        // vanilla.
        if (client.field_1765 == null || client.field_1765.method_17783() != class_239.class_240.field_1332) {
            return;
        }
        class_3965 hitResult = (class_3965) client.field_1765;
        class_1799 stack = client.field_1724.method_5998(hand);
        // A target block of this one specific type is never queued.
        if (client.field_1687.method_8320(hitResult.method_17777()).method_27852(class_2246.field_23152)) {
            return;
        }
        if (!isOptimizedBlockItem(stack)) {
            return;
        }
        // The stack count at press time lets isSatisfied detect that vanilla has already placed
        // the block.
        queuedBlockPlace = new QueuedBlockPlace(hand, hitResult, stack.method_7947());
    }

    private static void processQueuedUse(class_310 client) {
        if (queuedUse == null) {
            return;
        }

        if (queuedUse.isSatisfied(client)) {
            queuedUse = null;
            return;
        }

        // When attempts passes maxRetries the entry is dropped. A reel (maxRetries 0) is dropped
        // on the pass after its single press; a cast or throwable is dropped once attempts reaches
        // 3.
        if (queuedUse.attempts > queuedUse.maxRetries) {
            queuedUse = null;
            return;
        }

        // The first press goes out at once, without waiting for any offset.
        if (queuedUse.attempts == 0) {
            scheduleUse();
            queuedUse.attempts++;
            return;
        }

        long elapsed = nowMs() - queuedUse.pressMs;
        // The index is clamped to the last entry, so later retries reuse the final offset.
        long target = USE_RETRY_OFFSETS_MS[Math.min(queuedUse.attempts - 1, USE_RETRY_OFFSETS_MS.length - 1)];
        if (elapsed >= target) {
            scheduleUse();
            queuedUse.attempts++;
        }
    }

    private static void processQueuedBlockPlace(class_310 client, boolean useDown) {
        if (queuedBlockPlace == null) {
            return;
        }

        // Nothing fires while the key is still held. The retry is only considered after release.
        if (useDown) {
            return;
        }

        if (queuedBlockPlace.isSatisfied(client)) {
            queuedBlockPlace = null;
            return;
        }

        // At most one synthetic place is made for each queued entry.
        if (!queuedBlockPlace.released || queuedBlockPlace.attempts > 0) {
            queuedBlockPlace = null;
            return;
        }

        long elapsed = nowMs() - queuedBlockPlace.releaseMs;
        if (elapsed >= USE_RETRY_OFFSETS_MS[0]) {
            // The entry is cleared right after scheduling, so a later tick cannot send a second
            // place for it.
            scheduleBlockPlace(queuedBlockPlace.hitResult);
            queuedBlockPlace.attempts++;
            queuedBlockPlace = null;
        }
    }

    private static void queueUse(UseKind kind, class_1268 hand, int maxRetries, int startCount) {
        queuedUse = new QueuedUse(kind, hand, maxRetries, startCount, nowMs());
    }

    private static void scheduleUse() {
        pendingSyntheticUses++;
    }

    // The stored hit result is applied before the synthetic press is processed next tick.
    private static void scheduleBlockPlace(class_3965 hitResult) {
        pendingSyntheticBlock = hitResult;
        pendingSyntheticUses++;
    }

    private static class_1268 findRodHand(class_1799 mainHand, class_1799 offHand) {
        // The main hand is checked first, so it wins when both hands qualify.
        if (mainHand.method_31574(class_1802.field_8378)) {
            return class_1268.field_5808;
        }
        if (offHand.method_31574(class_1802.field_8378)) {
            return class_1268.field_5810;
        }
        return null;
    }

    private static class_1268 findThrowableHand(class_1799 mainHand, class_1799 offHand) {
        if (isThrowable(mainHand)) {
            return class_1268.field_5808;
        }
        if (isThrowable(offHand)) {
            return class_1268.field_5810;
        }
        return null;
    }

    /**
     * Each item needs both the master throwable switch and its own flag. isSatisfied also calls
     * this check, so turning a flag off ends an active retry.
     */
    private static boolean isThrowable(class_1799 stack) {
        PvpOptimizerConfig config = PvpOptimizerConfig.INSTANCE;
        if (!config.enableThrowables) {
            return false;
        }
        if (stack.method_31574(class_1802.field_8543)) {
            return config.throwableSnowball;
        }
        if (stack.method_31574(class_1802.field_8803)) {
            return config.throwableEgg;
        }
        return false;
    }

    /**
     * This accepts any block item. The configured block list is checked later, only for the hand
     * chosen here. If the main hand holds an unlisted block item, nothing is queued, even when the
     * off hand holds a listed one.
     */
    private static class_1268 findBlockHand(class_1799 mainHand, class_1799 offHand) {
        if (mainHand.method_7909() instanceof class_1747) {
            return class_1268.field_5808;
        }
        if (offHand.method_7909() instanceof class_1747) {
            return class_1268.field_5810;
        }
        return null;
    }

    private static boolean isOptimizedBlockItem(class_1799 stack) {
        PvpOptimizerConfig config = PvpOptimizerConfig.INSTANCE;
        if (!config.enableBlockPlace) {
            return false;
        }
        if (stack.method_31574(class_1802.field_8281)) {
            return config.blockObsidian;
        }
        if (stack.method_31574(class_1802.field_23141)) {
            return config.blockRespawnAnchor;
        }
        if (stack.method_31574(class_1802.field_8801)) {
            return config.blockGlowstone;
        }
        return false;
    }

    private static boolean shouldRetryBlockPlace(class_310 client, QueuedBlockPlace queued) {
        // A hold longer than one tick is not retried.
        if (useHeldTicks > 1) {
            return false;
        }
        class_1799 stack = client.field_1724.method_5998(queued.hand);
        if (!(stack.method_7909() instanceof class_1747 blockItem)) {
            return true;
        }
        class_2248 block = blockItem.method_7711();
        // The retry goes ahead unless the block position recorded in the hit result already holds
        // the block from the queued hand.
        return !client.field_1687.method_8320(queued.hitResult.method_17777()).method_27852(block);
    }

    /**
     * Wall-clock time, used only to measure retry delays.
     */
    private static long nowMs() {
        return System.currentTimeMillis();
    }

    private enum UseKind {
        THROWABLE,
        ROD_CAST,
        ROD_REEL
    }

    private static final class QueuedUse {
        private final UseKind kind;
        private final class_1268 hand;
        private final int maxRetries;
        /**
         * The stack count at press time. A lower count means vanilla already consumed a throwable.
         */
        private final int startCount;
        private final long pressMs;
        /**
         * Counts the presses scheduled so far, including the first one.
         */
        private int attempts;

        private QueuedUse(UseKind kind, class_1268 hand, int maxRetries, int startCount, long pressMs) {
            this.kind = kind;
            this.hand = hand;
            this.maxRetries = maxRetries;
            this.startCount = startCount;
            this.pressMs = pressMs;
        }

        private boolean isSatisfied(class_310 client) {
            class_1799 stack = client.field_1724.method_5998(hand);
            if (kind == UseKind.THROWABLE) {
                // The throw is done once the stack stops matching an enabled throwable or its
                // count has dropped.
                return !isThrowable(stack) || stack.method_7947() < startCount;
            }
            if (kind == UseKind.ROD_CAST || kind == UseKind.ROD_REEL) {
                // A rod is never used up, so retries continue until the line is out after a cast or
                // in after a reel, or the rod leaves the hand.
                return !stack.method_31574(class_1802.field_8378)
                        || (client.field_1724.field_7513 != null) == (kind == UseKind.ROD_CAST);
            }
            return false;
        }
    }

    private static final class QueuedBlockPlace {
        private final class_1268 hand;
        private final class_3965 hitResult;
        private final int startCount;
        private int attempts;
        private boolean released;
        /**
         * Set only once, by the first onRelease call. Later calls leave the release time
         * unchanged.
         */
        private long releaseMs;

        private QueuedBlockPlace(class_1268 hand, class_3965 hitResult, int startCount) {
            this.hand = hand;
            this.hitResult = hitResult;
            this.startCount = startCount;
        }

        private void onRelease(long nowMs) {
            if (!released) {
                released = true;
                releaseMs = nowMs;
            }
        }

        private boolean isSatisfied(class_310 client) {
            class_1799 stack = client.field_1724.method_5998(hand);
            // If the hand no longer holds a block item, the entry counts as done, so no press is
            // sent for a different item.
            if (!(stack.method_7909() instanceof class_1747)) {
                return true;
            }
            return stack.method_7947() < startCount;
        }
    }
}

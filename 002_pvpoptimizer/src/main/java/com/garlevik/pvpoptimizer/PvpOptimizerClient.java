package com.garlevik.pvpoptimizer;

import com.garlevik.pvpoptimizer.config.PvpOptimizerConfig;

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

/**
 * Client-side input helper. After a fresh press of the use key it resends the use action for a
 * rod, throwable or chosen block, until the held stack shows the action took effect or the retry
 * budget runs out.
 */
public class PvpOptimizerClient implements ClientModInitializer {
	public static final String MOD_ID = "pvpoptimizer";

	/**
	 * Delays in milliseconds for resends after the first send. Its length also sets the retry
	 * budget for casts and throwables: with two entries, one press sends at most three times.
	 */
	private static final long[] USE_RETRY_OFFSETS_MS = {0, 0};

	private static boolean lastUseDown;
	private static int useHeldTicks;
	private static QueuedUse queuedUse;
	private static QueuedBlockPlace queuedBlockPlace;

	@Override
	public void onInitializeClient() {
		PvpOptimizerConfig.init();
	}

	public static void onClientTick(class_310 client) {
		if (client.field_1724 == null || client.field_1687 == null) {
			return;
		}

		// The key state is still tracked while disabled, so a key held when the mod is switched
		// back on does not count as a new press.
		if (!PvpOptimizerConfig.INSTANCE.enabled) {
			queuedUse = null;
			queuedBlockPlace = null;
			useHeldTicks = 0;
			lastUseDown = client.field_1690.field_1904.method_1434();
			return;
		}

		// This runs before lastUseDown and useHeldTicks change, so the handler compares against
		// the previous tick's key state and hold count.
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

		// Only a press edge queues anything. The rod is checked first, then throwables, then
		// blocks, and the first match wins.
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

		// A quick tap that left the target block unchanged arms one resend of the placement. A
		// longer hold drops the queued placement.
		if (!useDown && lastUseDown) {
			if (config.enableRod) {
				tryQueueRodReel(client);
			}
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
		// The stack count at press time is stored so later ticks can tell whether the item was
		// used.
		queueUse(UseKind.ROD_CAST, rodHand, USE_RETRY_OFFSETS_MS.length, client.field_1724.method_5998(rodHand).method_7947());
		return true;
	}

	private static void tryQueueRodReel(class_310 client) {
		class_1268 rodHand = findRodHand(client.field_1724.method_6047(), client.field_1724.method_6079());
		if (rodHand == null) {
			return;
		}
		// A zero retry budget means a reel is sent once and never resent.
		queueUse(UseKind.ROD_REEL, rodHand, 0, client.field_1724.method_5998(rodHand).method_7947());
	}

	private static boolean tryQueueThrowable(class_310 client) {
		class_1268 hand = findThrowableHand(client.field_1724.method_6047(), client.field_1724.method_6079());
		if (hand == null) {
			return false;
		}
		queueUse(UseKind.THROWABLE, hand, USE_RETRY_OFFSETS_MS.length, client.field_1724.method_5998(hand).method_7947());
		return true;
	}

	private static void tryQueueBlockPlace(class_310 client) {
		class_1268 hand = findBlockHand(client.field_1724.method_6047(), client.field_1724.method_6079());
		if (hand == null) {
			return;
		}
		// Only a hit on a block can be replayed as a placement.
		if (client.field_1765 == null || client.field_1765.method_17783() != class_239.class_240.field_1332) {
			return;
		}

		class_3965 hitResult = (class_3965) client.field_1765;
		class_1799 stack = client.field_1724.method_5998(hand);
		// Targeting a respawn anchor is left to the normal interaction
		if (client.field_1687.method_8320(hitResult.method_17777()).method_27852(class_2246.field_23152)) {
			return;
		}
		if (!isOptimizedBlockItem(stack)) {
			return;
		}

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

		// Attempts run from 0 to maxRetries, which gives maxRetries + 1 sends, at most one per
		// call.
		if (queuedUse.attempts > queuedUse.maxRetries) {
			queuedUse = null;
			return;
		}

		if (queuedUse.attempts == 0) {
			sendUse(client, queuedUse.hand);
			queuedUse.attempts++;
			return;
		}

		long elapsed = nowMs() - queuedUse.pressMs;
		// The index is clamped so a larger budget keeps reusing the last delay.
		long target = USE_RETRY_OFFSETS_MS[Math.min(queuedUse.attempts - 1, USE_RETRY_OFFSETS_MS.length - 1)];
		if (elapsed >= target) {
			sendUse(client, queuedUse.hand);
			queuedUse.attempts++;
		}
	}

	private static void processQueuedBlockPlace(class_310 client, boolean useDown) {
		if (queuedBlockPlace == null) {
			return;
		}

		// Nothing is resent while the key is held. The placement is only reconsidered after
		// release.
		if (useDown) {
			return;
		}

		if (queuedBlockPlace.isSatisfied(client)) {
			queuedBlockPlace = null;
			return;
		}

		// There is at most one resend, and only after onRelease has run. Any other state drops the
		// entry.
		if (!queuedBlockPlace.released || queuedBlockPlace.attempts > 0) {
			queuedBlockPlace = null;
			return;
		}

		long elapsed = nowMs() - queuedBlockPlace.releaseMs;
		if (elapsed >= USE_RETRY_OFFSETS_MS[0]) {
			sendBlockPlace(client, queuedBlockPlace.hand, queuedBlockPlace.hitResult);
			queuedBlockPlace.attempts++;
			// The entry is cleared right after sending, so the attempts counter is never read
			// again.
			queuedBlockPlace = null;
		}
	}

	private static void queueUse(UseKind kind, class_1268 hand, int maxRetries, int startCount) {
		queuedUse = new QueuedUse(kind, hand, maxRetries, startCount, nowMs());
	}

	private static void sendUse(class_310 client, class_1268 hand) {
		if (client.field_1761 == null || client.field_1724 == null) {
			return;
		}
		client.field_1761.method_2919(client.field_1724, hand);
	}

	private static void sendBlockPlace(class_310 client, class_1268 hand, class_3965 hitResult) {
		if (client.field_1761 == null || client.field_1724 == null) {
			return;
		}
		client.field_1761.method_2896(client.field_1724, hand, hitResult);
	}

	private static class_1268 findRodHand(class_1799 mainHand, class_1799 offHand) {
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
	 * The master throwables switch overrides the per-item toggles.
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
		// The count is taken before the release tick resets it, so a value of 1 means a
		// single-tick tap.
		if (useHeldTicks > 1) {
			return false;
		}
		class_1799 stack = client.field_1724.method_5998(queued.hand);
		// If the held item is no longer a block item, this returns true, but isSatisfied then
		// clears the entry.
		if (stack.method_7909() instanceof class_1747 blockItem) {
			class_2248 block = blockItem.method_7711();
			return !client.field_1687.method_8320(queued.hitResult.method_17777()).method_27852(block);
		}
		return true;
	}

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
		private final int startCount;
		private final long pressMs;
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
				// The use counts as done once the stack shrinks, or once the held item stops
				// qualifying (including when it is turned off in config).
				return !PvpOptimizerClient.isThrowable(stack) || stack.method_7947() < startCount;
			}
			if (kind == UseKind.ROD_CAST || kind == UseKind.ROD_REEL) {
				// A rod use counts as done only when no rod is in that hand, so a rod still held
				// uses the whole retry budget.
				return !stack.method_31574(class_1802.field_8378);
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
		private long releaseMs;

		private QueuedBlockPlace(class_1268 hand, class_3965 hitResult, int startCount) {
			this.hand = hand;
			this.hitResult = hitResult;
			this.startCount = startCount;
		}

		private void onRelease(long nowMs) {
			// Only the first release time is kept.
			if (released) {
				return;
			}
			released = true;
			releaseMs = nowMs;
		}

		private boolean isSatisfied(class_310 client) {
			class_1799 stack = client.field_1724.method_5998(hand);
			if (!(stack.method_7909() instanceof class_1747)) {
				return true;
			}
			return stack.method_7947() < startCount;
		}
	}
}

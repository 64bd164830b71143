// Stand-in for Fabric's UseBlockCallback: the first answer other than PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = new Event<>(listeners -> (player, level, hand, hit) -> listeners.stream()
        .map(listener -> listener.interact(player, level, hand, hit))
        .filter(result -> result != InteractionResult.PASS).findFirst().orElse(InteractionResult.PASS));

    /**
     * Takes ServerPlayer and ServerLevel, whereas Fabric's callback takes the general Player and
     * Level, because Fabric also fires it on the client side.
     */
    InteractionResult interact(ServerPlayer player, ServerLevel level, InteractionHand hand, BlockHitResult hit);
}

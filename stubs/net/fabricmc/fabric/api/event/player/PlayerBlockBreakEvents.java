// Stand-in for Fabric's PlayerBlockBreakEvents: any listener answering false cancels the break.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = new Event<>(listeners -> (level, player, pos, state, entity) ->
        listeners.stream().allMatch(listener -> listener.beforeBlockBreak(level, player, pos, state, entity)));

    public interface Before {
        /**
         * Takes ServerLevel and ServerPlayer, where Fabric's Before callback takes the general
         * Level and Player types, as it is declared for any world.
         */
        boolean beforeBlockBreak(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state, BlockEntity entity);
    }
}

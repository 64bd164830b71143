// Stand-in for Minecraft's player: inventory, two hands, flags, and the use and break actions.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer {
    /**
     * Public flags set directly; Minecraft derives sneaking from the player's input and creative
     * and spectator from the game mode.
     */
    public boolean sneaking, creative, spectator;
    private final ServerLevel level;
    private final BlockPos pos;
    private final Inventory inventory = new Inventory();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};

    public ServerPlayer(ServerLevel level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
        level.getServer().getPlayerList().getPlayers().add(this);
    }

    public ServerLevel level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public AABB getBoundingBox() {
        // A full block wide and two tall from the block corner, where a Minecraft player's box is
        // 0.6 wide and 1.8 tall around its position.
        return new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1);
    }

    public boolean isShiftKeyDown() {
        return sneaking;
    }

    public boolean isCreative() {
        return creative;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "") + message.getString());
    }

    /**
     * Each hand in enum order gets the callback, then on PASS the held item's useOn, and the first
     * non-PASS result ends the search; unlike Minecraft, the clicked block's own use never runs,
     * sneaking does not change the order and spectators are not turned away.
     */
    public InteractionResult useBlock(BlockPos pos, Direction face) {
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult result = UseBlockCallback.EVENT.invoker().interact(this, level, hand, new BlockHitResult(pos, face));
            ItemStack held = getItemInHand(hand);
            if (result == InteractionResult.PASS && !held.isEmpty() && held.getItem().useOn(this, held, pos, face)) result = InteractionResult.SUCCESS;
            if (result != InteractionResult.PASS) return result;
        }
        return InteractionResult.PASS;
    }

    /**
     * Only the BEFORE listeners can stop the break, and creative only turns off drops; unlike
     * Fabric no AFTER or CANCELED event fires, and unlike Minecraft spectators can break and
     * adventure-mode limits are not checked.
     */
    public boolean breakBlock(BlockPos pos) {
        return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, this, pos, level.getBlockState(pos), level.getBlockEntity(pos))
            && level.destroyBlock(pos, !creative, this);
    }
}

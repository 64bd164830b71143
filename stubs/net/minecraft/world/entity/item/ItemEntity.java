// Stand-in for Minecraft's item entity: a stack lying at a block position, aged by the server's ticks.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public class ItemEntity {
    private final ServerLevel level;
    private final BlockPos pos;
    private ItemStack item;
    private int age;

    public ItemEntity(ServerLevel level, BlockPos pos, ItemStack item) {
        this.level = level;
        this.pos = pos;
        this.item = item;
    }

    /**
     * Only counts ticks; Minecraft's item entity also moves, merges and despawns.
     */
    public void tick() {
        age++;
    }

    public int getAge() {
        return age;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public BlockPos blockPosition() {
        return pos;
    }

    public void discard() {
        level.entities.remove(this);
    }
}

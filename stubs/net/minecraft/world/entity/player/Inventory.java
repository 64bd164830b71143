// Stand-in for Minecraft's player inventory: 36 slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    /**
     * Fills in slot order, unlike Minecraft, which checks the selected and offhand slots first.
     */
    public boolean add(ItemStack stack) {
        for (ItemStack in : items) {
            if (!in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
                int n = Math.min(stack.getCount(), stack.getMaxStackSize() - in.getCount());
                in.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.isEmpty();
    }
}

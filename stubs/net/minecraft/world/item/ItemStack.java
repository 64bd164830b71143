// Stand-in for Minecraft's ItemStack: item, count, damage and enchantments.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final Map<Holder<Enchantment>, Integer> enchantments = new HashMap<>();
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public int getCount() {
        return count;
    }

    public int getMaxStackSize() {
        // Non-tools stack to 64 here, though some Minecraft items stop at 16.
        return item.durability > 0 ? 1 : 64;
    }

    public int getDamageValue() {
        return damage;
    }

    public Map<Holder<Enchantment>, Integer> getEnchantments() {
        return enchantments;
    }

    public void enchant(ResourceKey<Enchantment> enchantment, int level) {
        enchantments.put(new Holder<>(enchantment), level);
    }

    public void grow(int n) {
        count += n;
    }

    public void shrink(int n) {
        count -= n;
    }

    public ItemStack split(int n) {
        ItemStack part = new ItemStack(item, Math.min(n, count));
        shrink(part.count);
        return part;
    }

    public void consume(int n, ServerPlayer player) {
        if (!player.isCreative()) shrink(n);
    }

    public void hurtAndBreak(int amount, ServerPlayer player, EquipmentSlot slot) {
        // Damages even creative players' tools and ignores Unbreaking, unlike Minecraft.
        damage += amount;
        if (damage >= item.durability) count = 0;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Compares only damage and enchantments, where Minecraft compares every data component.
        return a.item == b.item && a.damage == b.damage && a.enchantments.equals(b.enchantments);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}

// Stand-in for Minecraft's Component: plain text, styles ignored.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component empty() {
        return literal("");
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /**
     * Returns a new Component and leaves this one unchanged, whereas Minecraft's
     * MutableComponent.append adds a sibling to itself and returns itself.
     */
    public Component append(Component other) {
        return append(other.text);
    }

    public Component append(String other) {
        return new Component(text + other);
    }

    /**
     * Drops the style, where Minecraft applies it to the component.
     */
    public Component withStyle(ChatFormatting style) {
        return this;
    }

    public String getString() {
        return text;
    }
}

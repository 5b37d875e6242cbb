// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: text with appended parts; the console
// shows no style.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }

    /**
     * Returns this unchanged and ignores every format, where Minecraft adds the formatting to the
     * component's style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}

// Stand-in for Minecraft's MutableComponent: a literal text or a translation key with arguments, plus appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final String fallback;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args, String fallback) {
        this.text = text;
        this.args = args;
        this.fallback = fallback;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }
    @Override public List<Component> getSiblings() { return siblings; }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(args == null ? text : translate());
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    private String translate() {
        String pattern = Language.getInstance().getOrDefault(text, fallback != null ? fallback : text);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) values[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // Patterns go through String.format here, which accepts any conversion, whereas
            // Minecraft's translation parser handles only %s, %n$s and %%.
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args, fallback);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public String toString() { return getString(); }
}

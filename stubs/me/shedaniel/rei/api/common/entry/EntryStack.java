// Stand-in for REI's EntryStack: one typed value in the entry list, with extra tooltip lines and a renderer.
package me.shedaniel.rei.api.common.entry;

import me.shedaniel.rei.api.client.entry.renderer.EntryRenderer;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.TooltipContext;
import me.shedaniel.rei.api.common.entry.type.EntryType;

import net.minecraft.network.chat.Component;

public interface EntryStack<T> extends Renderer {
    EntryType<T> getType();

    T getValue();

    @SuppressWarnings("unchecked")
    default <R> R castValue() {
        return (R) getValue();
    }

    boolean isEmpty();

    EntryStack<T> wildcard();

    EntryStack<T> tooltip(Component... lines);

    EntryStack<T> withRenderer(EntryRenderer<T> renderer);

    Tooltip getTooltip(TooltipContext context, boolean appendModName);
}

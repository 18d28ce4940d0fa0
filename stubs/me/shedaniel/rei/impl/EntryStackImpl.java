// Stand-in for REI's entry stack implementation: holds the value, its added tooltip lines and an optional renderer.
package me.shedaniel.rei.impl;

import dev.architectury.fluid.FluidStack;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.entry.renderer.EntryRenderer;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.TooltipContext;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.type.EntryType;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class EntryStackImpl<T> implements EntryStack<T> {
    private final EntryType<T> type;
    private final T value;
    private final List<Component> tooltip = new ArrayList<>();
    private EntryRenderer<T> renderer;

    public EntryStackImpl(EntryType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public EntryType<T> getType() {
        return type;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public boolean isEmpty() {
        return value instanceof ItemStack stack ? stack.isEmpty() : ((FluidStack) value).isEmpty();
    }

    @Override
    @SuppressWarnings("unchecked")
    public EntryStack<T> wildcard() {
        Object plain = value instanceof ItemStack stack ? new ItemStack(stack.getItem())
                : FluidStack.create(((FluidStack) value).getFluid(), ((FluidStack) value).getAmount(), DataComponentPatch.EMPTY);
        return new EntryStackImpl<>(type, (T) plain);
    }

    @Override
    public EntryStack<T> tooltip(Component... lines) {
        tooltip.addAll(List.of(lines));
        return this;
    }

    @Override
    public EntryStack<T> withRenderer(EntryRenderer<T> renderer) {
        this.renderer = renderer;
        return this;
    }

    @Override
    public void render(GuiGraphics graphics, Rectangle bounds, int mouseX, int mouseY, float delta) {
        // Without a custom renderer nothing is drawn, while REI draws the item or fluid with its
        // type's default renderer.
        if (renderer != null) renderer.render(this, graphics, bounds, mouseX, mouseY, delta);
    }

    /** The name, then the added lines; a custom renderer answers for itself. */
    @Override
    public Tooltip getTooltip(TooltipContext context, boolean appendModName) {
        if (renderer != null) return renderer.getTooltip(this, context);
        List<Component> lines = new ArrayList<>();
        // appendModName is ignored and a fluid's line is its registry id; REI can append the mod
        // name and shows the fluid's display name.
        lines.add(value instanceof ItemStack stack ? stack.getHoverName()
                : Component.literal(BuiltInRegistries.FLUID.getKey(((FluidStack) value).getFluid()).toString()));
        lines.addAll(tooltip);
        return Tooltip.create(context.getPoint(), lines.toArray(Component[]::new));
    }
}

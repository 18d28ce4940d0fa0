// Stand-in for Minecraft's GuiGraphicsExtractor: draws nothing, records each drawing call as a line in drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final GuiRenderState guiRenderState = new GuiRenderState();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<String> drawn = new ArrayList<>();

    public Matrix3x2fStack pose() { return pose; }

    /** Records one call; x,y are taken through the current pose. */
    public void record(String what, float x, float y, String rest) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(what + " " + Math.round(at.x) + "," + Math.round(at.y) + " " + rest);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", x0, y0, (x1 - x0) + "x" + (y1 - y0) + " #" + Integer.toHexString(color));
    }

    /**
     * Font and shadow are ignored, so a call gives the same record with or without shadow.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", x, y, "#" + Integer.toHexString(color) + " " + text);
    }

    public void text(Font font, String text, int x, int y, int color) { text(font, text, x, y, color, true); }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color, true);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    /**
     * The pipeline and texture size are dropped, and u and v are cut to whole numbers in the
     * record, so 2.7 gives 2.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        record("blit", x, y, width + "x" + height + " " + texture + " uv " + (int) u + "," + (int) v);
    }

    public void item(ItemStack stack, int x, int y) {
        record("item", x, y, stack.getCount() + " " + stack.getHoverName().getString());
    }

    /**
     * Minecraft's version also draws the durability and cooldown bars; here only the count string
     * is recorded.
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y, String count) {
        record("decorations", x, y, count);
        // NeoForge draws the registered item decorators after Minecraft's own decorations.
        RegisterItemDecorationsEvent.DECORATORS.getOrDefault(stack.getItem(), List.of()).forEach(d -> d.render(this, font, stack, x, y));
    }
}

// Stand-in for Minecraft's client singleton: the client level, player, open screen and the integrated server.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Thread renderThread = Thread.currentThread();
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final GameRenderer gameRenderer = new GameRenderer();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public MinecraftServer singleplayerServer;
    public Overlay overlay;
    public boolean shiftDown;
    /** What the last frame drew. */
    public GuiGraphicsExtractor lastFrame;

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Unlike Minecraft, a null screen with no level opens no title screen here; the current screen
     * is just closed.
     */
    public void setScreen(Screen next) {
        ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next));
        if (event.isCanceled()) return;
        next = event.getNewScreen();
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Opens the screen and draws a frame at once. */
    public void setScreenAndShow(Screen next) {
        setScreen(next);
        renderFrame(false);
    }

    /**
     * Only the open screen is drawn, with the mouse at 0,0 and partial tick 0, and tick is not
     * read; Minecraft's frame also draws the world and the HUD.
     */
    private void renderFrame(boolean tick) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (screen != null) {
            screen.extractRenderState(graphics, 0, 0, 0);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        }
        lastFrame = graphics;
    }

    public Window getWindow() { return window; }
    public TextureManager getTextureManager() { return textureManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }
    public Overlay getOverlay() { return overlay; }
    public boolean hasShiftDown() { return shiftDown; }
    public boolean isSameThread() { return Thread.currentThread() == renderThread; }
}

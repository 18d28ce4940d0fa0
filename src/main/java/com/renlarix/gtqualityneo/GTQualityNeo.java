/*
 * Defines the mod's server and client option specs in a static initializer and, in the
 * constructor, registers them and wires every feature into the mod and game event buses.
 * Integrations that need another mod, such as AE2, are registered only when that mod is loaded.
 * Everything that touches screens or rendering is registered only on the client distribution, so a
 * dedicated server never runs those registrations. The boolean handles below are shared flags that
 * feature code reads elsewhere, and they can only be read once NeoForge has loaded their spec.
 */
package com.renlarix.gtqualityneo;

import com.renlarix.gtqualityneo.client.loading.GtLoadingOverlay;
import com.renlarix.gtqualityneo.client.render.ToolBars;
import com.renlarix.gtqualityneo.client.screen.CreativeTankScreen;
import com.renlarix.gtqualityneo.client.ui.StorageUiIntegration;
import com.renlarix.gtqualityneo.integration.ae2.AE2Integration;
import com.renlarix.gtqualityneo.integration.multiblock.StructureRenderState;
import com.renlarix.gtqualityneo.integration.multiblock.StructureRenderer;
import com.renlarix.gtqualityneo.qol.QolNetwork;
import com.renlarix.gtqualityneo.scanner.ScannerIntegration;
import com.renlarix.gtqualityneo.scanner.client.ScannerClient;
import com.renlarix.gtqualityneo.tools.DrillInteraction;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

/** Entry point: the configs and every registration of the mod. */
@Mod(ScannerIntegration.ID)
public final class GTQualityNeo {
    /** Game rules the server applies. */
    public static final ModConfigSpec SERVER_CONFIG;
    /**
     * Server-side switches, all on by default; each one is read where its feature runs.
     */
    public static final ModConfigSpec.BooleanValue HOPPER_SHAPES;
    public static final ModConfigSpec.BooleanValue SCAFFOLD_COLLISION;
    public static final ModConfigSpec.BooleanValue ONE_WAY_PIPES;
    public static final ModConfigSpec.BooleanValue DRILL_MODES;
    public static final ModConfigSpec.BooleanValue GUI_FLUID_INTERACTION;
    /** Options only client code reads. */
    public static final ModConfigSpec CLIENT_CONFIG;
    /**
     * Client switches, also all on by default; several of them only affect recipe-viewer
     * behaviour.
     */
    public static final ModConfigSpec.BooleanValue WORLD_LOADING_PROGRESS;
    public static final ModConfigSpec.BooleanValue HIDE_INVISIBLE_MATERIALS;
    public static final ModConfigSpec.BooleanValue TOOL_BARS;
    public static final ModConfigSpec.BooleanValue CREATIVE_TANK;
    public static final ModConfigSpec.BooleanValue FILTER_GHOST;
    public static final ModConfigSpec.BooleanValue JEI_RECIPE_QUERY_OPTIMIZATION;
    public static final ModConfigSpec.BooleanValue JEI_MERGE_CRAFTING;
    public static final ModConfigSpec.BooleanValue JEI_MULTIBLOCKS;
    public static final ModConfigSpec.BooleanValue JEI_WORLDGEN;
    public static final ModConfigSpec.BooleanValue JEI_FLUID_VARIANTS;
    public static final ModConfigSpec.BooleanValue JEI_OREDICT_VARIANTS;

    static {
        // Each define() adds the option, with its comment and key, to the builder and returns its
        // handle, so every field must be assigned before build() turns the builder into the spec.
        ModConfigSpec.Builder server = new ModConfigSpec.Builder();
        HOPPER_SHAPES = server.comment("GT hoppers get the vanilla hopper's shape.").define("hopperShapes", true);
        SCAFFOLD_COLLISION = server.comment("GT scaffolds leave out the corner post on the side they face.").define("scaffoldCollision", true);
        ONE_WAY_PIPES = server.comment("A sneaking wrench click turns a fluid pipe side to output only.").define("oneWayPipes", true);
        DRILL_MODES = server.comment("Drills mine 3x3 areas; sneak and right-click a block to change the mode.").define("drillModes", true);
        GUI_FLUID_INTERACTION = server.comment("Clicking a machine's tank slot with a fluid container fills or empties it.").define("guiFluidInteraction", true);
        // Only options defined on this builder before this call belong to SERVER_CONFIG.
        SERVER_CONFIG = server.build();

        // A separate builder keeps the client options in their own spec, apart from the server
        // values.
        ModConfigSpec.Builder client = new ModConfigSpec.Builder();
        WORLD_LOADING_PROGRESS = client.comment("Show GT's loading progress while a world loads.").define("worldLoadingProgress", true);
        HIDE_INVISIBLE_MATERIALS = client.comment("Leave recipes of hidden GT materials out of the recipe viewers.").define("hideInvisibleMaterials", true);
        TOOL_BARS = client.comment("Draw charge bars on GT batteries.").define("toolBars", true);
        CREATIVE_TANK = client.comment("Recipe-viewer fluids can be dropped onto the creative tank.").define("creativeTank", true);
        FILTER_GHOST = client.comment("Recipe-viewer items and fluids can be dropped onto GT filter slots.").define("filterGhost", true);
        JEI_RECIPE_QUERY_OPTIMIZATION = client.comment("Serve GT machine recipes from indexed categories.").define("jeiRecipeQueryOptimization", true);
        JEI_MERGE_CRAFTING = client.comment("On: the mod's crafting category takes over GT's workbench recipes; off: GT's own lookup shows them.").define("jeiMergeCrafting", true);
        JEI_MULTIBLOCKS = client.comment("Show GT multiblock structures.").define("jeiMultiblocks", true);
        JEI_WORLDGEN = client.comment("Show GT world generation pages.").define("jeiWorldgen", true);
        JEI_FLUID_VARIANTS = client.comment("Recipes that differ only in a fluid variant are shown as one card; lookups find them either way.").define("jeiFluidVariants", true);
        JEI_OREDICT_VARIANTS = client.comment("Recipes that differ only in an ore dictionary variant are shown as one card; lookups find them either way.").define("jeiOredictVariants", true);
        CLIENT_CONFIG = client.build();
    }

    /**
     * NeoForge passes the mod bus, this mod's container and the physical side; the two specs are
     * attached as SERVER and CLIENT configs before any feature is wired up.
     */
    public GTQualityNeo(IEventBus modBus, ModContainer container, Dist dist) {
        container.registerConfig(ModConfig.Type.SERVER, SERVER_CONFIG);
        container.registerConfig(ModConfig.Type.CLIENT, CLIENT_CONFIG);
        ScannerIntegration.register(modBus, container);
        // Network payloads register through a mod-bus listener, while the drill right-click
        // handler goes on the game bus because it reacts to in-world interaction events.
        modBus.addListener(QolNetwork::register);
        NeoForge.EVENT_BUS.addListener(DrillInteraction::rightClick);
        // ModList is checked once at construction, so AE2 support is decided for the whole launch.
        if (ModList.get().isLoaded("ae2")) AE2Integration.register(modBus);
        // The side check keeps every registration in this block off a dedicated server.
        if (dist.isClient()) {
            ScannerClient.register(modBus, container);
            StorageUiIntegration.register();
            CreativeTankScreen.register();
            GtLoadingOverlay.register();
            ToolBars.register(modBus);
            // Registers a picture-in-picture renderer factory keyed by StructureRenderState, so
            // that GUI code submitting such a state has it drawn by a new StructureRenderer.
            modBus.addListener((RegisterPictureInPictureRenderersEvent event) -> event.register(StructureRenderState.class, StructureRenderer::new));
        }
    }
}

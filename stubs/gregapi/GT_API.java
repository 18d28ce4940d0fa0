// Stand-in for GT6's GT_API mod: its items and item data components, the deferred item init queue, loading and level-load steps.
package gregapi;

import com.mojang.logging.LogUtils;

import gregapi.api.Abstract_Mod;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.config.ModConfigSpec;
import gregapi.data.CS;
import gregapi.data.MD;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.TD;
import gregapi.item.multiitem.MultiItemTool;
import gregapi.item.multiitem.energy.EnergyStat;
import gregapi.recipes.Recipe;
import gregapi.util.CR;
import gregapi.util.ST;
import gregapi.util.UT;
import gregtech.items.MultiItemTechnological;
import gregtech.items.tools.electric.ToolStats_Drill;
import gregtech.loaders.b.*;
import gregtech.loaders.c.*;
import gt6mirror.net.minecraftforge.common.ChestGenHooks;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@Mod("gregapi")
public class GT_API extends Abstract_Mod {
    /** GT's item data, the NBT of GT's items. */
    public static final DataComponentType<CompoundTag> DATA_TYPE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath("gt", "data"),
            new DataComponentType<>(StreamCodec.<FriendlyByteBuf, CompoundTag>of(FriendlyByteBuf::writeNbt, b -> (CompoundTag) b.readNbt())));
    /** Marks a stack of GT size 0 (an input that is not used up); Minecraft's count stays 1, so the stack is not empty. */
    public static final DataComponentType<Boolean> ZEROSIZE_TYPE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath("gt", "zerosize"),
            new DataComponentType<>(StreamCodec.<FriendlyByteBuf, Boolean>of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean)));
    public static DataComponentType<Integer> SUBTYPE_TYPE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath("gt", "subtype"),
            new DataComponentType<>(StreamCodec.<FriendlyByteBuf, Integer>of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt)));
    /** The client proxy (one JVM holds both sides). */
    public static final GT_API_Proxy_Client api_proxy = new GT_API_Proxy_Client();
    /** Item work that waits until the registries of the first level are there. */
    public static final Deque<Runnable> DEFERRED_ITEM_INIT = new ArrayDeque<>();
    public static boolean sDeferredItemInitRunning;
    public static HolderLookup.Provider sRegistries;
    /** Which generated machine recipes are enabled. */
    public static final ModConfigSpec RECIPES = new ModConfigSpec(Path.of("config", "gregtech", "recipes.properties"));

    private static final List<Runnable> LOADERS = List.of(new Loader_MultiTileEntities(), new Loader_Books(), new Loader_OreProcessing(), new Loader_Worldgen(),
            new Loader_ItemIterator(), new Loader_Recipes_Furnace(), new Loader_Recipes_Woods(), new Loader_Recipes_Vanilla(), new Loader_Recipes_Temporary(),
            new Loader_Recipes_Chem(), new Loader_Recipes_Crops(), new Loader_Recipes_Potions(), new Loader_Recipes_Food(), new Loader_Recipes_Ores(),
            new Loader_Recipes_Alloys(), new Loader_Recipes_Other(), new Loader_Recipes_Extruder(), new Loader_Recipes_Hints(), new Loader_Recipes_Replace(),
            new Loader_Recipes_Foreign(), new Loader_Recipes_Decomp(), new Loader_Recipes_Handlers());

    static {
        // GT's prefixes and materials exist before anything registers ores.
        Objects.requireNonNull(OP.ore);
        Objects.requireNonNull(MT.Stone);
        Objects.requireNonNull(MT.OREMATS.Magnetite);
    }

    public GT_API() {
        // GT's main registry of multi tile entities exists from its pre-init on, with its item.
        new MultiTileEntityRegistry("gt.multitileentity");
        NeoForge.EVENT_BUS.addListener(LevelEvent.Load.class, this::onLevelLoadEarlyItemInit);
        // GT's meta tool with its electric drills: LV, MV and HV at tool ids 100, 102 and 104.
        MultiItemTool tTool = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath(MD.GT.mID, "gt.metatool.01"), new MultiItemTool(new Item.Properties().stacksTo(1)));
        CS.ToolsGT.sMetaTool = tTool;
        for (int tTier = 1; tTier <= 3; tTier++)
            tTool.addTool(98 + 2 * tTier, "Drill (" + List.of("LV", "MV", "HV").get(tTier - 1) + ")", new ToolStats_Drill(20 + 10 * tTier, 2 + 2 * tTier), EnergyStat.makeTool(TD.Energy.EU, 25000L << 2 * tTier, CS.V[tTier], 1, null));
        new MultiItemTechnological("gt");
    }

    public static void deferItemInit(Runnable aTask) {
        DEFERRED_ITEM_INIT.add(aTask);
    }

    @Override
    public void onModServerStarting2(ServerStartingEvent aEvent) {
        UT.LoadingBar.start("GregTech loaders", LOADERS.size());
        for (Runnable tLoader : LOADERS) {
            UT.LoadingBar.step(tLoader.getClass().getSimpleName());
            tLoader.run();
        }
        UT.LoadingBar.finish();
    }

    @Override
    public void onModServerStarted2(ServerStartedEvent aEvent) {
        LogUtils.getLogger().info("GT6 ready: {} recipe maps, {} crafting recipes", Recipe.RecipeMap.RECIPE_MAP_LIST.size(), CR.list().size());
    }

    /** Runs the deferred item init on the first level; on the server's overworld also builds the crafting recipes and injects loot. */
    public void onLevelLoadEarlyItemInit(LevelEvent.Load aEvent) {
        Level tLevel = aEvent.getLevel();
        runDeferredItemInit(tLevel.registryAccess());
        if (!(tLevel instanceof ServerLevel tServerLevel) || tLevel.dimension() != Level.OVERWORLD) return;
        RecipeManager tRecipes = tServerLevel.getServer().getRecipeManager();
        buildCraftingBuffer();
        tRecipes.finalizeRecipeLoading(tLevel.enabledFeatures());
        applyDatapackRecipeSuppression(tRecipes);
        ChestGenHooks.injectAll(tServerLevel.getServer());
        tRecipes.finalizeRecipeLoading(tLevel.enabledFeatures());
    }

    public static void runDeferredItemInit(HolderLookup.Provider aRegistries) {
        sRegistries = aRegistries;
        sDeferredItemInitRunning = true;
        try {
            while (!DEFERRED_ITEM_INIT.isEmpty()) DEFERRED_ITEM_INIT.poll().run();
        } finally {
            sDeferredItemInitRunning = false;
        }
    }

    public static void buildCraftingBuffer() {
        CR.LIST.addAll(CR.BUFFER);
        CR.BUFFER.clear();
    }

    /** A data pack recipe in a GT namespace replaces GT's own crafting recipes for the same output. */
    public static void applyDatapackRecipeSuppression(RecipeManager aRecipes) {
        Set<Item> tReplaced = new HashSet<>();
        for (RecipeHolder<?> tHolder : aRecipes.getRecipes()) {
            if (!CS.ModIDs.isGregNamespace(tHolder.id().identifier().getNamespace())) continue;
            for (RecipeDisplay tDisplay : tHolder.value().display()) if (tDisplay.result() instanceof SlotDisplay.ItemStackSlotDisplay tResult) tReplaced.add(tResult.stack().item());
        }
        CR.LIST.removeIf(tRecipe -> ST.valid(tRecipe.getRecipeOutput()) && tReplaced.contains(tRecipe.getRecipeOutput().getItem()));
    }
}

// Stand-in for NeoForge's launcher: what NeoForge does at launch for the client dist, and no more, then a report of what got registered.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import me.shedaniel.rei.impl.ReiStarter;
import mezz.jei.library.JeiStarter;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import snownee.jade.impl.Jade;

public final class StandInLauncher {
    /** The optional mods that count as loaded: a setting of the start, all of them by default. */
    public static final String MODS = System.getProperty("standin.mods", "jei,roughlyenoughitems,jade,ae2,ftbquests");
    public static final Path CONFIG_DIR = Path.of(System.getProperty("standin.config", "config"));
    /** Transform failures: the JVM drops a transformer's error and loads the class unchanged, so they are kept here. */
    public static final List<Throwable> MIXIN_ERRORS = new CopyOnWriteArrayList<>();
    /** The mods NeoForge constructed, each with its own mod bus. */
    public static final Map<String, ModContainer> MODS_LOADED = new LinkedHashMap<>();
    public static final List<String> REPORT = new ArrayList<>();
    /** The mod's mixin configs; Mixin forgets them once it has read them. */
    public static final List<Config> CONFIGS = new ArrayList<>();
    /** Target class -> the mixins merged into it. */
    public static final Map<String, java.util.Set<String>> APPLIED = new java.util.concurrent.ConcurrentHashMap<>();
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static ModContainer mod;
    private static Map<String, List<Class<?>>> annotated;

    public static void main(String[] args) {
        load();
        openWorld();
        REPORT.forEach(System.out::println);
    }

    /** Installs Mixin with the mod's configs; runs before any target class loads. */
    public static synchronized void applyMixins() {
        if (StandInMixinService.transformer != null) return;
        MixinBootstrap.init();
        modsToml().getOrElse("mixins", List.<CommentedConfig>of()).forEach(m -> Mixins.addConfiguration(m.get("config")));
        CONFIGS.addAll(Mixins.getConfigs());
        try {
            Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            phase.setAccessible(true);
            phase.invoke(null, MixinEnvironment.Phase.INIT);
            phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MixinExtrasBootstrap.init();
        ClassLoader app = ClassLoader.getSystemClassLoader();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != app || name == null || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) return null;
                try {
                    byte[] result = StandInMixinService.transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    if (result != bytes) noteMerged(name.replace('/', '.'), result);
                    return result;
                } catch (Throwable t) {
                    MIXIN_ERRORS.add(t);
                    return null;
                }
            }
        });
    }

    /** Mixin marks what it merges into a target with @MixinMerged, naming the mixin. */
    private static void noteMerged(String target, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        Stream.concat(node.methods.stream().map(m -> m.visibleAnnotations), node.fields.stream().map(f -> f.visibleAnnotations))
                .filter(java.util.Objects::nonNull).flatMap(List::stream)
                .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;"))
                .forEach(a -> APPLIED.computeIfAbsent(target, t -> new java.util.TreeSet<>()).add((String) a.values.get(a.values.indexOf("mixin") + 1)));
    }

    private static CommentedConfig modsToml() {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("META-INF/neoforge.mods.toml")) {
            return new TomlParser().parse(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Launches once: constructs the mod, loads its client configs, posts the mod-bus lifecycle events and calls the plugins. */
    public static synchronized ModContainer load() {
        if (mod != null) return mod;
        applyMixins();
        String id = modsToml().<List<CommentedConfig>>get("mods").getFirst().get("modId");
        ModList.get().ids.addAll(List.of("minecraft", "neoforge", id));
        // The listed ids count as loaded for ModList.isLoaded even when no such mod is constructed
        // here; NeoForge lists only mods it actually found.
        if (!MODS.isBlank()) ModList.get().ids.addAll(Arrays.asList(MODS.split(",")));
        annotated = scan(List.of(MOD, "Lmezz/jei/api/JeiPlugin;", "Lme/shedaniel/rei/forge/REIPluginClient;", "Lsnownee/jade/api/WailaPlugin;"));
        for (Class<?> type : annotated.get(MOD)) {
            String modId = type.getAnnotation(net.neoforged.fml.common.Mod.class).value();
            ModContainer container = new ModContainer(modId, new StandInBus(BusBuilder.builder().markerType(IModBusEvent.class)));
            ModList.get().ids.add(modId);
            MODS_LOADED.put(modId, container);
            construct(type, container);
        }
        mod = MODS_LOADED.get(id);
        REPORT.add("configs:");
        for (ModContainer container : MODS_LOADED.values()) for (ModConfig config : container.configs) if (config.type() != ModConfig.Type.SERVER) load(config);
        post(new RegisterEvent());
        report("items registered", BuiltInRegistries.ITEM.keySet().stream().filter(key -> key.getNamespace().equals(id)).map(Identifier::toString).toList());
        post(new RegisterPayloadHandlersEvent());
        report("payload types, client to server", PayloadRegistrar.TO_SERVER.keySet().stream().map(type -> type.id().toString()).toList());
        report("payload types, server to client", PayloadRegistrar.TO_CLIENT.keySet().stream().map(type -> type.id().toString()).toList());
        BuildCreativeModeTabContentsEvent tab = post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES));
        report("tools tab", tab.entries.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList());
        post(new FMLCommonSetupEvent()).runQueuedWork();
        Minecraft.getInstance().gui.layers.putAll(post(new RegisterGuiLayersEvent()).layers);
        post(new RegisterItemDecorationsEvent());
        post(new RegisterPictureInPictureRenderersEvent()).factories.forEach((type, factory) ->
                Minecraft.getInstance().gameRenderer.guiRenderer.renderers.put(type, factory.apply(new MultiBufferSource.BufferSource())));
        post(new FMLLoadCompleteEvent()).runQueuedWork();
        MODS_LOADED.forEach((modId, container) -> report("listeners on the mod bus of " + modId, ((StandInBus) container.getEventBus()).listeners));
        report("listeners on the game bus", ((StandInBus) NeoForge.EVENT_BUS).listeners);
        if (ModList.get().isLoaded("jade")) Jade.run(instances(annotated.get("Lsnownee/jade/api/WailaPlugin;")));
        for (Config config : CONFIGS) for (String target : config.getConfig().getTargets()) {
            try {
                Class.forName(target, false, ClassLoader.getSystemClassLoader());
            } catch (ClassNotFoundException e) {
                MIXIN_ERRORS.add(e);
            }
        }
        Map<String, List<String>> targets = new java.util.TreeMap<>();
        APPLIED.forEach((target, mixins) -> mixins.forEach(m -> targets.computeIfAbsent(m, k -> new ArrayList<>()).add(target)));
        report("mixins applied", targets.entrySet().stream().map(e -> e.getKey() + " -> " + e.getValue().stream().sorted().toList()).toList());
        MIXIN_ERRORS.forEach(e -> REPORT.add("  FAILED: " + e));
        return mod;
    }

    /** Loads a registered config from its TOML file, writing the defaults the first time. */
    public static void load(ModConfig config) {
        Path file = CONFIG_DIR.resolve(config.fileName());
        boolean existed = Files.exists(file);
        try {
            Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config.load(CONFIG_DIR);
        REPORT.add("  " + config.type().name().toLowerCase() + " " + file + (existed ? " (read back)" : " (written with defaults, read back)"));
    }

    private static void report(String title, List<String> lines) {
        REPORT.add(title + ":");
        lines.forEach(line -> REPORT.add("  " + line));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> instances(List<Class<?>> types) {
        List<T> plugins = new ArrayList<>();
        for (Class<?> type : types) {
            try {
                plugins.add((T) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            REPORT.add("plugin called: " + type.getName());
        }
        return plugins;
    }

    /** NeoForge hands a mod's constructor any of its mod bus, its container and the dist, in the order it declares them. */
    private static void construct(Class<?> type, ModContainer container) {
        // NeoForge refuses a mod constructor whose parameter types it cannot supply. This stub
        // takes whichever public constructor the array lists first and passes null for any
        // parameter other than the mod bus, container or dist.
        Constructor<?> constructor = type.getConstructors()[0];
        Map<Class<?>, Object> arguments = Map.of(IEventBus.class, container.getEventBus(), ModContainer.class, container, Dist.class, Dist.CLIENT);
        try {
            constructor.newInstance(Stream.of(constructor.getParameterTypes()).map(arguments::get).toArray());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a mod-bus event to every mod, in load order, as NeoForge does; the last mod's copy is returned. */
    private static <T extends Event> T post(T event) {
        MODS_LOADED.values().forEach(container -> container.getEventBus().post(event));
        return event;
    }

    /**
     * Opens a single-player world, as a player does from the title screen: the integrated server starts with the
     * server configs loaded, its overworld loads, and the player joins on both sides (same UUID).
     */
    public static synchronized ServerPlayer openWorld() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) return minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID());
        load();
        MinecraftServer server = new MinecraftServer(new RegistryAccess() {});
        minecraft.singleplayerServer = server;
        REPORT.add("server configs, loaded as the world opens:");
        for (ModContainer container : MODS_LOADED.values()) for (ModConfig config : container.configs) if (config.type() == ModConfig.Type.SERVER) load(config);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(server.overworld()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent());
        UUID uuid = UUID.nameUUIDFromBytes("Player".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server.overworld(), uuid);
        server.getPlayerList().placeNewPlayer(player);
        minecraft.level = new ClientLevel(server.overworld().registryAccess(), Level.OVERWORLD);
        minecraft.player = new LocalPlayer(minecraft.level, uuid);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(minecraft.level));
        // The recipe viewers load their plugins once the client has joined and has the recipes.
        if (ModList.get().isLoaded("jei")) JeiStarter.run(instances(annotated.get("Lmezz/jei/api/JeiPlugin;")));
        if (ModList.get().isLoaded("roughlyenoughitems")) ReiStarter.run(instances(annotated.get("Lme/shedaniel/rei/forge/REIPluginClient;")));
        return player;
    }

    /** The classes of the app class path folders that carry the wanted annotations, found with ASM as NeoForge's scan does. */
    private static Map<String, List<Class<?>>> scan(List<String> wanted) {
        Map<String, List<Class<?>>> found = new LinkedHashMap<>();
        wanted.forEach(annotation -> found.put(annotation, new ArrayList<>()));
        for (String root : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path dir = Path.of(root);
            // Only class path folders are scanned and jars are skipped. NeoForge scans every mod
            // file, jars included.
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    List<String> annotations = new ArrayList<>();
                    new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            annotations.add(descriptor);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                    String name = dir.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                    for (String annotation : annotations) if (found.containsKey(annotation)) found.get(annotation).add(Class.forName(name, false, ClassLoader.getSystemClassLoader()));
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }

    private StandInLauncher() {}
}

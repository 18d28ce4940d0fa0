// Stand-in for Jade itself: runs the plugins, keeps their providers per class and builds a looked-at block's tooltip.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class Jade {
    private static final Map<Class<?>, List<IServerDataProvider<BlockAccessor>>> DATA = new LinkedHashMap<>();
    private static final Map<Class<?>, List<IBlockComponentProvider>> COMPONENTS = new LinkedHashMap<>();
    private static final IPluginConfig CONFIG = new IPluginConfig() {};

    public static void run(List<IWailaPlugin> plugins) {
        for (IWailaPlugin plugin : plugins) plugin.register((provider, type) -> DATA.computeIfAbsent(type, k -> new ArrayList<>()).add(provider));
        for (IWailaPlugin plugin : plugins) plugin.registerClient((provider, type) -> COMPONENTS.computeIfAbsent(type, k -> new ArrayList<>()).add(provider));
    }

    public static Map<Class<?>, List<IServerDataProvider<BlockAccessor>>> dataProviders() {
        return DATA;
    }

    public static Map<Class<?>, List<IBlockComponentProvider>> componentProviders() {
        return COMPONENTS;
    }

    /**
     * For the client's accessor, the server providers fill the data of the same hit in the server's level (Jade's request),
     * the data reaches the client's accessor, then the client providers add the lines.
     */
    public static List<Component> tooltip(BlockAccessor accessor) {
        BlockAccessor server = new BlockAccessor(Minecraft.getInstance().getSingleplayerServer().getLevel(accessor.getLevel().dimension()), accessor.getHitResult(), accessor.showDetails());
        DATA.forEach((type, providers) -> {
            if (type.isInstance(server.getBlockEntity())) providers.forEach(p -> p.appendServerData(server.getServerData(), server));
        });
        accessor.getServerData().merge(server.getServerData().copy());
        List<Component> lines = new ArrayList<>();
        COMPONENTS.forEach((type, providers) -> {
            // Providers run in registration order; Jade orders them by priority.
            if (type.isInstance(accessor.getBlock())) providers.forEach(p -> p.appendTooltip(lines::add, accessor, CONFIG));
        });
        return lines;
    }
}

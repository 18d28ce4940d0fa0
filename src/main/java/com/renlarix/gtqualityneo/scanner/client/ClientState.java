/*
 * Keeps one static copy of the scan the client is viewing, which the map and the HUD both read.
 * receive applies network frames: a start frame resets the grid and the per-scan collections,
 * chunk frames fill them, and end frames stop scanning and set the status key. revision goes up on
 * every frame and on clear, so readers can tell when to redraw. name and colour turn the prefixed
 * resource keys into display text and map colours.
 */
package com.renlarix.gtqualityneo.scanner.client;

import com.lowdragmc.lowdraglib2.utils.FluidHelperClient;
import com.renlarix.gtqualityneo.scanner.ScanGrid;
import com.renlarix.gtqualityneo.scanner.ScanMode;
import com.renlarix.gtqualityneo.scanner.ScanNetwork;

import gregapi.data.LH;
import gregapi.oredict.OreDictMaterial;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/** Single client-side mirror of scanner state; the scanner map and the HUD both render from this. */
public final class ClientState {

    /**
     * A picked column: world block coordinates, the resource key found there and the dimension it
     * was picked in.
     */
    public record BlockMark(int x, int y, int z, String resource, ResourceKey<Level> dimension) { }

    public static long id;
    public static ScanGrid grid;
    public static ResourceKey<Level> dimension;
    public static ScanMode mode = ScanMode.LARGE;
    /**
     * Keyed by chunk index, which is chunkX offset times grid width plus chunkZ offset.
     */
    public static final Map<Integer, ScanNetwork.ChunkData> chunks = new HashMap<>();
    /**
     * Per-resource totals, summed from the palettes of all chunks accepted for the current scan.
     */
    public static final Map<String, Integer> counts = new HashMap<>();
    /**
     * An empty filter means every resource is shown.
     */
    public static final Set<String> filter = new HashSet<>();
    public static boolean scanning;
    public static boolean terrain = false;
    public static boolean hud = true;
    public static String status = "gtqualityneo.scanner.ready";
    /**
     * Readers compare this against a stored value; it is bumped even for frames that change
     * nothing.
     */
    public static int revision;
    public static BlockMark mark;

    /**
     * Kind 0 starts a scan and kind 3 ends one with a message. Kind 1 (chunk data) and kind 2
     * (completion) are applied only while a grid exists and the scan id matches, so frames from an
     * older scan are dropped.
     */
    public static void receive(ScanNetwork.Frame frame) {
        if (frame.kind() == 0) {
            // With no level loaded the start frame is skipped, leaving the previous id and grid in
            // place.
            if (Minecraft.getInstance().level == null) return;
            dimension = ResourceKey.create(Registries.DIMENSION, Identifier.parse(frame.message()));
            id = frame.scanId();
            grid = new ScanGrid(frame.x(), frame.z(), frame.width());
            // The mode arrives as an ordinal; a value outside the enum throws here.
            mode = ScanMode.values()[frame.mode()];
            chunks.clear();
            counts.clear();
            filter.clear();
            scanning = true;
            status = "gtqualityneo.scanner.scanning";
        } else if (frame.kind() == 3) {
            scanning = false;
            status = frame.message();
            Minecraft.getInstance().gui.setOverlayMessage(Component.translatable(status), false);
        } else if (frame.scanId() == id && grid != null) {
            // Indexes at or beyond width squared are ignored.
            if (frame.kind() == 1 && frame.chunk().index() < grid.width() * grid.width()) {
                ScanNetwork.ChunkData c = frame.chunk();
                // putIfAbsent keeps the first copy of a chunk, so a repeated frame is not counted
                // twice.
                if (chunks.putIfAbsent(c.index(), c) == null) c.palette().forEach(r -> counts.merge(r.key(), r.count(), Integer::sum));
            } else if (frame.kind() == 2) {
                scanning = false;
                status = "gtqualityneo.scanner.complete";
            }
        }
        revision++;
    }

    /**
     * Keys starting with "m:" are material array indexes, "b:" block ids and "f:" fluid ids. Any
     * other key, or a parse or index failure, falls back to the raw key text. For example, "m:abc"
     * fails parseInt, and NumberFormatException is an IllegalArgumentException, so the result is
     * the literal "m:abc".
     */
    public static Component name(String key) {
        try {
            if (key.startsWith("m:")) {
                OreDictMaterial material = OreDictMaterial.MATERIAL_ARRAY[Integer.parseInt(key.substring(2))];
                return Component.literal(LH.get("gt.material." + material.mNameInternal, material.mNameLocal));
            }
            if (key.startsWith("b:"))
                return BuiltInRegistries.BLOCK.getValue(Identifier.parse(key.substring(2))).getName();
            if (key.startsWith("f:"))
                return BuiltInRegistries.FLUID.getValue(Identifier.parse(key.substring(2))).getFluidType().getDescription();
        } catch (IllegalArgumentException | IndexOutOfBoundsException ignored) { }
        return Component.literal(key);
    }

    public static int colour(ScanNetwork.Resource resource) {
        if (resource.key().startsWith("f:")) {
            Fluid fluid = BuiltInRegistries.FLUID.getValue(Identifier.parse(resource.key().substring(2)));
            // OR-ing in 0xFF000000 forces the client fluid tint to be fully opaque.
            return FluidHelperClient.getColor(new FluidStack(fluid, 1000)) | 0xFF000000;
        }
        return resource.colour();
    }

    /**
     * Goes back to the idle state; id, mode, terrain and hud are left unchanged.
     */
    public static void clear() {
        grid = null;
        dimension = null;
        chunks.clear();
        counts.clear();
        filter.clear();
        mark = null;
        scanning = false;
        status = "gtqualityneo.scanner.ready";
        revision++;
    }

    private ClientState() { }
}

/*
 * Tests an AE2 storage cell that keeps GT6 powders as one shared amount per material. The first
 * test checks that the cell is in the tools creative tab, and that dust, small dust and tiny dust
 * of a material add up to one amount. That amount comes out as the powder configured first, an
 * inverter card limits what goes in, and the tooltip lists what is left over. The second test
 * drives PowderAmounts directly for its unit and type limits and its NBT round trip, and the third
 * starts a new JVM without AE2 and checks that no powder cell gets registered. The helpers key,
 * insert and contents turn GT prefix and material pairs into AE item keys and read a cell back as
 * a map from name to count.
 */
package com.renlarix.gtqualityneo.integration.ae2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.CellState;
import appeng.api.storage.cells.ICellWorkbenchItem;
import appeng.api.storage.cells.StorageCell;
import appeng.core.definitions.AEItems;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PowderCellTest {
    @BeforeAll
    static void openWorld() {
        // Runs once before every test in the class, because the item registry, GT's prefixes and
        // AE's cell handlers are used by all of them.
        StandInLauncher.openWorld();
    }

    private static AEItemKey key(OreDictPrefix prefix, OreDictMaterial material) {
        return AEItemKey.of(prefix.mat(material, 1));
    }

    private static long insert(StorageCell cell, OreDictPrefix prefix, OreDictMaterial material, long count) {
        // MODULATE commits the insertion, and the returned count is how many items the cell
        // accepted, which can be fewer than asked.
        return cell.insert(key(prefix, material), count, Actionable.MODULATE, null);
    }

    private static Map<String, Long> contents(StorageCell cell) {
        KeyCounter counter = new KeyCounter();
        cell.getAvailableStacks(counter);
        // Keys are the stacks' display names, so the assertions compare English item names and not
        // AE keys.
        Map<String, Long> contents = new java.util.TreeMap<>();
        counter.keySet().forEach(key -> contents.put(((AEItemKey) key).toStack().getHoverName().getString(), counter.get(key)));
        return contents;
    }

    @Test
    void powderCellPoolsPowdersPerMaterialAndKeepsThemInTheStack() {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("gtqualityneo", "powder_cell"));
        BuildCreativeModeTabContentsEvent tab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES);
        // Posting the event on the mod's own bus lets its tab listener add entries, and the
        // assertion then needs the powder cell among them.
        StandInLauncher.MODS_LOADED.get("gtqualityneo").getEventBus().post(tab);
        assertTrue(tab.entries.stream().anyMatch(stack -> stack.is(item)));

        ItemStack stack = new ItemStack(item);
        // A new stack carries no stored data, so its cell starts EMPTY.
        StorageCell cell = StorageCells.getCellInventory(stack, null);
        assertEquals(CellState.EMPTY, cell.getStatus());
        // Every insertion is accepted in full: 2 dust, 4 small and 9 tiny aluminium, plus 1 tiny
        // titanium.
        assertEquals(List.of(2L, 4L, 9L, 1L), List.of(insert(cell, OP.dust, MT.Aluminium, 2), insert(cell, OP.dustSmall, MT.Aluminium, 4),
                insert(cell, OP.dustTiny, MT.Aluminium, 9), insert(cell, OP.dustTiny, MT.Titanium, 1)));
        // The counts fit a unit scheme in which a dust is 72 units, a small pile 18 and a tiny
        // pile 8, the same 72 the tooltip reports. Aluminium then holds 144 + 72 + 72 = 288 units,
        // which is 4 dust. Titanium's 8 units do not make one dust, so titanium does not show
        // here.
        assertEquals(Map.of("Aluminium Dust", 4L), contents(cell));
        assertEquals(CellState.NOT_EMPTY, cell.getStatus());

        // The first powder configured for a material is what comes out of it.
        ((ICellWorkbenchItem) item).getConfigInventory(stack).setStack(0, new GenericStack(key(OP.dustSmall, MT.Aluminium), 0));
        // With small dust configured, the same 288 units read as 288 / 18 = 16 small piles.
        assertEquals(Map.of("Small Pile of Aluminium Dust", 16L), contents(cell));
        // Plain dust can no longer be taken out, because only the configured powder comes out.
        assertEquals(0, cell.extract(key(OP.dust, MT.Aluminium), 1, Actionable.MODULATE, null));
        assertEquals(3, cell.extract(key(OP.dustSmall, MT.Aluminium), 3, Actionable.MODULATE, null));
        // Reading the cell again from the stack shows 16 - 3 = 13, so the extraction was written
        // back into the stack.
        assertEquals(Map.of("Small Pile of Aluminium Dust", 13L), contents(StorageCells.getCellInventory(stack, null)));

        // One inverter card fits; with it only materials with a configured powder go in.
        assertEquals(1, ((ICellWorkbenchItem) item).getUpgrades(stack).addItems(new ItemStack(AEItems.INVERTER_CARD, 2)).getCount());
        cell = StorageCells.getCellInventory(stack, null);
        // Titanium has no configured powder and is refused, while aluminium has small dust
        // configured and is accepted.
        assertEquals(0, insert(cell, OP.dust, MT.Titanium, 1));
        assertEquals(1, insert(cell, OP.dust, MT.Aluminium, 1));

        List<String> lines = new ArrayList<>();
        item.appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, line -> lines.add(line.getString()), TooltipFlag.NORMAL);
        // The first four tooltip lines are skipped. Both aluminium and titanium count as stored
        // materials, and titanium's single tiny pile is 8 units, short of a 72-unit dust.
        assertEquals(List.of("Materials stored: 2", "Titanium Dust: 8 of 72 units left over"), lines.subList(4, lines.size()));
    }

    /**
     * Builds one saved entry with the "material" and "units" keys, so that read can be fed entries
     * the class would never write itself.
     */
    private static CompoundTag entry(String material, long units) {
        CompoundTag tag = new CompoundTag();
        tag.putString("material", material);
        tag.putLong("units", units);
        return tag;
    }

    @Test
    void amountsTakeWholeItemsUpToTheLimitsAndReadBackOnlyValidEntries() {
        PowderAmounts amounts = new PowderAmounts();
        // 25 units of headroom at 10 units an item take 2 of 5 items.
        amounts.materials.put("A", PowderAmounts.MAX_UNITS - 25);
        // The simulated call reports 2 without committing, so the first real insert also takes 2
        // and leaves 5 units, too few for a third item. An item of 0 units or a request for 0
        // items both take nothing.
        assertEquals(List.of(2L, 2L, 0L, 0L, 0L), List.of(amounts.insert("A", 10, 5, true), amounts.insert("A", 10, 5, false), amounts.insert("A", 10, 5, false),
                amounts.insert("B", 0, 5, false), amounts.insert("B", 10, 0, false)));
        // Together with "A", this fills every type slot, so the next new material "B" is refused.
        for (int i = 1; i < PowderAmounts.MAX_TYPES; i++) assertEquals(1, amounts.insert("M" + i, 10, 1, false));
        assertEquals(0, amounts.insert("B", 10, 1, false));
        // Taking a material's last unit frees its type slot.
        assertEquals(1, amounts.extract("M1", 10, 3, false));
        assertEquals(1, amounts.insert("B", 10, 1, false));

        // Starts from an empty written list and appends hand-made entries.
        ListTag list = new PowderAmounts().write();
        list.add(entry("", 5));
        list.add(entry("Zero", 0));
        list.add(entry("Z", 7));
        list.add(entry("Y", 3));
        PowderAmounts read = new PowderAmounts();
        read.read(list);
        // The entry with an empty name and the one with zero units are dropped, and the rest keep
        // their order, Z before Y.
        assertEquals(List.of("Z", "Y"), List.copyOf(read.materials.keySet()));
        // Reading into the same object again leaves exactly what the other instance wrote, which
        // shows that read replaces earlier contents.
        read.read(amounts.write());
        assertEquals(List.copyOf(amounts.materials.entrySet()), List.copyOf(read.materials.entrySet()));
    }

    @Test
    void withoutAe2NothingOfTheCellRegisters() throws IOException, InterruptedException {
        // Builds the child command from the same Java executable and this JVM's arguments, minus
        // any earlier -Dstandin.mods setting. It then adds a mod list without AE2 and runs
        // StandInLauncher's main on the same classpath.
        List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElseThrow()));
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> !a.startsWith("-Dstandin.mods")).forEach(command::add);
        command.addAll(List.of("-Dstandin.mods=jei,roughlyenoughitems,jade,ftbquests", "-cp", System.getProperty("java.class.path"), StandInLauncher.class.getName()));
        Process start = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full output pipe.
        String report = new String(start.getInputStream().readAllBytes());
        assertEquals(0, start.waitFor(), report);
        // The scanner items in the registration report show that registration ran, so the missing
        // powder_cell is a real absence.
        assertTrue(report.contains("items registered:\n  gtqualityneo:scanner_"), report);
        assertFalse(report.contains("powder_cell"), report);
    }
}

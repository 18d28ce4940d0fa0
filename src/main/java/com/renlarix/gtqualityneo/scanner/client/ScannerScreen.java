/*
 * Builds the scanner GUI. Mode buttons start a server scan, and a status line shows progress. The
 * screen also holds a map, a searchable sidebar of counted results whose rows toggle filter
 * entries, and a footer of actions. A tick listener compares the shared ClientState revision with
 * the last one it saw. On a change it refreshes the status text and the result list, rebuilding
 * rows when the set of keys changes and otherwise relabelling them in place. When the screen is
 * removed it closes the map's texture.
 */
package com.renlarix.gtqualityneo.scanner.client;

import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.style.StylesheetManager;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.MCSprites;
import com.renlarix.gtqualityneo.scanner.ScanMode;
import com.renlarix.gtqualityneo.scanner.ScanNetwork;
import com.renlarix.gtqualityneo.scanner.ScannerItem;

import dev.vfyjxf.taffy.style.FlexDirection;
import dev.vfyjxf.taffy.style.FlexWrap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class ScannerScreen {
    private final Label status = panelLabel();
    private final Label selection = panelLabel();
    private final ScrollerView results = new ScrollerView();
    private String search = "";
    /**
     * Starts at -1 as "nothing shown yet", so the first tick normally refreshes the status.
     */
    private int revision = -1;
    /**
     * Counts ticks spent waiting since the last list refresh; only used to throttle label updates
     * during a scan.
     */
    private int listTicks;
    private int listRevision = -1;
    /**
     * Snapshot of the count keys the rows were last built from; compared with ClientState.counts
     * to choose between a rebuild and a relabel.
     */
    private Set<String> listed = Set.of();
    private final Map<String, Button> rows = new HashMap<>();
    /**
     * The map reports a picked block through selected, which stores and displays it.
     */
    private final MapElement map = new MapElement(this::selected);

    private ScannerScreen() {
    }

    public static ModularUIScreen create() {
        return new ScannerScreen().build();
    }

    private ModularUIScreen build() {
        Minecraft mc = Minecraft.getInstance();
        // Capped at 760 and kept 12 pixels inside the scaled window; for example, a 480-wide
        // window gives 468.
        float width = Math.min(760, mc.getWindow().getGuiScaledWidth() - 12);
        float height = Math.min(450, mc.getWindow().getGuiScaledHeight() - 12);
        var root = new UIElement()
                .layout(layout -> layout.width(width).height(height).paddingAll(8).gapAll(5))
                .style(style -> style.background(MCSprites.RECT));
        root.addChild(panelLabel().setText(Component.translatable("gtqualityneo.scanner.title")));
        // Narrow layouts use wider 24% buttons, which wrap onto a second 21-pixel line inside the
        // 45-pixel row.
        boolean narrow = width < 560;
        var modes = new UIElement().layout(layout -> layout.flexDirection(FlexDirection.ROW)
                .wrap(FlexWrap.WRAP).gapAll(3).height(narrow ? 45 : 22).flexShrink(0));
        for (ScanMode mode : ScanMode.values()) {
            modes.addChild(button(Component.translatable(mode.translationKey()), () -> {
                // Mode clicks are ignored while a scan runs, so the mode cannot change mid-scan.
                if (ClientState.scanning) return;
                ClientState.mode = mode;
                startScan();
            }).layout(layout -> layout.widthPercent(narrow ? 24 : 11.7f).height(21).flexShrink(0)));
        }
        root.addChild(modes);
        root.addChild(status);
        var body = new UIElement().layout(layout -> layout.flexDirection(FlexDirection.ROW).gapAll(7).flex(1));
        body.addChild(map.layout(layout -> layout.flex(1).heightPercent(100)));
        var sidebar = new UIElement().layout(layout -> layout.width(Math.min(190, width * .34f)).gapAll(4));
        sidebar.addChild(new TextField().setText("")
                .textFieldStyle(style -> style.placeholder(Component.translatable("gtqualityneo.scanner.search")))
                .setTextResponder(text -> {
                    // Lowercased with Locale.ROOT to match the lowercased names it is compared
                    // with in rebuildResults.
                    search = text.toLowerCase(Locale.ROOT);
                    rebuildResults();
                }));
        sidebar.addChild(button(Component.translatable("gtqualityneo.scanner.all"), () -> {
            // Clearing the filter needs a rebuild so every row drops its check mark.
            ClientState.filter.clear();
            rebuildResults();
        }));
        sidebar.addChild(results.layout(layout -> layout.flex(1).widthPercent(100)));
        body.addChild(sidebar);
        root.addChild(body);
        root.addChild(selection.setText(Component.translatable("gtqualityneo.scanner.map_help")));
        var footer = new UIElement().layout(layout -> layout.flexDirection(FlexDirection.ROW).gapAll(5).height(22));
        footer.addChildren(
                button(Component.translatable("gtqualityneo.scanner.rescan"), this::startScan),
                button(Component.translatable("gtqualityneo.scanner.cancel"), () -> ClientPacketDistributor
                        .sendToServer(new ScanNetwork.Request(0, false, true))),
                button(Component.translatable("gtqualityneo.scanner.terrain"),
                        () -> ClientState.terrain = !ClientState.terrain),
                button(Component.translatable("gtqualityneo.scanner.hud"), () -> ClientState.hud = !ClientState.hud),
                button(Component.translatable("gtqualityneo.scanner.clear_target"), () -> ClientState.mark = null),
                button(Component.translatable("gtqualityneo.scanner.reset_view"), map::reset));
        root.addChild(footer);
        root.addEventListener("tick", event -> {
            if (revision != ClientState.revision) {
                revision = ClientState.revision;
                // Appends scanned chunks over the grid's area when a grid exists; for example,
                // grid width 5 with 7 chunks shows "7/25".
                status.setText(Component.translatable(ClientState.status)
                        .append(ClientState.grid == null ? "" : "  " + ClientState.chunks.size() + "/"
                                + ClientState.grid.width() * ClientState.grid.width()));
            }
            // Rebuild immediately when the key set changes or the scan ends, otherwise throttle label refreshes
            if (listRevision != ClientState.revision && (!listed.equals(ClientState.counts.keySet())
                    || !ClientState.scanning || ++listTicks >= 10)) {
                // Because listRevision is only updated here, ++listTicks keeps counting on each
                // tick after a revision change. So during a scan with an unchanged key set, labels
                // catch up within 10 ticks.
                updateResults();
                listTicks = 0;
                listRevision = ClientState.revision;
            }
        });
        // Fills the list once from the current counts before any tick fires.
        rebuildResults();
        return new ModularUIScreen(ModularUI.of(UI.of(root, StylesheetManager.MC)),
                Component.translatable("gtqualityneo.scanner.title")) {
            @Override
            public void removed() {
                // Releases the map texture before the base screen tears down.
                ScannerScreen.this.map.closeTexture();
                super.removed();
            }
        };
    }

    private static Label panelLabel() {
        Label label = new Label();
        // Opaque dark grey text without shadow.
        label.textStyle(style -> style.textColor(0xff404040).textShadow(false));
        return label;
    }
    private static Button button(Component text, Runnable action) {
        // Adapts a plain Runnable to the click handler, ignoring the event.
        return new Button().setText(text).setOnClick(event -> action.run());
    }

    private void startScan() {
        if (ClientState.scanning) return;
        var player = Minecraft.getInstance().player;
        if (player == null) return;
        // Prefers the main hand. The off hand is chosen only by elimination and is verified on the
        // next line.
        InteractionHand hand = player.getMainHandItem().getItem() instanceof ScannerItem
                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        if (!(player.getItemInHand(hand).getItem() instanceof ScannerItem)) return;
        ClientState.status = "gtqualityneo.scanner.scanning";
        // Bumping the revision makes the tick listener show the new status on the next tick.
        ClientState.revision++;
        // Sends the mode's ordinal and whether the scanner is in the off hand; the cancel button
        // sends the same request with the last flag set.
        ClientPacketDistributor.sendToServer(new ScanNetwork.Request(ClientState.mode.ordinal(),
                hand == InteractionHand.OFF_HAND, false));
    }
    private void rebuildResults() {
        results.clearAllScrollViewChildren();
        // Clearing rowLabels along with rows means the next updateLabels writes every row once.
        rows.clear();
        rowLabels.clear();
        // Copied so later changes to counts show up as a mismatch in the tick listener. It holds
        // all keys, while rows holds only those matching the search.
        listed = Set.copyOf(ClientState.counts.keySet());
        ClientState.counts.entrySet().stream()
                .filter(entry -> ClientState.name(entry.getKey()).getString().toLowerCase(Locale.ROOT)
                        .contains(search))
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(entry -> {
                    String label = (ClientState.filter.contains(entry.getKey()) ? "✓ " : "")
                            + ClientState.name(entry.getKey()).getString() + "  " + entry.getValue();
                    var row = button(Component.literal(label), () -> {
                        // Set.add returns false when the key is already present, so a second click
                        // removes it.
                        if (!ClientState.filter.add(entry.getKey())) ClientState.filter.remove(entry.getKey());
                        updateLabels();
                    });
                    rows.put(entry.getKey(), row);
                    results.addScrollViewChild(row.layout(layout -> layout
                            .widthPercent(100).height(21).flexShrink(0)));
                });
    }

    private void updateResults() {
        // A changed key set needs new buttons; otherwise only texts and counts can differ.
        if (!listed.equals(ClientState.counts.keySet())) rebuildResults();
        else updateLabels();
    }

    /**
     * Last text written to each row, used to skip redundant setText calls.
     */
    private final Map<String, String> rowLabels = new HashMap<>();

    private void updateLabels() {
        rows.forEach((key, row) -> {
            String text = (ClientState.filter.contains(key) ? "✓ " : "")
                    + ClientState.name(key).getString() + "  "
                    + ClientState.counts.getOrDefault(key, 0);
            // Only touch the button when its text actually changed
            if (!text.equals(rowLabels.put(key, text))) row.setText(Component.literal(text));
        });
    }

    private void selected(ClientState.BlockMark mark) {
        ClientState.mark = mark;
        selection.setText(ClientState.name(mark.resource()).copy().append(
                "  X " + mark.x() + "  Y " + mark.y() + "  Z " + mark.z()));
        // Copies the coordinates space-separated; for example, a mark at (10, 64, -3) copies "10
        // 64 -3".
        Minecraft.getInstance().keyboardHandler.setClipboard(mark.x() + " " + mark.y() + " " + mark.z());
    }
}

// Stand-in for Minecraft's SlotDisplay: what one recipe slot shows.
package net.minecraft.world.item.crafting.display;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * Five of the game's kinds; tag and remainder displays are absent.
 */
public interface SlotDisplay {
    record Empty() implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();
    }

    record AnyFuel() implements SlotDisplay {
        public static final AnyFuel INSTANCE = new AnyFuel();
    }

    record ItemSlotDisplay(Item item) implements SlotDisplay {
    }

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
    }
}

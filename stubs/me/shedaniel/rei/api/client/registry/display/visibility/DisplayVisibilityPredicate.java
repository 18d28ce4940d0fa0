// Stand-in for REI's DisplayVisibilityPredicate: may hide a display from a view.
package me.shedaniel.rei.api.client.registry.display.visibility;

import dev.architectury.event.EventResult;

import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.display.Display;

@FunctionalInterface
public interface DisplayVisibilityPredicate {
    EventResult handleDisplay(DisplayCategory<?> category, Display display);
}

// Stand-in for REI's TransferHandler: moves a display's ingredients into an open container screen.
package me.shedaniel.rei.api.client.registry.transfer;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface TransferHandler {
    default double getPriority() {
        return 0;
    }

    default ApplicabilityResult checkApplicable(Context context) {
        return ApplicabilityResult.createApplicable();
    }

    Result handle(Context context);

    interface Context {
        boolean isActuallyCrafting();

        boolean isStackedCrafting();

        AbstractContainerScreen<?> getContainerScreen();

        Display getDisplay();

        default Minecraft getMinecraft() {
            return Minecraft.getInstance();
        }

        default AbstractContainerMenu getMenu() {
            return getContainerScreen() == null ? null : getContainerScreen().getMenu();
        }

        static Context create(boolean actuallyCrafting, boolean stackedCrafting, AbstractContainerScreen<?> screen, Display display) {
            return new Of(actuallyCrafting, stackedCrafting, screen, display);
        }

        record Of(boolean isActuallyCrafting, boolean isStackedCrafting, AbstractContainerScreen<?> getContainerScreen,
                  Display getDisplay) implements Context {
        }
    }

    record ApplicabilityResult(boolean isSuccessful) {
        public static ApplicabilityResult createApplicable() {
            return new ApplicabilityResult(true);
        }

        public static ApplicabilityResult createNotApplicable() {
            return new ApplicabilityResult(false);
        }
    }

    /**
     * Only the three flags and an error are kept here; REI's result also carries more, such as a
     * tooltip and a renderer for the transfer button.
     */
    record Result(boolean isApplicable, boolean isSuccessful, Component getError, boolean isBlocking) {
        public static Result createSuccessful() {
            return new Result(true, true, null, false);
        }

        public static Result createNotApplicable() {
            return new Result(false, false, null, false);
        }

        public static Result createFailed(Component error) {
            return new Result(true, false, error, false);
        }

        public Result blocksFurtherHandling() {
            return new Result(isApplicable, isSuccessful, getError, true);
        }
    }
}

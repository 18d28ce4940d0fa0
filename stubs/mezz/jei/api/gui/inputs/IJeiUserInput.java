// Stand-in for JEI's IJeiUserInput: a key or mouse button press, first simulated, then done.
package mezz.jei.api.gui.inputs;

import com.mojang.blaze3d.platform.InputConstants;

public interface IJeiUserInput {
    InputConstants.Key getKey();
    boolean isSimulate();
}

// Stand-in for LDLib2's IModularUIHolderMenu: a menu that carries a ModularUI and its slot elements.
package com.lowdragmc.lowdraglib2.gui.holder;

import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public interface IModularUIHolderMenu {
    Map<IModularUIHolderMenu, ModularUI> UIS = new WeakHashMap<>();
    Map<IModularUIHolderMenu, List<ItemSlot>> SLOTS = new WeakHashMap<>();

    default void setModularUI(ModularUI ui) { UIS.put(this, ui); }
    default ModularUI getModularUI() { return UIS.get(this); }
    default void ldlib2$addSlot(ItemSlot slot) { SLOTS.computeIfAbsent(this, menu -> new ArrayList<>()).add(slot); }
}

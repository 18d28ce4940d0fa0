// Stand-in for LDLib2's Clip: how an element clips its children.
package com.lowdragmc.lowdraglib2.gui.ui.data;

public enum Clip { NONE, SCISSOR }

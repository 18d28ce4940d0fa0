// Stand-in for taffy's TaffyPosition: whether an element takes part in the flow or sits at its offsets.
package dev.vfyjxf.taffy.style;

public enum TaffyPosition { RELATIVE, ABSOLUTE }

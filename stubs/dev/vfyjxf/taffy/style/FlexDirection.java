// Stand-in for taffy's FlexDirection: the main axis of a flex container.
package dev.vfyjxf.taffy.style;

public enum FlexDirection { COLUMN, ROW }

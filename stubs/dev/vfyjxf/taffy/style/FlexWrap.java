// Stand-in for taffy's FlexWrap: whether flex items wrap onto new lines.
package dev.vfyjxf.taffy.style;

public enum FlexWrap { NO_WRAP, WRAP }

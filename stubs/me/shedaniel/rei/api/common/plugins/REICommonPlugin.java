// Stand-in for REI's REICommonPlugin: a plugin run on both sides.
package me.shedaniel.rei.api.common.plugins;

public interface REICommonPlugin extends REIPlugin {
}

// Stand-in for REI's Views: gives the search that is being answered right now.
package me.shedaniel.rei.api.client.view;

import me.shedaniel.rei.impl.ReiStarter;

public final class Views {
    private static final Views INSTANCE = new Views();

    public static Views getInstance() {
        return INSTANCE;
    }

    public ViewSearchBuilder getContext() {
        return ReiStarter.context;
    }
}

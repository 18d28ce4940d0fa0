// Stand-in for GT6's LH: language lookups through the game's loaded language.
package gregapi.data;

import net.minecraft.locale.Language;

public final class LH {
    private LH() {}

    public static String get(String aKey) {
        return get(aKey, aKey);
    }

    public static String get(String aKey, String aDefault) {
        return Language.getInstance().getOrDefault(aKey, aDefault);
    }

    /** Translates a literal English text, keyed by itself. */
    public static String tt(String aText) {
        return get(aText, aText);
    }

    public static final class Chat {
        public static final String BLINKING_CYAN = "\u00a7b";
    }
}

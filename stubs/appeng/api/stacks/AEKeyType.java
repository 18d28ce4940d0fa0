// Stand-in for AE2's AEKeyType: a kind of key (only items here).
package appeng.api.stacks;

/**
 * A plain class with no members, unlike AE2's abstract AEKeyType.
 */
public final class AEKeyType {
    private static final AEKeyType ITEMS = new AEKeyType();

    public static AEKeyType items() {
        return ITEMS;
    }
}

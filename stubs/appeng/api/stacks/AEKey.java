// Stand-in for AE2's AEKey: what a storage holds, without an amount.
package appeng.api.stacks;

/**
 * Declares no members, unlike AE2's AEKey, which has abstract methods.
 */
public abstract class AEKey {
}

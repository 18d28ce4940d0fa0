// Stand-in for AE2's IActionSource: who performs a storage operation.
package appeng.api.networking.security;

/**
 * Declares no methods, unlike AE2's, which exposes the acting player and machine.
 */
public interface IActionSource {
}

// Stand-in for the Flutter engine's PluginRegistry, which cannot be had here: what plugins are
// registered with.
package io.flutter.plugin.common;

/**
 * Declares none of the real registry's methods, such as registrarFor.
 */
public interface PluginRegistry {
}

// Stand-in for NeoForge's DeferredHolder: what DeferredRegister.register hands back for an entry.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> {
}

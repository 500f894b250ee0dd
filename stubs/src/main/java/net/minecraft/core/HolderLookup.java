// Stand-in for Minecraft's HolderLookup: finds data-driven entries in data/<namespace>/<registry>/<path>.json
// on the class path, parsed with gson; one key always gives the same holder.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;

public final class HolderLookup<T> {
    private static final Map<ResourceKey<?>, Holder.Reference<?>> HOLDERS = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final Function<JsonObject, T> parser;

    public HolderLookup(ResourceKey<? extends Registry<T>> registry, Function<JsonObject, T> parser) {
        this.registry = registry;
        this.parser = parser;
    }

    @SuppressWarnings("unchecked")
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        // Reads entries lazily from class-path JSON and caches them in one static map shared by
        // all lookups, unlike the game, whose lookups serve a registry already loaded from data
        // packs.
        return Optional.ofNullable((Holder.Reference<T>) HOLDERS.computeIfAbsent(key, k -> {
            JsonObject json = readJson("data/" + key.location().namespace() + "/" + registry.location().path() + "/"
                    + key.location().path() + ".json");
            return json == null ? null : new Holder.Reference<>(key, parser.apply(json));
        }));
    }

    /** A JSON file on the class path, or null when there is none. */
    public static JsonObject readJson(String path) {
        try (InputStream in = HolderLookup.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }
}

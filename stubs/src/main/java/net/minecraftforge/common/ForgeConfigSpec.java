// Stand-in for Forge's ForgeConfigSpec: typed values by path, unreadable until the world's config loads.
package net.minecraftforge.common;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    /** Every value by its dotted path, e.g. "hiring.maxCost". */
    public Map<String, ConfigValue<?>> values() { return values; }

    /** Loads the config as Forge does when a world starts: each value back to its default. */
    public void load() { values.values().forEach(ConfigValue::reset); }

    public static class ConfigValue<T> {
        final String path;
        private final T defaultValue;
        private T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        /** Sets the value as Forge does when it reads the world's config file, correcting it into range. */
        public void set(T v) { value = clamp(v); }
        void reset() { value = defaultValue; }
        T clamp(T v) { return v; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) { super(path, def); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(String path, int def, int min, int max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        /** A value outside the range is corrected to the nearest bound, as Forge's Range does. */
        @Override Integer clamp(Integer v) { return Math.max(min, Math.min(max, v)); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(String path, double def, double min, double max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        @Override Double clamp(Double v) { return Math.max(min, Math.min(max, v)); }
    }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        /**
         * Comments are dropped here; Forge keeps each for the next value and writes it to the
         * file.
         */
        public Builder comment(String... comment) { return this; }

        public Builder push(String name) {
            path.addLast(name);
            return this;
        }

        public Builder pop() {
            // An unmatched pop throws NoSuchElementException here; Forge's builder rejects it with
            // IllegalArgumentException.
            path.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V v) {
            values.put(v.path, v);
            return v;
        }

        private String path(String name) { return path.isEmpty() ? name : String.join(".", path) + "." + name; }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(name, new IntValue(path(name), def, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(name, new DoubleValue(path(name), def, min, max));
        }

        public BooleanValue define(String name, boolean def) {
            return add(name, new BooleanValue(path(name), def));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }
}

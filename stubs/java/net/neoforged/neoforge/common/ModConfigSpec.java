// Stand-in of the host (NeoForge 21.1): a config layout built by sections, keys, comments, ranges and validators.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = sectionComments;
    }

    @Override
    public boolean isCorrect(UnmodifiableConfig config) {
        return values.stream().allMatch(value -> value.check.test(config.get(value.path)));
    }

    @Override
    public void correct(CommentedConfig config) {
        List<Object> fixed = new ArrayList<>();
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (!value.check.test(raw)) {
                Object corrected = value.correct(raw);
                if (raw != null) {
                    // Rejected values are reported on standard output here, where NeoForge reports
                    // them through its logger.
                    System.out.println("[config] " + String.join(".", value.path) + " = " + raw + " is not allowed, using " + corrected);
                }
                raw = corrected;
            }
            fixed.add(raw);
        }
        config.clear();
        config.clearComments();
        for (int i = 0; i < values.size(); i++) {
            config.set(values.get(i).path, fixed.get(i));
            if (values.get(i).comment != null) {
                config.setComment(values.get(i).path, values.get(i).comment);
            }
        }
        sectionComments.forEach(config::setComment);
    }

    @Override
    public void acceptConfig(UnmodifiableConfig config) {
        values.forEach(value -> value.accept(config.get(value.path)));
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            section.add(path);
            if (comment != null) {
                sectionComments.put(List.copyOf(section), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            if (section.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop past the root of the config");
            }
            section.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            return List.copyOf(path);
        }

        private String note(String extra) {
            return comment == null ? extra : comment + "\n" + extra;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, comment, raw -> raw instanceof Boolean));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, note("Range: " + min + " ~ " + max),
                raw -> raw instanceof Integer i && i >= min && i <= max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, note("Range: " + min + " ~ " + max),
                raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            V[] constants = defaultValue.getDeclaringClass().getEnumConstants();
            String allowed = Arrays.stream(constants).map(Enum::name).collect(Collectors.joining(", "));
            return add(new EnumValue<>(path(path), defaultValue, note("Allowed Values: " + allowed), constants));
        }

        /** The element supplier is what a config screen adds; the stand-in has none. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ListValue<>(path(path), defaultValue, comment, elementValidator));
        }

        public ModConfigSpec build() {
            if (!section.isEmpty()) {
                throw new IllegalStateException("Missing pop() for section " + section);
            }
            return new ModConfigSpec(values, sectionComments);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> check;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.check = check;
        }

        @Override
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return value;
        }

        Object defaultRaw() {
            return defaultValue;
        }

        /** The value written back for a bad one. */
        Object correct(Object raw) {
            return defaultRaw();
        }

        @SuppressWarnings("unchecked")
        void accept(Object raw) {
            value = raw instanceof List<?> list ? (T) List.copyOf(list) : (T) raw;
        }
    }

    /** A list keeps its valid elements; it falls back to the default when it is no list or none is valid. */
    private static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;

        ListValue(List<String> path, List<? extends T> defaultValue, String comment, Predicate<Object> elementValidator) {
            super(path, defaultValue, comment, raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator));
            this.elementValidator = elementValidator;
        }

        @Override
        Object correct(Object raw) {
            List<?> kept = raw instanceof List<?> list ? list.stream().filter(elementValidator).toList() : List.of();
            return kept.isEmpty() ? defaultRaw() : kept;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue, String comment, Predicate<Object> check) {
            super(path, defaultValue, comment, check);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, String comment, Predicate<Object> check) {
            super(path, defaultValue, comment, check);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue, String comment, Predicate<Object> check) {
            super(path, defaultValue, comment, check);
        }

        @Override
        void accept(Object raw) {
            super.accept(((Number) raw).doubleValue());
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final T[] constants;

        EnumValue(List<String> path, T defaultValue, String comment, T[] constants) {
            super(path, defaultValue, comment, raw -> raw instanceof String name
                && Arrays.stream(constants).anyMatch(constant -> constant.name().equalsIgnoreCase(name)));
            this.constants = constants;
        }

        @Override
        Object defaultRaw() {
            return ((Enum<?>) super.defaultRaw()).name();
        }

        @Override
        void accept(Object raw) {
            super.accept(Arrays.stream(constants).filter(constant -> constant.name().equalsIgnoreCase((String) raw)).findFirst().orElseThrow());
        }
    }
}

// Stand-in of the host (Minecraft 1.21.1): the properties of a block's states, sorted by name.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;

    private StateDefinition(List<Property<?>> properties) {
        this.properties = List.copyOf(properties);
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public Property<?> getProperty(String name) {
        return properties.stream().filter(property -> property.getName().equals(name)).findFirst().orElse(null);
    }

    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        /**
         * Adds with no checks, unlike Minecraft, whose builder throws on a duplicate property name
         * or a property with fewer than two values.
         */
        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added) properties.add(property);
            return this;
        }

        public StateDefinition<O, S> create() {
            properties.sort(Comparator.comparing(Property::getName));
            return new StateDefinition<>(properties);
        }
    }
}

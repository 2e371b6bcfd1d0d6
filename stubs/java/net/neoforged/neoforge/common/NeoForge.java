// Stand-in of the host (NeoForge 21.1): the game event bus, which refuses mod-bus events as NeoForge's does.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
        .setExceptionHandler((bus, event, listeners, index, error) ->
            System.err.println("Exception posting " + event.getClass().getName() + " to " + listeners[index] + ": " + error))
        .classChecker(type -> {
            if (IModBusEvent.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type.getName() + " is a mod-bus event (IModBusEvent) and cannot be listened to on the game bus NeoForge.EVENT_BUS");
            }
        })
        .build();
}

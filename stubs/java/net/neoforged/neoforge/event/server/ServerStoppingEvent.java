// Stand-in of the host (NeoForge 21.1): the server is about to stop (game bus).
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStoppingEvent extends Event {
}

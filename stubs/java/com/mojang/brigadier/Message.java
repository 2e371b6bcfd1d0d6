// Stand-in of the host (Brigadier): a text carried by command errors.
package com.mojang.brigadier;

public interface Message {
    String getString();
}

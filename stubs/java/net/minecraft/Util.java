// Stand-in of the host (Minecraft 1.21.1): assorted helpers.
package net.minecraft;

import java.util.List;
import net.minecraft.util.RandomSource;

public class Util {
    /** Fisher–Yates shuffle in place with the given random source. */
    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            list.set(i, list.set(j, list.get(i)));
        }
    }

}

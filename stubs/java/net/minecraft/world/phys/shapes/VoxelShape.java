// Stand-in of the host (Minecraft 1.21.1): block shapes, kept as a list of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public double max(Direction.Axis axis) {
        return boxes.stream().mapToDouble(box -> axis.choose(box.maxX, box.maxY, box.maxZ)).max().orElse(Double.NEGATIVE_INFINITY);
    }

    public List<AABB> toAabbs() {
        return boxes;
    }
}

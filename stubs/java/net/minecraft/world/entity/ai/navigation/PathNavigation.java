// Stand-in of the host (Minecraft 1.21.1): ground navigation: an A* search over standable blocks (a free body
// space over solid ground; one block up, up to three down) and walking the found path at the mob's speed.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PathNavigation {
    private static final int MAX_DROP = 3;
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    /**
     * A path from the mob's block towards the target, ending within {@code accuracy} blocks (Manhattan) of it, or
     * at the closest block reached when the search (follow range, 32 nodes a block of it) runs out. Null off ground.
     */
    public Path createPath(BlockPos target, int accuracy) {
        // Only ground counts here; the host's ground navigation also plans in liquid or while
        // riding.
        if (!mob.onGround()) return null;
        BlockPos from = mob.blockPosition();
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        // The search gets 32 visited nodes per block of follow range here; the host's path finder
        // allows 16.
        int budget = (int) (range * 32.0);
        int height = bodyHeight();
        Node start = new Node(from.getX(), from.getY(), from.getZ());
        Map<Long, Node> seen = new HashMap<>();
        seen.put(BlockPos.asLong(start.x, start.y, start.z), start);
        PriorityQueue<Open> open = new PriorityQueue<>(Comparator.comparingDouble(Open::f));
        open.add(new Open(start, distance(start, target)));
        Node best = start;
        while (!open.isEmpty() && budget-- > 0) {
            Node node = open.poll().node();
            if (node.closed) continue;
            node.closed = true;
            if (distance(node, target) < distance(best, target)) best = node;
            if (Math.abs(node.x - target.getX()) + Math.abs(node.y - target.getY()) + Math.abs(node.z - target.getZ()) <= accuracy) {
                best = node;
                break;
            }
            for (Node next : neighbours(node, height)) {
                if (Math.abs(next.x - start.x) > range || Math.abs(next.z - start.z) > range) continue;
                Node known = seen.computeIfAbsent(BlockPos.asLong(next.x, next.y, next.z), key -> next);
                // No per-block malus is added here; the host's walk evaluator raises costs for
                // blocks such as water or fire.
                float cost = node.g + 1.0F + Math.abs(next.y - node.y) * 0.5F;
                if (known.closed || known != next && cost >= known.g) continue;
                known.g = cost;
                known.cameFrom = node;
                open.add(new Open(known, cost + distance(known, target)));
            }
        }
        List<Node> nodes = new ArrayList<>();
        for (Node node = best; node != null; node = node.cameFrom) nodes.addFirst(node);
        return new Path(nodes);
    }

    private List<Node> neighbours(Node node, int height) {
        List<Node> found = new ArrayList<>();
        // Only the four straight neighbours are tried; the host's walk evaluator adds diagonal
        // steps.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            int x = node.x + direction.getStepX();
            int z = node.z + direction.getStepZ();
            if (clear(x, node.y + 1, z, height) && ground(x, node.y, z) && free(node.x, node.y + height, node.z)) {
                found.add(new Node(x, node.y + 1, z));
                continue;
            }
            for (int y = node.y; y >= node.y - MAX_DROP && clear(x, y, z, height); y--) {
                if (ground(x, y - 1, z)) {
                    found.add(new Node(x, y, z));
                    break;
                }
            }
        }
        return found;
    }

    private int bodyHeight() {
        return Math.max(1, Mth.ceil(mob.getBbHeight()));
    }

    private boolean standable(Node node) {
        return clear(node.x, node.y, node.z, bodyHeight()) && ground(node.x, node.y - 1, node.z);
    }

    private boolean clear(int x, int y, int z, int height) {
        for (int i = 0; i < height; i++) {
            if (!free(x, y + i, z)) return false;
        }
        return true;
    }

    private boolean free(int x, int y, int z) {
        return shape(x, y, z).isEmpty();
    }

    /** Solid to stand on, and no higher than a block (fences and walls are not). */
    private boolean ground(int x, int y, int z) {
        VoxelShape shape = shape(x, y, z);
        return !shape.isEmpty() && shape.max(Direction.Axis.Y) <= 1.0;
    }

    private VoxelShape shape(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        return level.getBlockState(pos).getCollisionShape(level, pos);
    }

    private static float distance(Node node, BlockPos target) {
        return (float) Math.sqrt(target.distSqr(node.asBlockPos()));
    }

    public boolean moveTo(Path path, double speedModifier) {
        if (path == null || path.getNodeCount() == 0) {
            this.path = null;
            return false;
        }
        this.path = path;
        this.speedModifier = speedModifier;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        return moveTo(createPath(x, y, z, 1), speedModifier);
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public boolean isInProgress() {
        return !isDone();
    }

    public void stop() {
        path = null;
    }

    /**
     * Walks towards the next node at movement speed times the speed modifier (blocks a tick), facing the way it
     * goes; steps up once in the node's column. A node no longer standable ends the walk.
     */
    public void tick() {
        if (isDone()) return;
        Node next = path.getNextNode();
        if (!standable(next)) {
            stop();
            return;
        }
        double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        double dx = next.x + 0.5 - mob.getX();
        double dz = next.z + 0.5 - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double x = next.x + 0.5;
        double z = next.z + 0.5;
        if (distance > speed) {
            x = mob.getX() + dx / distance * speed;
            z = mob.getZ() + dz / distance * speed;
        } else {
            path.advance();
        }
        boolean inColumn = Mth.floor(x) == next.x && Mth.floor(z) == next.z;
        // The mob is placed directly, with no collision, gravity or move control; the host sets
        // the move control's wanted position and lets the mob's own movement reach it.
        mob.setPos(x, inColumn ? Math.max(mob.getY(), next.y) : mob.getY(), z);
        if (distance > 1.0E-4) {
            float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
            mob.setYRot(yaw);
            mob.setYBodyRot(yaw);
        }
    }

    private record Open(Node node, float f) {
    }
}

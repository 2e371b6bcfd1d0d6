// Stand-in of the host (Minecraft 1.21.1): the nodes of a found path and how far along it a mob is.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;

    public Path(List<Node> nodes) {
        this.nodes = List.copyOf(nodes);
    }

    public Node getEndNode() {
        return nodes.isEmpty() ? null : nodes.getLast();
    }

    public Node getNextNode() {
        return nodes.get(nextNodeIndex);
    }

    public void advance() {
        nextNodeIndex++;
    }

    public boolean isDone() {
        return nextNodeIndex >= nodes.size();
    }

    public int getNodeCount() {
        return nodes.size();
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A basic graph data structure for storing nodes and directed edges.
 * <p>
 * Each node of type {@link T} is represented in a directed graph.
 * Each node can contain N edges associate with other nodes of type {@link T}.
 * <p>
 * The class also implements {@link DirectedGraph#topologicalSort} method which will perform a
 * topological sort on all of the nodes in the graph. A topological sort results in a list of
 * nodes where each node is ordered before any other nodes which it has an edge pointing to.
 *
 * @param <T> The type of nodes contained in this directed graph
 */
public final class DirectedGraph<T> {

    /**
     * Pool of lists used as values in the {@link DirectedGraph#adjacency} map.
     * This pool is used to save allocation overhead.
     */
    public final ObjectPool<ArrayList<T>> listPool = new SimpleObjectPool<ArrayList<T>>(10);

    /**
     * Adjacency list.
     */
    public final IndexedArrayMap<T, ArrayList<T>> adjacency = new IndexedArrayMap<>();

    /**
     * List of visited nodes. Contents are invalidated on every call to
     * {@link DirectedGraph#topologicalSort}
     */
    public final ArrayList<T> sortedResult = new ArrayList<>();

    /**
     * Used as a temporary data structure during the depth-first search initiated in
     * {@link DirectedGraph#visitNode}.
     */
    public final HashSet<T> visited = new HashSet<>();

    /**
     * Removes all nodes and edges from the graph.
     */
    public void clear() {
        // Edge lists go back to the pool before the map is cleared; nodes without edges hold null
        // and are skipped.
        final int count = adjacency.size();
        for (int i = 0; i < count; i++) {
            ArrayList<T> list = adjacency.valueAt(i);
            if (list != null) {
                recycleList(list);
            }
        }
        adjacency.clear();
    }

    /**
     * Add a node to the graph.
     *
     * @param node The node to add.
     */
    public void addNode(T node) {
        if (!adjacency.containsKey(node)) {
            // A node without edges maps to null; its list is allocated on the first addEdge.
            adjacency.put(node, null);
        }
    }

    /**
     * Add an edge between two nodes in the graph. Both nodes must be added to the graph
     * before adding an edge between them.
     *
     * @param node The parent node to add an edge to.
     * @param edge The child node to add an edge to.
     */
    public void addEdge(T node, T edge) {
        // Both nodes should have been added to the graph already.
        if (!adjacency.containsKey(node) || !adjacency.containsKey(edge)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before"
                    + " being added as an edge");
        }

        ArrayList<T> neighbors = adjacency.get(node);
        if (neighbors == null) {
            neighbors = obtainList();
            adjacency.put(node, neighbors);
        }
        // Duplicate edges are not filtered, so the same child is stored and visited again.
        neighbors.add(edge);
    }

    /**
     * Depth-first search visit of the node.
     *
     * @param node The node to visit.
     */
    public final void visitNode(T node, ArrayList<T> sortedResult,
                           HashSet<T> visited) {
        // If we have already visited and processed this node, we don't need to handle it again.
        if (sortedResult.contains(node)) {
            return;
        }

        if (visited.contains(node)) {
            // Canary to ensure the graph does not have any cyclic dependencies.
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(node);

        // If this node has any edges, visit them all.
        final ArrayList<T> neighbors = adjacency.get(node);
        if (neighbors != null) {
            final int size = neighbors.size();
            for (int i = 0; i < size; i++) {
                // Recursion depth equals the longest path, so very long chains can overflow the
                // stack.
                visitNode(neighbors.get(i), sortedResult, visited);
            }
        }

        // Since all of this node's dependencies have been visited, we can remove it from "visited".
        visited.remove(node);
        // Finally, add yourself. Because all your dependencies have been added, you should be
        // after them in the sorted result.
        sortedResult.add(node);
    }

    /**
     * Empties the input ArrayList & caches it in the pool of ArrayList's
     */
    public final void recycleList(ArrayList<T> list) {
        list.clear();
        listPool.release(list);
    }

    public final ArrayList<T> obtainList() {
        // acquire yields null when the pool is empty, and a fresh list is created then.
        ArrayList<T> list = listPool.acquire();
        return (list != null) ? list : new ArrayList<>();
    }

    /**
     * Determine whether or not this graph contains the specified node.
     *
     * @param node The node to check.
     * @return True if the node is contained in the graph.
     */
    public boolean containsNode(T node) {
        return adjacency.containsKey(node);
    }

    /**
     * Performs a topological sort on the directed graph using a depth-first search. This will
     * populate the return list with a list of nodes in a topological order.
     */
    public ArrayList<T> topologicalSort() {
        // Returns the shared sortedResult list; the next call clears and refills it, so keep a
        // copy if needed. Each node ends up after the nodes its edges point to. A cycle throws and
        // leaves the list partly filled.
        sortedResult.clear();
        visited.clear();

        final int size = adjacency.size();
        for (int i = 0; i < size; i++) {
            T node = adjacency.keyAt(i);
            visitNode(node, sortedResult, visited);
        }
        return sortedResult;
    }

    @SuppressWarnings("WeakerAccess")
    public List getEdges(T node) {
        // Returns the live list, or null for unknown nodes and nodes without edges.
        return adjacency.get(node);
    }

    /**
     * Scans every node and returns those with an edge to node, or null rather than an empty list
     * when there are none.
     */
    public List<T> getDependents(T node) {
        ArrayList<T> result = null;
        final int count = adjacency.size();
        for (int i = 0; i < count; i++) {
            ArrayList<T> edges = adjacency.valueAt(i);
            if (edges != null && edges.contains(node)) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(adjacency.keyAt(i));
            }
        }
        return result;
    }

    /**
     * True if any node has an edge pointing to node.
     */
    public boolean isDependency(T node) {
        final int count = adjacency.size();
        for (int i = 0; i < count; i++) {
            ArrayList<T> edges = adjacency.valueAt(i);
            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }
}

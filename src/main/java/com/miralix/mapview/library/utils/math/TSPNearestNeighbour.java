/*
 * Orders the nodes of a square cost matrix by a greedy walk from node 0. From the node on top of a
 * stack, the walk moves to the cheapest unvisited neighbour; when none is left, it pops back and
 * tries again from the node before. The result lists the nodes in first-visit order, and nodes not
 * reachable from node 0 are left out.
 */
package com.miralix.mapview.library.utils.math;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Solve TSP using Nearest Neighbour
 */
public class TSPNearestNeighbour {
    /**
     * Marks a missing edge, since a cost of Float.MAX_VALUE is never taken.
     */
    private static final float INF = Float.MAX_VALUE;
    private Deque<Integer> stack = new ArrayDeque<Integer>();
    private List<Integer> list = new ArrayList<Integer>();

    private static class TSPNearestNeighbourHolder {
        private static TSPNearestNeighbour instance = new TSPNearestNeighbour();
    }

    public static TSPNearestNeighbour getInstance() {
        return TSPNearestNeighbourHolder.instance;
    }

    public List<Integer> tsp(float[][] c) {
        boolean[] v = new boolean[c[0].length];
        Integer currentCity;
        Integer nCity = 0;
        float nCost;
        boolean ncFound;
        int nC = c[0].length;
        list = new ArrayList<Integer>();
        currentCity = 0;
        v[currentCity] = true;
        stack.push(currentCity);
        list.add(currentCity);
        while (!stack.isEmpty()) {
            ncFound = false;
            currentCity = stack.peek();
            nCost = INF;
            for (int i = 0; i < nC; i++) {
                // The strict comparison keeps the lowest index among equal costs; e.g. costs 5, 3,
                // 3 at indices 1 to 3 pick index 2.
                if ((c[currentCity][i] < INF) && (v[i] == false) && (nCost > c[currentCity][i])) {
                    nCost = c[currentCity][i];
                    nCity = i;
                    ncFound = true;
                }
            }
            if (ncFound == true) {
                v[nCity] = true;
                stack.push(nCity);
                list.add(nCity);
            } else {
                // At a dead end, the walk drops back to the previous node, so it ends once node 0
                // itself has nothing left.
                stack.pop();
            }
        }
        return list;
    }
}

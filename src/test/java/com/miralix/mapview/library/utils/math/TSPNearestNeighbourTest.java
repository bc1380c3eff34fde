/*
 * Checks the tours that TSPNearestNeighbour returns, through getInstance, against cost matrices
 * whose greedy paths are traced by hand.
 */
package com.miralix.mapview.library.utils.math;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TSPNearestNeighbourTest {

    @Test
    public void eachCallReturnsItsOwnNearestNeighbourTour() {
        TSPNearestNeighbour tsp = TSPNearestNeighbour.getInstance();
        float[][] four = {{0, 2, 9, 10}, {1, 0, 6, 4}, {15, 7, 0, 8}, {6, 3, 12, 0}};
        // From 0 the cheapest city is 1 (cost 2). From 1 the cheapest unvisited city is 3 (cost 4,
        // against 6 for city 2). Only 2 is left after that.
        assertEquals(Arrays.asList(0, 1, 3, 2), tsp.tsp(four));

        float[][] three = {{0, 5, 1}, {5, 0, 2}, {1, 2, 0}};
        // From 0, city 2 costs 1 and city 1 costs 5, so the tour goes to 2 and then to 1.
        assertEquals(Arrays.asList(0, 2, 1), tsp.tsp(three));
    }

    @Test
    public void unreachableCitiesAreLeftOut() {
        float inf = Float.MAX_VALUE;
        float[][] costs = {{0, 4, inf}, {4, 0, inf}, {inf, inf, 0}};
        // City 2 costs Float.MAX_VALUE from both other cities, so it is never chosen and the tour
        // stops after 1.
        assertEquals(Arrays.asList(0, 1), TSPNearestNeighbour.getInstance().tsp(costs));
    }
}

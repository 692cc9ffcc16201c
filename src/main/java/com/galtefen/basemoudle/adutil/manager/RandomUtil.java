/*
 * Keeps one shared Random so that calls don't each create and seed a new one.
 */
package com.galtefen.basemoudle.adutil.manager;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * @return a whole number from 1 to n
     */
    public static int getRandom(int n) {
        // nextInt(n) gives 0 through n-1, so n must be positive; for n 3 the result is 1, 2 or 3.
        return RANDOM.nextInt(n) + 1;
    }
}

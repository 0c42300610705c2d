/*
 * Builds a string of exactly maxLength characters. Each character is a digit or a lowercase
 * letter, with the two kinds equally likely.
 */
package com.evrenor.library.util;

import java.util.Random;

public class RandomUtils {

    public static String randomString(int maxLength) {
        StringBuilder sb = new StringBuilder();
        Random ran1 = new Random();
        Random ran2 = new Random();
        // A maxLength of zero or less returns an empty string.
        for (int i = 0; i < maxLength; i++) {
            switch (ran1.nextInt(2)) {
                case 0:
                    sb.append(ran2.nextInt(10));
                    break;
                case 1:
                    // Adds 0 to 25 to 'a', giving a letter from a to z.
                    sb.append((char) (ran2.nextInt(26) + 'a'));
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

}

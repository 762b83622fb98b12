package com.lordemex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The lunar date SceneActivity shows next to the Gregorian date.
 */
public class LunarTest {

    private static String lunar(int year, int month, int day) {
        return new Lunar(new GregorianCalendar(year, month - 1, day, 15, 30)).toString();
    }

    @Test
    public void newYearAndLastMonthOfTheYear() {
        assertEquals("正月初一", lunar(2024, 2, 10));
        // The day before is the 30th of the 12th month of the previous lunar year.
        assertEquals("腊月三十", lunar(2024, 2, 9));
        assertEquals("腊月初八", lunar(2025, 1, 7));
        assertEquals("冬月十一", lunar(2024, 12, 11));
    }

    @Test
    public void leapMonthFollowsItsOrdinaryMonth() {
        // 2023 has a leap 2nd month (2023-03-22 .. 2023-04-19); the 3rd month follows it.
        assertEquals("二月三十", lunar(2023, 3, 21));
        assertEquals("闰二月初一", lunar(2023, 3, 22));
        assertEquals("闰二月廿九", lunar(2023, 4, 19));
        assertEquals("三月初一", lunar(2023, 4, 20));
    }
}

/*
 * Checks that getListPicture orders pages by file name, not by when they were written. It also
 * checks that a story folder that does not exist yields an empty list instead of an error.
 */
package com.CymeFen.instastorymaker;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContainsTest {

    @Test
    public void listPictureIsOldestFirstAndEmptyForMissingFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Written out of order, so the expected list can only come out through a sort by name.
        String newest = Pages.write(context, "Trip", "1700000003000");
        String oldest = Pages.write(context, "Trip", "1700000001000");
        String middle = Pages.write(context, "Trip", "1700000002000");

        assertEquals(Arrays.asList(oldest, middle, newest), Contains.getListPicture(context, "Trip"));
        assertTrue(Contains.getListPicture(context, "Nothing yet").isEmpty());
    }
}

package com.velvevo.sdk.standard.xml;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductIDUtilTest {

    @Test
    public void mapsTheGamesProductIdToTheChannels() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("titan_gold_300", ProductIDUtil.getProductID(context, "2"));
        // an ID the list does not name stays as it is
        assertEquals("99", ProductIDUtil.getProductID(context, "99"));
    }
}

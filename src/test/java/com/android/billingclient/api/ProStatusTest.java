package com.android.billingclient.api;

import android.content.Context;

import com.bumptech.glide.load.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import unnamed.VipStatusUpdater;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Pro and ads as the app derives them from the purchases the store reports. Lives in the billing
 * package only to make purchases, which the stand-in allows to test code alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ProStatusTest {

    @Test
    public void purchasesDecideProAndAds() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing bought: no Pro, ads shown.
        new VipStatusUpdater(context, Collections.<Purchase>emptyList()).run();
        assertFalse(f.g(context));
        assertTrue(f.a(context));

        // The half-price permanent VIP counts as the permanent one: Pro, and no ads.
        new VipStatusUpdater(context, Arrays.asList(
                new Purchase("photogridmaker.photocollagemaker.photogrid.vip.permanent_half"))).run();
        assertTrue(f.g(context));
        assertFalse(f.a(context));

        // A purchase list without it takes Pro away again; a null list leaves it as it is.
        new VipStatusUpdater(context, Collections.<Purchase>emptyList()).run();
        new VipStatusUpdater(context, null).run();
        assertFalse(f.g(context));
    }
}

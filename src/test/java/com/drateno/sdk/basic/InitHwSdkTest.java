/*
 * Checks HuaweiBasicAdapter.initHwSdk against the JosAppsClient double, where failNextInit arms
 * one failure code for the next init. Each test builds fresh adapters, and every outcome is
 * recorded as "code msg". Once an adapter has succeeded, later calls answer "already init
 * success."; after a failure they answer "already init fail."; certain failure codes still end in
 * Success.
 */
package com.drateno.sdk.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.huawei.hms.jos.JosAppsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitHwSdkTest {

    private final List<String> results = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Yodo1ResultCallback record() {
        // A null message is printed as "null", which is why expectations read "Success null".
        return (code, msg) -> results.add(code + " " + msg);
    }

    @Test
    public void activityCreateInitsAndACallWithin60sGetsTheKeptResult() {
        HuaweiBasicAdapter adapter = new HuaweiBasicAdapter();
        // onActivityCreate already runs the init, so the explicit call only receives the kept
        // success result.
        adapter.onActivityCreate(activity);
        adapter.initHwSdk(activity, record());
        assertEquals("[Success already init success.]", results.toString());
    }

    @Test
    public void protocolFailuresRetryAndOtherFailuresAnswerFailed() {
        // Each of these codes is armed once on a fresh adapter, and each call is still expected to
        // report Success.
        for (int code : new int[]{7401, 7400, 907135003}) {
            JosAppsClient.failNextInit(code);
            new HuaweiBasicAdapter().initHwSdk(activity, record());
        }
        HuaweiBasicAdapter adapter = new HuaweiBasicAdapter();
        // Code 5 gives "Failed null" on the first call; the second call on the same adapter gets
        // the kept failure.
        JosAppsClient.failNextInit(5);
        adapter.initHwSdk(activity, record());
        adapter.initHwSdk(activity, record());
        assertEquals("[Success null, Success null, Success null, Failed null, Failed already init fail.]",
                results.toString());
    }

    @Test
    public void failure30FinishesTheActivityAndAnswersQueuedCallbacksFailed() {
        HuaweiBasicAdapter adapter = new HuaweiBasicAdapter();
        // Failure code 30 also finishes the activity, and the queued second call is answered with
        // the kept failure.
        JosAppsClient.failNextInit(30);
        adapter.initHwSdk(activity, record());
        adapter.initHwSdk(activity, record());
        assertTrue(activity.isFinishing());
        assertEquals("[Failed null, Failed already init fail.]", results.toString());
    }
}

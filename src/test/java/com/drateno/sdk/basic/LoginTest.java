package com.drateno.sdk.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.example.GameActivity;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.huawei.hms.support.account.AccountAuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginReachesOnLoginWithTheSignedInPlayer() {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Yodo1Builder.getInstance().init(activity);
        AccountAuthManager.setSignedInAccount(null);
        final List<String> logins = new ArrayList<>();
        ChannelAdapterFactory.getInstance().getChannelAdapter("HW").getAccountAdapter().login(activity, false, "", new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String sign, String playerId, String playerName) {
                logins.add(playerId + "/" + playerName);
            }

            @Override
            public void onFailed(int resultCode, int errorCode, String message) {
                logins.add("failed " + errorCode);
            }
        });
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(page);
        assertEquals(40000, page.requestCode);
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"openId\":\"p1\",\"displayName\":\"Ann\"}"));
        assertEquals("[p1/Ann]", logins.toString());
        assertEquals("p1", HwPlayerInfo.playerId);
    }
}

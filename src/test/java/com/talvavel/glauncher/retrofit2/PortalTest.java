package com.talvavel.glauncher.retrofit2;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.talvavel.glauncher.retrofit2.api.WelcomeApi;
import com.talvavel.glauncher.retrofit2.entity.ResultEntity;
import com.talvavel.glauncher.retrofit2.factory.ApiFactory;
import com.talvavel.glauncher.retrofit2.helper.LoginHelper;
import com.talvavel.glauncher.retrofit2.helper.WelcomeHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;

import portal.PortalServer;

/** The portal calls against the stand-in server of stubs/portal on loopback. */
public class PortalTest {

    private static PortalServer server;

    @BeforeClass
    public static void startPortal() throws IOException {
        server = new PortalServer(0, "demo", "secret");
        System.setProperty(ApiFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start() + "/");
    }

    @AfterClass
    public static void stopPortal() {
        server.stop();
    }

    @Test
    public void loginSucceedsOnlyWithTheRightPassword() {
        ResultEntity ok = LoginHelper.getLoginApi().login("demo", "secret").blockingFirst();
        assertEquals(0, ok.getCode());
        assertEquals(1, ok.getData().getAsInt());
        assertEquals(1, LoginHelper.getLoginApi().login("demo", "wrong").blockingFirst().getCode());
    }

    @Test
    public void updateDownTimesCountsPerApp() {
        WelcomeApi api = WelcomeHelper.getWelcomeApi();
        assertEquals(1, api.updateDownTimes(7).blockingFirst().getData().getAsInt());
        assertEquals(2, api.updateDownTimes(7).blockingFirst().getData().getAsInt());
        assertEquals(1, api.updateDownTimes(8).blockingFirst().getData().getAsInt());
    }

    @Test
    public void savedDeviceIsWhatApkUseReturns() throws IOException {
        WelcomeApi api = WelcomeHelper.getWelcomeApi();
        String ip = api.getIpAddress(0).execute().body().get("query").getAsString();
        assertEquals("127.0.0.1", ip);
        ResultEntity saved = api.saveOttInfo("demo", "live", "Box", "9", "SN-42", "2G", "16G", "aa:bb", "cc:dd", ip,
                "Germany", "DE", "Berlin", "Berlin", "52.5", "13.4", "Europe/Berlin").execute().body();
        assertEquals(0, saved.getCode());

        JsonObject device = api.getApkUse(1).blockingFirst().getData().getAsJsonObject();
        assertEquals("SN-42", device.get("serialNumber").getAsString());
        assertEquals("Europe/Berlin", device.get("timezone").getAsString());
        assertEquals(1, api.getApkUse(2).blockingFirst().getCode());
    }
}

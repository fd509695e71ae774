package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The jobs of news, Twitter, notes and the notification center, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class NewsJobsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl());
        System.setProperty(BackendServer.TWITTER_URL_PROPERTY, server.twitterUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(RpcApiClient.SERVER_URL_PROPERTY);
        System.clearProperty(BackendServer.TWITTER_URL_PROPERTY);
    }
}

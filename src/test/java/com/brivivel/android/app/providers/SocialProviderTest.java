/*
 * Tests how SocialProvider gets, stores, reuses and drops its session, with a new BackendServer on
 * a free port for each test. All providers built in one test share a single PersistenceManager
 * over the "application" preferences, so a newly built provider acts like the app after a restart.
 * Checks cover the device and session ids stored on first use, login, logout and password reset
 * updating the stored session, and server errors arriving as JsonRpcException with the server's
 * message, including on the errors stream.
 */
package com.brivivel.android.app.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * The session flow of SocialProvider against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialProviderTest {

    private BackendServer server;
    private SharedPreferences preferences;
    private PersistenceManager persistence;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // Each provider built in a test reads and writes this same file, which is what lets
        // sessions survive a new provider.
        preferences = context.getSharedPreferences("application", Context.MODE_PRIVATE);
        persistence = new PersistenceManager(preferences);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(RpcApiClient.SERVER_URL_PROPERTY);
    }

    /** Built as the app stage component builds it. */
    private SocialProvider socialProvider(boolean single, String eventId) {
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A plain OkHttpClient with no interceptor is used, so every call here reaches the server.
        SocialProvider provider = new SocialProvider(server.appId(), server.apiKey(), eventId, single,
                new RpcApiClient(new OkHttpClient(), mapper), persistence);
        AccessManager accessManager = new AccessManager(preferences);
        SocialProvider_MembersInjector.create(() -> accessManager, RuntimeEnvironment::getApplication)
                .injectMembers(provider);
        return provider;
    }

    @Test
    public void newDeviceGetsASessionThatLaterCallsCarry() {
        // The first call on an empty store must leave both a device id and a session id behind.
        assertNotNull(socialProvider(true, null).eventList().toBlocking().first());
        String device = persistence.getDeviceId();
        String session = persistence.getSessionId();
        assertNotNull(device);
        assertNotNull(session);

        // after a restart the stored session is used again: no new device, no new session
        assertNotNull(socialProvider(true, null).hubSettings().toBlocking().first());
        assertNotNull(socialProvider(true, null).attendeeAll(null).toBlocking().first());
        // Unchanged ids after two more providers show the stored session was sent again rather
        // than a new device being registered.
        assertEquals(device, persistence.getDeviceId());
        assertEquals(session, persistence.getSessionId());
    }

    @Test
    public void loginWithAWrongPasswordFails() {
        try {
            // An RPC error reply surfaces as a JsonRpcException thrown from the blocking first()
            // call.
            socialProvider(true, null).login("test@brivivel.example", "wrong").toBlocking().first();
            fail("logged in with a wrong password");
        } catch (JsonRpcException e) {
            assertEquals("Wrong login or password", e.mRpcError.message);
        }
    }

    @Test
    public void permissionDeniedReachesTheErrorsStream() {
        // Not running as a single-event app, and naming an event the server does not give this
        // app, makes the call fail with "Permission denied".
        SocialProvider provider = socialProvider(false, "not-this-apps-event");
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Subscribed before the failing call so its error is seen. The list is a
        // CopyOnWriteArrayList because the stream may emit on another thread.
        provider.errors().subscribe(errors::add);
        try {
            provider.eventList().toBlocking().first();
            fail("an event of another app was served");
        } catch (JsonRpcException expected) {
            // also on the errors stream
        }
        // Exactly one entry shows the error was reported once on the stream, besides being thrown.
        assertEquals(1, errors.size());
        assertEquals("Permission denied", ((JsonRpcException) errors.get(0)).mRpcError.message);
    }

    @Test
    public void loginStoresTheSessionAndLogoutClearsIt() throws Exception {
        SocialProvider provider = socialProvider(true, null);
        String session = provider.login("test@brivivel.example", "secret").toBlocking().first().session;
        assertEquals(session, persistence.getSessionId());
        assertNotNull(provider.myProfile().toBlocking().first());

        provider.logout().toBlocking().first();
        assertNull(persistence.getSessionId());
        // Logout drops only the session; the device id stays, so the next call can reuse the same
        // device.
        assertNotNull(persistence.getDeviceId());
        // the next call restores an anonymous session for the same device
        assertTrue(provider.eventList().toBlocking().first() != null);
        assertNotNull(persistence.getSessionId());

        // a password reset with a login stores the new session, as a login does
        provider.profileResetPasswordEmail("test@brivivel.example").toBlocking().first();
        // Any token works, since this server was started for this test and got only the one reset
        // request above.
        String token = stateResetTokens().keySet().iterator().next();
        String reset = provider.profileResetPasswordAndLogin(token, "secret2", "test@brivivel.example").toBlocking().first().session;
        assertEquals(reset, persistence.getSessionId());
    }

    /** The stand-in's reset tokens (token: profile id), as the mail it sends would carry them. */
    private java.util.Map<String, String> stateResetTokens() throws Exception {
        // Reads the server's private state field and its resetTokens map by reflection; renaming
        // either field breaks this helper.
        java.lang.reflect.Field state = BackendServer.class.getDeclaredField("state");
        state.setAccessible(true);
        java.lang.reflect.Field tokens = state.get(server).getClass().getDeclaredField("resetTokens");
        tokens.setAccessible(true);
        return (java.util.Map<String, String>) tokens.get(state.get(server));
    }
}

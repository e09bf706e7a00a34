/*
 * Tests the update-channel gRPC SDK against an UpdateChannelServer started on a local port before
 * each test. The server is seeded with four releases on "stable", one product and one product
 * instance. One path goes through UnityGameActivity: its intent extras carry host, port, channel
 * and current version, and its RecordingUnityCallbacks collect what the bridge hands back. Its
 * AsyncTask work waits in a PausedExecutorService until it is run explicitly, after which the main
 * looper is idled. The other tests call ChannelGrpcClient and CatalogGrpcClient directly and shut
 * their channels down in finally blocks.
 */
package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.google.protobuf.Timestamp;
import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.product.CatalogGrpcClient;
import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.update.ChannelGrpcClient;
import com.obrelia.stubs.unity.RecordingUnityCallbacks;
import com.obrelia.stubs.unity.UnityGameActivity;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.util.ArrayList;
import java.util.List;

import mcpp.hwid.ProductOuterClass.Product;
import mcpp.hwid.ProductOuterClass.ProductInstance;
import mcpp.product.CatalogOuterClass.UpdateDynamicInstanceFieldReq.Action;
import mcpp.stubs.UpdateChannelServer;
import mcpp.update.ChannelOuterClass.ReleaseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/** The update-channel SDK against the stand-in server: the Unity bridge and both clients. */
@RunWith(RobolectricTestRunner.class)
public class UpdateChannelSdkTest {
    /**
     * JUnit makes a fresh test instance for each test, so every test gets a new server and the
     * seeds do not accumulate.
     */
    private final UpdateChannelServer server = new UpdateChannelServer();
    /**
     * Holds AsyncTask work until runAll, so the test decides when the network call happens.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private int port;

    @Before
    public void seed() throws Exception {
        // Seeded out of numeric order and with 1.9 unreleased, so the next-release and listing
        // rules can be told apart from insertion order or text order.
        server.addRelease("stable", release("1.2", true));
        server.addRelease("stable", release("1.10", true));
        server.addRelease("stable", release("1.9", false));
        server.addRelease("stable", release("1.3", true));
        server.addProduct(Product.newBuilder().setToyNumber(4711).setName("Racer").build());
        server.addProductInstance("https://tag/1", "sig-1", ProductInstance.newBuilder().setTotalLaps(3).build());
        // The server picks the port; tests pass it to the clients as an int and to the game as a
        // string.
        port = server.start();
        // From here on, AsyncTasks queue on background instead of running by themselves.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private static ReleaseInfo release(String version, boolean released) {
        return ReleaseInfo.newBuilder().setVersion(version).setReleased(released)
                .setPayloadUrl("https://payloads/" + version).setSigningKey("key-" + version)
                .setSignature(ByteString.copyFromUtf8("sig-" + version)).setChecksum("sum-" + version)
                .setReleasedAt(Timestamp.newBuilder().setSeconds(1500000000L).setNanos(5)).build();
    }

    /** The example game asks UnityBridge for the release after its version, as Unity would. */
    private RecordingUnityCallbacks askFromGame(String port, String channel, String version) {
        Intent intent = new Intent()
                .putExtra(UnityGameActivity.EXTRA_HOST, "127.0.0.1")
                .putExtra(UnityGameActivity.EXTRA_PORT, port)
                .putExtra(UnityGameActivity.EXTRA_CHANNEL, channel)
                .putExtra(UnityGameActivity.EXTRA_VERSION, version);
        // setup runs the activity's lifecycle. runAll then runs the queued background work, and
        // idling the main looper delivers its result to the callbacks.
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class, intent).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return game.callbacks;
    }

    private static List<String> versions(List<ReleaseInfo> releases) {
        List<String> versions = new ArrayList<>();
        // Keeps the server's order, so the listing asserts also check order.
        for (ReleaseInfo release : releases) versions.add(release.getVersion());
        return versions;
    }

    @Test
    public void unityBridgeHandsTheNextReleaseToTheGame() {
        // From 1.2 the next released version is 1.3, since 1.9 is unreleased and 1.10 is higher by
        // number.
        List<RecordingUnityCallbacks.Release> received = askFromGame(String.valueOf(port), "stable", "1.2").received;

        assertEquals(1, received.size());
        RecordingUnityCallbacks.Release next = received.get(0);
        assertEquals("1.3", next.version);
        assertEquals("https://payloads/1.3", next.payloadUrl);
        assertEquals("key-1.3", next.signingKey);
        assertArrayEquals("sig-1.3".getBytes(), next.signature);
        assertEquals("sum-1.3", next.checksum);
        assertTrue(next.released);
        // The 5 ns of the seeded timestamp are not part of this value; releasedAt equals the
        // seconds alone.
        assertEquals(1500000000L, next.releasedAt);
    }

    @Test
    public void channelClientReturnsWhatTheServerHolds() throws Exception {
        ChannelGrpcClient client = new ChannelGrpcClient("127.0.0.1", port);
        try {
            assertEquals("stable", client.getChannel("stable").getLabel());
            // Without unreleased entries, 1.9 is dropped and the rest stay in insertion order
            // rather than being sorted.
            assertEquals(List.of("1.2", "1.10", "1.3"), versions(client.listReleases("stable", false).getReleasesList()));
            assertEquals(List.of("1.2", "1.10", "1.9", "1.3"), versions(client.listReleases("stable", true).getReleasesList()));
            assertEquals("key-1.9", client.getRelease("stable", 2, "1.9").getRelease().getSigningKey());
            // the next release is the lowest released version above the current one, by number
            assertEquals("1.10", client.nextRelease("stable", "1.3", 2).getRelease().getVersion());
            // No released version is above 1.10, so the response has no release rather than an
            // error.
            assertFalse(client.nextRelease("stable", "1.10", 2).hasRelease());
            // publishRelease answers with this fixed text instead of a result from the server.
            assertEquals("DEPRECATED METHOD", client.publishRelease("stable", "2.0", "sig", false));
        } finally {
            // In finally, so that a failed assert does not leave the channel open.
            client.shutdownChannel();
        }
    }

    @Test
    public void catalogClientReadsAndChangesWhatTheServerHolds() throws Exception {
        CatalogGrpcClient client = new CatalogGrpcClient("127.0.0.1", port, true);
        try {
            assertTrue(client.serviceStatus().getServing());
            assertEquals("Racer", client.getProduct(4711).getProduct().getName());
            assertEquals(3, client.getProductInstanceInfo("https://tag/1", "sig-1").getInstance().getTotalLaps());
            // INCREMENT adds 2 to the seeded 3 laps, and the response already carries the updated
            // count, 5.
            assertEquals(5, client.updateDynamicInstanceField("https://tag/1", Action.INCREMENT, 1, "total_laps", 2)
                    .getInstance().getTotalLaps());
            client.updateDynamicInstanceField("https://tag/1", Action.SET, 0, "num_drift", 7);
            ProductInstance stored = client.getProductInstanceInfo("https://tag/1", "sig-1").getInstance();
            // SET on num_drift leaves total_laps at 5, and the server keeps both changes for the
            // next read.
            assertEquals(5, stored.getTotalLaps());
            assertEquals(7, stored.getNumDrift());
        } finally {
            client.shutdownChannel();
        }
    }

    @Test
    public void unknownChannelAndServerDownAreErrors() throws Exception {
        ChannelGrpcClient client = new ChannelGrpcClient("127.0.0.1", port);
        try {
            // The channel "beta" was never seeded, so the call fails with NOT_FOUND and fail() is
            // not reached.
            client.nextRelease("beta", "1.0", 2);
            fail();
        } catch (StatusRuntimeException e) {
            assertEquals(Status.Code.NOT_FOUND, e.getStatus().getCode());
        } finally {
            client.shutdownChannel();
        }

        // With the server stopped, the same bridge path as in the first test must end without any
        // release reaching the game.
        server.stop();
        // the game gets no release; the task logs the failure
        assertTrue(askFromGame(String.valueOf(port), "stable", "1.2").received.isEmpty());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GetNextReleaseTask")) {
            // With |= any one matching entry is enough; the message must report the failure and
            // name gRPC's UNAVAILABLE status.
            logged |= item.msg.startsWith("NEXT RELEASE RESULT: Failed") && item.msg.contains("UNAVAILABLE");
        }
        assertTrue(logged);
    }
}

package com.nornerix.nordarel;

import android.os.Looper;

import com.nornerix.nordarel.model.TokenResponse;
import com.nornerix.nordarel.network.NetworkUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.PaymentsBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in that the tests share, and the host's part in them. */
public class TestSupport {
    public static final String ACCESS_TOKEN = "session-token";
    private static PaymentsBackend backend;

    public static synchronized PaymentsBackend backend() throws IOException {
        if (backend == null) {
            backend = new PaymentsBackend(URI.create(NetworkUtil.BASE_URL).getPort(),
                    Files.createTempDirectory("backend"), Collections.singleton(ACCESS_TOKEN));
        }
        return backend;
    }

    /** Stores the signed-in session, as the sign-in would. */
    public static void signIn(String accessToken) {
        ((MoboScanApplication) RuntimeEnvironment.getApplication()).getDaoSession().getTokenResponseDao()
                .insert(new TokenResponse(null, accessToken));
    }

    /** Runs the main looper until the condition holds, while calls to the backend go on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

}

package com.telrivel.florist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.telrivel.florist.base.PDApplication;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/** The backend stand-in for one test: answers from the data files the test writes. */
public class Server extends ExternalResource {

    public File dataDir;
    public BackendStub stub;
    /** Requests put on the app's Volley queue, and those it has finished delivering. */
    private final AtomicInteger queued = new AtomicInteger();
    private final AtomicInteger finished = new AtomicInteger();

    @Override
    protected void before() throws IOException {
        dataDir = Files.createTempDirectory("backend").toFile();
        stub = BackendStub.start(dataDir);
        PDApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.incrementAndGet();
            }
        });
    }

    @Override
    protected void after() {
        stub.stop();
    }

    /** Answers hostAndPath, e.g. "t.app.example/user/feedback", with json. */
    public void answer(String hostAndPath, String json) throws IOException {
        File file = new File(dataDir, hostAndPath + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The last request whose URL contains part, or null. */
    public BackendStub.Received last(String part) {
        List<BackendStub.Received> requests = stub.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).url.contains(part)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** How many requests whose URL contains part have arrived. */
    public long count(String part) {
        return stub.requests().stream().filter(r -> r.url.contains(part)).count();
    }

    /** Runs the main looper until condition holds, at most fifteen seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a request whose URL contains part has arrived and every request has been answered. */
    public BackendStub.Received await(String part) {
        waitFor(() -> last(part) != null && queued.get() == finished.get());
        return last(part);
    }
}

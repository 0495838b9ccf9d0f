/*
 * Checks HandlerWrapper's lifecycle with a RecordingHandler inside. Setting the server passes it
 * to the inner handler and records a parent-child "handler" relationship in the server's
 * container. handle forwards to the inner handler only after start. Replacing the handler or
 * server while started, or destroying before stop, throws IllegalStateException. Destroying after
 * stop clears both the wrapped handler and the relationship.
 */
package com.lorretec.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorretec.BaseRequest;
import com.lorretec.Container;
import com.lorretec.Server;
import com.lorretec.ServerHandler;
import com.lorretec.HandlerWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HandlerWrapperTest {

    /**
     * Catches only IllegalStateException; any other exception propagates and fails the test.
     */
    private static void expectState(Runnable call, String message) {
        try {
            call.run();
            fail();
        } catch (IllegalStateException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void startOrderForwardingServerUpdatesAndStateErrors() throws Exception {
        List<String> log = new ArrayList<>();
        Server server = new Server();
        HandlerWrapper wrapper = new HandlerWrapper() {
            @Override
            public void doStart() {
                // super.doStart() runs first, so the log shows the inner handler starting before
                // the wrapper's own line.
                super.doStart();
                log.add("wrapper started");
            }
        };
        RecordingHandler inner = new RecordingHandler(log);
        wrapper.setWrappedHandler(inner);
        wrapper.setServer(server);
        assertSame(server, inner.getServer());
        Container.Relationship relation = server.container.relationships.get(0);
        assertTrue(relation.parent == wrapper && relation.child == inner && relation.name.equals("handler"));
        assertArrayEquals(new ServerHandler[] {inner}, wrapper.getElements());

        BaseRequest request = new BaseRequest("GET", "/a");
        // Before start nothing is forwarded, so "/a" never appears in the log.
        wrapper.handle("/a", request, request, request.response);
        wrapper.start();
        wrapper.handle("/b", request, request, request.response);
        assertEquals(List.of("inner started", "wrapper started", "handled /b"), log);

        // A started wrapper refuses changes with the message "STARTED"; destroy before stop fails
        // with "!STOPPED".
        expectState(() -> wrapper.setWrappedHandler(null), "STARTED");
        expectState(() -> wrapper.setServer(new Server()), "STARTED");
        expectState(wrapper::destroy, "!STOPPED");

        // Stop must come before destroy; destroy then drops the wrapped handler and removes the
        // relationship from the server's container.
        wrapper.stop();
        assertTrue(inner.isStopped());
        wrapper.destroy();
        assertEquals(null, wrapper.wrappedHandler);
        assertTrue(server.container.relationships.isEmpty());
    }
}

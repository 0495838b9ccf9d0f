/*
 * Holds the settings and runtime parts of an HTTP client whose lifecycle its container drives.
 * doStart picks buffer kinds, primes the idle and connect timeouts, creates a default executor
 * when none is set and chooses a transport. It then starts the container and dispatches a loop
 * that ticks both timeouts. doStop shuts every destination's connections, cancels pending timeouts
 * and removes the default executor and transport, so the next start builds them again.
 */
package com.lorretec;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class HttpClientManager extends ContainerLifeCycle
    implements SourceProvider, Attributes {

   /**
    * 0 selects heap byte-array buffers throughout, 2 selects NioConnector, and any other value
    * keeps direct header buffers but uses SocketConnector.
    */
   public int protocolVersion = 2;
   
   /**
    * Read by doStart only when protocolVersion is nonzero: false makes request and response body
    * buffers indirect while header buffers stay direct.
    */
   public boolean useDirectBuffers = true;
   public boolean useDirectHeapBuffers = true;

   public final QueuedThreadPool threadPool;
   public ThreadPool executor;
   public Transport transport;
   public int maxConnections = Integer.MAX_VALUE;
   public int maxQueuedRequests = Integer.MAX_VALUE;

   public ConcurrentMap<DestinationAddress, HttpDestination> destinations = new ConcurrentHashMap<>();
   public long connectTimeoutMs = 20000;
   public long idleTimeoutMs = 320000;
   public int requestTimeoutMs = 75000;
   public Timeout idleMonitor = new Timeout();
   public Timeout connectMonitor = new Timeout();
   public int maxRetries = 3;
   public AttributeMap attributes = new AttributeMap();
   public final BufferConfig bufferConfig = new BufferConfig();

    /**
     * The thread pool and buffer config are registered as beans at construction, unlike the
     * default executor and the transport, which doStart adds.
     */
    public HttpClientManager() {
        this.threadPool = new QueuedThreadPool();
        addBean(this.threadPool);
        addBean(this.bufferConfig);
    }

    @Override
    public void setAttribute(String name, Object attribute) {
        AttributeMap attributeMap = this.attributes;
        // A null value removes the name instead of storing null.
        if (attribute == null) {
            attributeMap.map.remove(name);
        } else {
            attributeMap.map.put(name, attribute);
        }
    }

    @Override
    public void removeAttribute(String name) {
        this.attributes.map.remove(name);
    }
    
    @Override
    public BufferPool getPrimarySource() {
        return this.bufferConfig.requestBuffers;
    }
    
    @Override
    public BufferPool getSecondarySource() {
        return this.bufferConfig.responseBuffers;
    }
    
    @Override
    public void clearAttributes() {
        this.attributes.map.clear();
    }
    
    @Override
    public void doStart() {
        if (this.protocolVersion == 0) {
            bufferConfig.requestHeaderType = BufferPool.BufferKind.BYTE_ARRAY;
            bufferConfig.requestBufferType = BufferPool.BufferKind.BYTE_ARRAY;
            bufferConfig.responseHeaderType = BufferPool.BufferKind.BYTE_ARRAY;
            bufferConfig.responseBufferType = BufferPool.BufferKind.BYTE_ARRAY;
        } else {
            bufferConfig.requestHeaderType = BufferPool.BufferKind.DIRECT;
            bufferConfig.requestBufferType = this.useDirectBuffers ? BufferPool.BufferKind.DIRECT : BufferPool.BufferKind.INDIRECT;
            bufferConfig.responseHeaderType = BufferPool.BufferKind.DIRECT;
            bufferConfig.responseBufferType = this.useDirectBuffers ? BufferPool.BufferKind.DIRECT : BufferPool.BufferKind.INDIRECT;
        }
        
        this.idleMonitor.durationMs = this.idleTimeoutMs;
        this.idleMonitor.nowMs = System.currentTimeMillis();
        this.connectMonitor.durationMs = this.connectTimeoutMs;
        this.connectMonitor.nowMs = System.currentTimeMillis();

        // A caller-supplied executor is kept. Otherwise doStart creates a daemon pool named
        // HttpClient, capped at 16 threads, and lowers minThreads to 16 when it exceeds that cap.
        if (this.executor == null) {
            HttpClientThreadPool httpClientThreadPool = new HttpClientThreadPool();
            httpClientThreadPool.maxThreads = 16;
            if (httpClientThreadPool.minThreads > httpClientThreadPool.maxThreads) {
                httpClientThreadPool.minThreads = 16;
            }
            httpClientThreadPool.daemon = true;
            if (httpClientThreadPool.isRunning()) {
                throw new IllegalStateException("started");
            }
            httpClientThreadPool.name = "HttpClient";
            this.executor = httpClientThreadPool;
            addManagedBean(httpClientThreadPool, true);
        }
        this.transport = this.protocolVersion == 2 ? new NioConnector(this) : new SocketConnector(this);
        
        addManagedBean(this.transport, true);
        
        super.doStart();
        // Advances both timeout queues every 200 ms while the client runs.
        this.executor.dispatch(new Runnable(){
            public final void run() {
                while (HttpClientManager.this.isRunning()) {
                    HttpClientManager.this.idleMonitor.tick(System.currentTimeMillis());
                    HttpClientManager client = HttpClientManager.this;
                    client.connectMonitor.tick(client.idleMonitor.nowMs);
                    // An interrupt during the sleep is ignored, so the loop ends only when
                    // isRunning turns false.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
    }
    
    @Override
    public void doStop() throws InterruptedException, SocketException {
        // Each destination's monitor is held while its connections shut down, so code that also
        // locks the destination cannot change its connection list during the loop.
        for (HttpDestination destination : this.destinations.values()) {
            synchronized (destination) {
                for (Connection connection : destination.connections) {
                    connection.shutdown();
                }
            }
        }
        this.idleMonitor.cancelAll();
        this.connectMonitor.cancelAll();
        super.doStop();
        ThreadPool executor = this.executor;
        // Only the pool created in doStart is removed and cleared; an executor supplied by the
        // caller stays set.
        if (executor instanceof HttpClientThreadPool) {
            removeBean(executor);
            this.executor = null;
        }
        removeBean(this.transport);
    }

    @Override
    public Object getAttribute(String name) {
        return this.attributes.map.get(name);
    }

    public interface Transport extends LifeCycleListener {
        void handleConnection(HttpDestination o) throws IOException;
    }

    /**
     * Marker subclass that lets doStop tell the internally created pool apart from a
     * caller-supplied executor.
     */
    public static class HttpClientThreadPool extends QueuedThreadPool {
    }
}

package backend;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Starts the backend stand-in (stubs/backend) on a free port, serving the files of a folder, and
 * points the app's services at it until stop().
 */
public final class LocalBackend {
    private static final String PROPERTY = "gpsjoystick.backend";
    private static String previous;

    public static void start(String dataFolder) throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendServer.main(new String[] {String.valueOf(port), dataFolder});
        previous = System.getProperty(PROPERTY, "");
        System.setProperty(PROPERTY, "http://localhost:" + port);
    }

    public static void stop() {
        if (previous != null) {
            System.setProperty(PROPERTY, previous);
            previous = null;
        }
    }
}

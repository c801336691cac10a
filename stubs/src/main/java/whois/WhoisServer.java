// Stand-in for the whois server whois.internic.net, which can't be reached from here: a small
// whois server (RFC 3912) answering from its own records file, whois/records.txt. The runs and
// tests point the name at 127.0.0.1 through the JVM's hosts file (-Djdk.net.hosts.file).
package whois;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WhoisServer {
    private final Map<String, String> records = new HashMap<>();
    private final ServerSocket socket;

    /** Listens on 127.0.0.1 at port and answers each connection on a thread of its own. */
    public WhoisServer(int port) throws IOException {
        try (InputStream in = WhoisServer.class.getResourceAsStream("records.txt")) {
            String[] blocks = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n\\s*\n");
            for (String block : blocks) {
                String domain = block.trim().split("\n")[0].replaceFirst("(?i)\\s*Domain Name:\\s*", "");
                records.put(domain.trim().toLowerCase(Locale.ROOT), block.trim());
            }
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::serve, "whois");
        accept.setDaemon(true);
        accept.start();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                String query = in.readLine();
                OutputStream out = client.getOutputStream();
                out.write((answer(query == null ? "" : query) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                // the client went away, or the server was closed
            }
        }
    }

    /** The record of a domain; a leading "=" asks for an exact match, as it does at InterNIC. */
    String answer(String query) {
        String domain = query.trim().replaceFirst("^=", "").toLowerCase(Locale.ROOT);
        String record = records.get(domain);
        return record != null ? record.replace("\n", "\r\n") : "No match for \"" + domain.toUpperCase(Locale.ROOT) + "\".";
    }

    public void close() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        new WhoisServer(args.length > 0 ? Integer.parseInt(args[0]) : 43);
        Thread.currentThread().join();
    }
}

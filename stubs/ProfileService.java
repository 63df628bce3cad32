import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in of the account-profile web service that the plugin's login check asks. It listens on
 * 127.0.0.1 at a free port; a GET of address() + name answers 200 with a small JSON profile when
 * the name is one of the registered accounts it was started with, and 204 for any other name.
 */
public class ProfileService {
    private static final String PATH = "/profiles/";
    private final Set<String> accounts;
    private final HttpServer http;

    public ProfileService(Collection<String> accounts) throws IOException {
        this.accounts = new HashSet<>(accounts);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(PATH, this::answer);
        http.start();
    }

    /** The part of the address before the name. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(PATH.length()), StandardCharsets.UTF_8);
        if (!accounts.contains(name)) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            String id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            byte[] profile = ("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, profile.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(profile);
            }
        }
        exchange.close();
    }
}

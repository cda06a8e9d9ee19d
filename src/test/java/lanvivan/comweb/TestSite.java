package lanvivan.comweb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import com.sun.net.httpserver.HttpServer;

/**
 * An install tree in a temporary folder, and this webapp started on it by Jetty as web.xml joins it.
 */
public class TestSite {

  public static final String LOG_DIR = "wk/supervisor/comweb/log/web/";

  public final File root;
  public int port;
  private Server server;

  public TestSite() throws IOException {
    root = Files.createTempDirectory("site").toFile().getCanonicalFile();
  }

  public File write(String path, String text) throws IOException {
    File file = new File(root, path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /** The file's text, or "" while it is missing. */
  public String read(String path) throws IOException {
    File file = new File(root, path);
    return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
  }

  /** Waits up to 10 s for the file to hold the text, and returns the file's text. */
  public String waitFor(String path, String text) throws Exception {
    for (int i = 0; i < 100 && !read(path).contains(text); i++) {
      Thread.sleep(100);
    }
    return read(path);
  }

  /** Starts the webapp with jetty.home two levels below the root, as an install tree has it. */
  public void start() throws Exception {
    System.setProperty("jetty.home", new File(root, "jetty/home").getPath());
    new File(root, "tmp").mkdirs();
    System.setProperty("java.io.tmpdir", new File(root, "tmp").getPath());
    server = new Server(new InetSocketAddress("127.0.0.1", 0));
    WebAppContext context = new WebAppContext("src/main/webapp", "/");
    context.setClassLoader(TestSite.class.getClassLoader());
    server.setHandler(context);
    server.start();
    port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
  }

  public void stop() throws Exception {
    server.stop();
  }

  public static int freePort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /** A small HTTP server on loopback that answers "name METHOD URI body". */
  public static HttpServer echoServer(final String name) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      byte[] answer = (name + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
          + new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.start();
    return server;
  }

  /** Status and body of a request: "404 ...". */
  public static String request(String method, String url, String body) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod(method);
    if (body != null) {
      connection.setDoOutput(true);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = connection.getResponseCode();
    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
    return status + " " + (in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8));
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }
}

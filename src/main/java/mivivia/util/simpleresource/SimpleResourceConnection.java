/*
 * Opens the class-path resource named by the URL's path, through this class's loader, and throws
 * IOException when it is missing; connect only sets the connected flag.
 */
package mivivia.util.simpleresource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** A connection reading the class-path resource named by the URL's path. */
public class SimpleResourceConnection extends URLConnection {

  public SimpleResourceConnection(URL url) {
    super(url);
  }

  public void connect() throws IOException {
    connected = true;
  }

  public InputStream getInputStream() throws IOException {
    connect();
    String path = url.getPath();
    // Class-loader resource names take no leading slash.
    if (path.startsWith("/")) path = path.substring(1);
    InputStream in = SimpleResourceConnection.class.getClassLoader().getResourceAsStream(path);
    if (in == null) throw new IOException("resource not found: " + url);
    return in;
  }
}

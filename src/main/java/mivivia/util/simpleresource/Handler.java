/*
 * Registers the simpleresource URL scheme's connection type.
 */
package mivivia.util.simpleresource;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** Implements a URLStreamHandler that opens SimpleResourceConnection objects. */
public class Handler extends URLStreamHandler {
  
  /**
   * Returns a new SimpleResourceConnection for each URL; no connecting happens here.
   */
  public URLConnection openConnection(URL url) throws IOException {
    return new SimpleResourceConnection(url);
  }
}

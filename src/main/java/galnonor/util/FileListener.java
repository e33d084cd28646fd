package galnonor.util;

import java.util.EventListener;

/**
 * Receives lines and open/close commands for a file.
 */
public interface FileListener extends EventListener {
    /**
     * Lines and commands arrive through this one method, in sending order.
     */
    void handleFile(FileEventObject e);
}

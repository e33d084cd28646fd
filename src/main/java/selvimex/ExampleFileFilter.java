package selvimex;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing directories and the files with one extension,
 * e.g. new ExampleFileFilter("xml", "MiviVia model files").
 */
public class ExampleFileFilter extends FileFilter {

    String extension;
    String description;

    public ExampleFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f) {
        // Directories always pass so the user can go into them.
        if (f.isDirectory())
            return true;
        // Case does not matter: "A.XML" matches extension "xml". The extension is given without
        // the dot; a null one throws.
        return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        return description + " (*." + extension + ")";
    }
}

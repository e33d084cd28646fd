package mivivia;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

import mivivia.util.JarClassLoader;

public class JarClassLoaderTest {

    static File jar;

    /** Compiles two classes of package mcoretest (not on the class path) into a module jar. */
    @BeforeClass
    public static void buildJar() throws Exception {
        File dir = Files.createTempDirectory("mcore-jar").toFile();
        File src = new File(dir, "mcoretest");
        src.mkdirs();
        write(new File(src, "CellBean.java"), "package mcoretest; public class CellBean implements java.io.Serializable { public double dt = 0.1; }");
        write(new File(src, "Helper.java"), "package mcoretest; public class Helper { }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(),
                new File(src, "CellBean.java").getPath(), new File(src, "Helper.java").getPath()));
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        jar = new File(dir, "module.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf);
        for (String n : new String[] { "CellBean", "Helper" }) {
            out.putNextEntry(new JarEntry("mcoretest/" + n + ".class"));
            out.write(Files.readAllBytes(new File(dir, "mcoretest/" + n + ".class").toPath()));
            out.closeEntry();
        }
        out.close();
    }

    static void write(File f, String s) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(s);
        w.close();
    }

    @Test
    public void readJarListsAndLoadsTheJarsClasses() throws Exception {
        JarClassLoader loader = new JarClassLoader();
        assertNull(loader.loadClassFromJar("mcoretest.Helper"));
        String[] names = loader.readJar(jar.toURI().toURL().toString());
        Arrays.sort(names);
        assertArrayEquals(new String[] { "mcoretest.CellBean", "mcoretest.Helper" }, names);
        for (String n : names) {
            Class c = loader.loadClassFromJar(n);
            assertEquals(n, c.getName());
            assertSame(loader, c.getClassLoader());
        }
        assertSame(mivivia.core.Module.class, loader.getLoadedClass("mivivia.core.Module"));
    }
}

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build helper, run by Maven at generate-sources: Maven puts no .aar on a classpath, so this
 * unpacks every copied aar, puts its classes (and those of the androidx lifecycle jars, renamed
 * into the android.arch packages that support 28.0.0 calls) into target/classes, and runs aapt
 * once over the app's res and every aar's res to make R and the resource apk.
 * Args: aarsDir classesDir workDir manifest appRes genDir apkOut frameworkRes [package of the
 * app's own sources that also need an R]...
 */
public class AarPrep {
    /**
     * Rewrites internal class names from the androidx lifecycle and arch-core packages into
     * android/arch; e.g. "androidx/lifecycle/LiveData" becomes "android/arch/lifecycle/LiveData".
     * Other names pass through unchanged.
     */
    static final Remapper ARCH = new Remapper() {
        @Override
        public String map(String name) {
            // Both prefixes are 19 characters long, so substring(19) keeps only the part after the
            // prefix.
            if (name.startsWith("androidx/lifecycle/")) return "android/arch/lifecycle/" + name.substring(19);
            if (name.startsWith("androidx/arch/core/")) return "android/arch/core/" + name.substring(19);
            return name;
        }
    };

    public static void main(String[] a) throws Exception {
        Path aars = Paths.get(a[0]), classes = Paths.get(a[1]), work = Paths.get(a[2]);
        Files.createDirectories(classes);
        // The app's res is the first -S directory, so it wins over an aar resource of the same
        // name. --auto-add-overlay lets the aar res add resources the app res lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", a[3], "-I", a[7], "-J", a[5], "-F", a[6], "-S", a[4]));
        List<String> packages = new ArrayList<>(Arrays.asList(a).subList(8, a.length));
        File[] files = aars.toFile().listFiles();
        // Sorting keeps the order of -S directories and of class overwrites the same on every run.
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName();
            if (name.endsWith(".jar")) {
                // Of the plain jars, only lifecycle-* and core-common* are copied; every other jar
                // is ignored.
                if (name.startsWith("lifecycle-") || name.startsWith("core-common")) copyClasses(f, classes);
                continue;
            }
            if (!name.endsWith(".aar")) continue;
            // Each aar is unpacked into a work directory named without ".aar"; e.g. "foo-1.0.aar"
            // goes to work/foo-1.0.
            Path dir = work.resolve(name.substring(0, name.length() - 4));
            unzip(f, dir);
            copyClasses(dir.resolve("classes.jar").toFile(), classes);
            File[] libs = dir.resolve("libs").toFile().listFiles();
            // listFiles returns null when an aar has no libs directory.
            if (libs != null) for (File lib : libs) copyClasses(lib, classes);
            File res = dir.resolve("res").toFile();
            if (res.isDirectory()) {
                cmd.add("-S");
                cmd.add(res.getPath());
            }
            File rtxt = dir.resolve("R.txt").toFile();
            // length() is 0 for a missing R.txt as well as an empty one, so only aars with
            // resource symbols get an R class.
            if (rtxt.length() > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                // Only the first package attribute is used, and a package already listed is not
                // added twice.
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        // The R sources directory is created before aapt runs, so -J has somewhere to write.
        Files.createDirectories(Paths.get(a[5]));
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // aapt writes one R class per package in this colon-separated list.
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit stops the build; inheritIO puts aapt's own messages in the build
        // log.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // aapt writes a Manifest class for the custom permission; the sources hold their own
        Files.deleteIfExists(Paths.get(a[5], "com/raldarex/gamecontest/Manifest.java"));
    }

    static void unzip(File zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Directory entries are skipped, and so is any entry that normalizes to a path
                // outside dir, such as "../x". Parent directories are created as files arrive.
                if (e.isDirectory() || !out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyClasses(File jar, Path classes) throws IOException {
        // A missing jar, such as an aar without classes.jar, is a no-op.
        if (!jar.isFile()) return;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || !n.endsWith(".class") || n.startsWith("META-INF")) continue;
                byte[] b = in.readAllBytes();
                if (n.startsWith("androidx/lifecycle/") || n.startsWith("androidx/arch/core/")) {
                    ClassReader r = new ClassReader(b);
                    // With flags 0 the existing frames and max sizes are kept. Renaming does not
                    // change stack use, so they stay valid.
                    ClassWriter w = new ClassWriter(0);
                    r.accept(new ClassRemapper(w, ARCH), 0);
                    b = w.toByteArray();
                    // Drops ".class" (6 characters), remaps, and appends it again; e.g.
                    // "androidx/arch/core/util/Function.class" becomes
                    // "android/arch/core/util/Function.class".
                    n = ARCH.map(n.substring(0, n.length() - 6)) + ".class";
                }
                // Classes outside the two packages are written byte for byte, references included.
                // A later jar overwrites a class of the same path.
                Path out = classes.resolve(n);
                Files.createDirectories(out.getParent());
                Files.write(out, b);
            }
        }
    }
}

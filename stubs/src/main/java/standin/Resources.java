// Stand-in host: reads files under a folder ("data", "assets") of every classpath root and of extra
// data pack folders, as Minecraft's resource and data pack loading does.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Only .json files are read, and every root's files are listed one after another, so a path
 * present in two roots gives two entries; Minecraft's pack stack instead lets a later pack replace
 * a file with the same path.
 */
final class Resources {
    private Resources() {}

    /** A JSON file's path below the folder ("chefsforblockheads/lang/en_us.json") and its text. */
    record Entry(String path, String text) {}

    static List<Entry> read(String folder, List<Path> extraRoots) {
        List<Entry> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources(folder))) {
                if (url.getProtocol().equals("file")) {
                    walk(Path.of(url.toURI()), out);
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    TreeMap<String, String> files = new TreeMap<>();
                    jar.stream().filter(e -> e.getName().startsWith(folder + "/") && e.getName().endsWith(".json")).forEach(e -> {
                        try {
                            files.put(e.getName().substring(folder.length() + 1),
                                    new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        } catch (IOException ex) {
                            throw new UncheckedIOException(ex);
                        }
                    });
                    files.forEach((p, t) -> out.add(new Entry(p, t)));
                }
            }
            for (Path root : extraRoots) {
                Path dir = root.resolve(folder);
                if (Files.isDirectory(dir)) walk(dir, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void walk(Path dir, List<Entry> out) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                out.add(new Entry(dir.relativize(p).toString().replace('\\', '/'), Files.readString(p)));
            }
        }
    }
}

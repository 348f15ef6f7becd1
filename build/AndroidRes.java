// Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that maven-dependency-plugin
// fetched, merges their classes into the output folders, compiles the app's and the libraries' resources
// with Debian's aapt v1, writes the app's and each library's R class and Robolectric's test_config.properties.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Drives everything from main in one pass: unpack and merge each AAR, collect resource copies,
 * library packages and referenced ids, run aapt once over all of them, then derive the library R
 * classes from the app's R.txt. The static helpers below keep no state between calls.
 */
public class AndroidRes {
    /**
     * Filled once by main from "--name value" pairs; the key is the argument with its first two
     * characters cut off, so "--out target/res" becomes "out" → "target/res".
     */
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Arguments are read in pairs, so a last argument without a value is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].substring(2), args[i + 1]);
        // Paths.get throws on a null string, so any of these options left off the command line
        // stops the build here.
        Path aarFiles = Paths.get(opt.get("aar-files")), aars = Paths.get(opt.get("aars"));
        Path classes = Paths.get(opt.get("classes")), testClasses = Paths.get(opt.get("test-classes"));
        Path out = Paths.get(opt.get("out")), gen = Paths.get(opt.get("gen"));
        List<String> testOnly = Arrays.asList(opt.getOrDefault("test-only", "").split(","));
        // Resource folders with an API qualifier above this number are not copied (see copyRes);
        // the default is 29.
        int maxApi = Integer.parseInt(opt.getOrDefault("max-res-api", "29"));
        Files.createDirectories(aars);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        List<Path> files;
        try (Stream<Path> s = Files.list(aarFiles)) {
            // Sorting fixes the order in which libraries are merged, handed to aapt as -S folders
            // and entered into libPackages.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Path resLibs = out.resolve("res-libs");
        // Sorted and free of duplicates, so an id referenced in many libraries and the app is
        // declared once, and ids.xml comes out in the same order each run.
        Set<String> refIds = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> libPackages = new TreeMap<>();
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aars.resolve(name);
            // Modification time plus size in bytes, e.g. "1700000000000:52311"; a changed AAR
            // gives a new stamp and is unpacked again.
            String stamp = Files.getLastModifiedTime(aar).toMillis() + ":" + Files.size(aar);
            Path marker = dir.resolve(".unpacked");
            // The marker lives inside the unpacked folder and is written after unzip finishes, so
            // an interrupted unpack leaves no marker and is redone on the next run.
            if (!Files.exists(marker) || !Files.readString(marker).equals(stamp)) {
                deleteTree(dir);
                unzip(aar, dir);
                Files.writeString(marker, stamp);
            }
            // An AAR counts as test-only when its file name starts with any non-empty prefix, e.g.
            // prefix "robolectric" matches "robolectric-shadows-1.0".
            boolean test = testOnly.stream().anyMatch(p -> !p.isEmpty() && name.startsWith(p));
            Path target = test ? testClasses : classes;
            // This marker sits in the output folder rather than the unpack folder, so cleaning the
            // classes folder forces the jars to be merged in again even if the AAR is unchanged.
            Path classesMarker = target.resolve("META-INF/aar-merged/" + name);
            if (!Files.exists(classesMarker) || !Files.readString(classesMarker).equals(stamp)) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
                // Every jar is extracted over the same folder with replacement, so a class present
                // in two jars ends up as the copy from the jar extracted last.
                for (Path jar : jars) unzip(jar, target);
                Files.createDirectories(classesMarker.getParent());
                Files.writeString(classesMarker, stamp);
            }
            // Test-only AARs add classes only: no resources, ids or R class.
            if (test) continue;
            Path res = dir.resolve("res");
            // A res folder holding only empty subfolders is left out of the aapt run.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path copy = resLibs.resolve(name);
                // The resource copy is rebuilt on every run, whatever the stamp says, because
                // copyRes also fills refIds.
                deleteTree(copy);
                copyRes(res, copy, maxApi, refIds);
                resDirs.add(copy);
            }
            Path rtxt = dir.resolve("R.txt");
            // A library R class needs both a non-empty R.txt and a package attribute in the AAR's
            // manifest; otherwise no R is written for it.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (pkg != null) libPackages.put(pkg + "|" + name, rtxt);
            }
        }
        Path appRes = Paths.get(opt.get("res"));
        // The app's own id references join the libraries' so ids.xml declares every id any layout
        // points to.
        if (Files.isDirectory(appRes)) collectIds(appRes, refIds);
        Path ids = out.resolve("res-ids");
        deleteTree(ids);
        Files.createDirectories(ids.resolve("values"));
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : refIds) idXml.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        // Example: a reference "@+id/title" anywhere yields <item type="id" name="title"/>; the
        // names are limited to letters, digits, underscore and dot by ID_REF, so they go into the
        // XML unchanged.
        Files.writeString(ids.resolve("values/ids.xml"), idXml.append("</resources>\n").toString());

        // The generated-sources folder is emptied each run, so R classes of libraries that were
        // removed do not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(out);
        String rPackage = opt.get("r-package");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", opt.get("manifest"), "-I", opt.get("framework"), "-F", out.resolve("resources.ap_").toString(),
                "-J", gen.toString(), "--custom-package", rPackage, "--output-text-symbols", out.toString()));
        // -S order is: app resources, then library copies in sorted name order, then the ids
        // folder.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
        cmd.addAll(List.of("-S", ids.toString()));
        Path assets = Paths.get(opt.get("assets"));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // The exact command line is saved so a failing run can be repeated by hand; the exception
        // message points to this file.
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // inheritIO sends aapt's messages straight to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + out.resolve("aapt-command.txt"));

        Map<String, String> appSymbols = readSymbols(out.resolve("R.txt"));
        // Seeded with the app's package so a library that shares it does not overwrite the app's
        // R.java.
        Set<String> written = new HashSet<>(Set.of(rPackage));
        for (Map.Entry<String, Path> e : libPackages.entrySet()) {
            // Keys are "package|aar name", so the part before the bar is the package.
            String pkg = e.getKey().split("\\|")[0];
            if (!written.add(pkg)) continue;
            writeLibraryR(pkg, e.getValue(), appSymbols, gen);
        }
        Path testRes = Paths.get(opt.get("test-resources")).resolve("com/android/tools");
        Files.createDirectories(testRes);
        // Paths are made absolute so the test runner finds them whatever its working folder.
        Files.writeString(testRes.resolve("test_config.properties"),
                "android_merged_manifest=" + Paths.get(opt.get("manifest")).toAbsolutePath() + "\n"
                        + "android_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath() + "\n"
                        + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                        + "android_custom_package=" + rPackage + "\n");
    }

    /**
     * True if any regular file exists at any depth below dir.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

    static void collectIds(Path res, Set<String> ids) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Every XML file under the folder is read whole, whatever the resource type.
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = ID_REF.matcher(Files.readString(f));
                while (m.find()) ids.add(m.group(1));
            }
        }
    }

    /**
     * Copies a library's res folder while dropping API-specific folders above maxApi and rewriting
     * a few XML forms in place; ids referenced in the copied XML are added to ids.
     */
    static void copyRes(Path res, Path copy, int maxApi, Set<String> ids) throws IOException {
        // Example: "values-v31" and "values-night-v31" give 31 and are skipped when maxApi is 29;
        // "drawable-v21" is kept; "values" has no match and is always copied.
        Pattern api = Pattern.compile("-v(\\d+)(-|$)");
        try (Stream<Path> s = Files.list(res)) {
            for (Path folder : s.collect(Collectors.toList())) {
                Matcher m = api.matcher(folder.getFileName().toString());
                if (m.find() && Integer.parseInt(m.group(1)) > maxApi) continue;
                try (Stream<Path> w = Files.walk(folder)) {
                    for (Path f : w.filter(Files::isRegularFile).collect(Collectors.toList())) {
                        Path to = copy.resolve(res.relativize(f).toString());
                        Files.createDirectories(to.getParent());
                        if (f.toString().endsWith(".xml")) {
                            String x = Files.readString(f);
                            Matcher idm = ID_REF.matcher(x);
                            while (idm.find()) ids.add(idm.group(1));
                            // Turns <id name="x"/> into the equivalent <item type="id" name="x"/>.
                            x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                            // Drops the format attribute from declarations of android: attributes;
                            // this line and the next handle either attribute order, and only with
                            // single spaces as written.
                            x = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                            x = x.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                            // Example: <dimen name="w">50%</dimen> becomes <item type="dimen"
                            // format="fraction" name="w">50%</item>.
                            x = x.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                            Files.writeString(to, x);
                        } else {
                            Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first package="..." value found anywhere in the manifest text, or null when the
     * file or attribute is missing.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** type/name -> "javaType|value" from an R.txt. */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        // Example line "int id title 0x7f080001" gives key "id/title" and value "int|0x7f080001";
        // a styleable array line keeps its whole "{ 0x..., 0x... }" tail in the fourth field
        // because the split stops at four parts. Lines with fewer than four parts are skipped.
        for (String line : Files.readAllLines(rtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) map.put(f[1] + "/" + f[2], f[0] + "|" + f[3]);
        }
        return map;
    }

    /**
     * Lists the symbols from the library's R.txt but takes their values from the app's R.txt, so
     * the library R holds the ids aapt actually assigned; symbols the app table lacks are left
     * out.
     */
    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> app, Path gen) throws IOException {
        // TreeMap orders the nested classes by type name; fields keep the library R.txt order.
        Map<String, List<String>> byType = new TreeMap<>();
        for (String key : readSymbols(rtxt).keySet()) {
            String v = app.get(key);
            if (v == null) continue;
            String[] tv = v.split("\\|", 2);
            String type = key.substring(0, key.indexOf('/')), name = key.substring(key.indexOf('/') + 1);
            // An int[] value is already a brace list, so it is written as a Java array
            // initializer.
            String line = tv[0].equals("int[]")
                    ? "public static final int[] " + name + " = " + tv[1] + ";"
                    : "public static final int " + name + " = " + tv[1] + ";";
            byType.computeIfAbsent(type, k -> new ArrayList<>()).add(line);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (String l : e.getValue()) sb.append("    ").append(l).append('\n');
            sb.append("  }\n");
        }
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.append("}\n").toString());
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalised path falls outside the target folder are skipped.
                Path f = to.resolve(e.getName()).normalize();
                if (!f.startsWith(to)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(f);
                } else {
                    Files.createDirectories(f.getParent());
                    // Copies from the stream's current entry up to that entry's end; an existing
                    // file is replaced.
                    Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts children before their parents, so each folder is empty when
            // it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

// Whole-tree report (README: `mvn -B -Preport compile`): compiles every Kotlin and Java file of src/main/java with
// stubs/src and the generated R classes, without failing, and writes each file's remaining compile errors with a
// count per part of ../shared/parts.tsv to target/report/report.txt (all messages: target/report/errors.txt).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.tools.*;

public class Report {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
        Path parts = base.resolve(args.length > 2 ? args[2] : "../shared/parts.tsv").normalize();
        Path out = target.resolve("report");
        Files.createDirectories(out);
        List<String> compilerCp = new ArrayList<>(), appCp = new ArrayList<>();
        // Compiler jars go to compilerCp only; stdlib, coroutines and annotations jars go to both
        // lists because the compiler process and the compiled code each need them.
        for (String e : Files.readString(target.resolve("classpath.txt")).trim().split(File.pathSeparator)) {
            if (e.matches(".*/(kotlin-compiler-embeddable|kotlin-daemon-embeddable|kotlin-script-runtime|kotlin-reflect|trove4j|kotlin-build-tools-api)[-/].*")) compilerCp.add(e);
            else appCp.add(e);
            if (e.contains("/kotlin-stdlib/") || e.contains("/kotlinx-coroutines-core-jvm/") || e.contains("/org/jetbrains/annotations/")) compilerCp.add(e);
        }
        try (Stream<Path> s = Files.list(target.resolve("aar"))) {
            // Each unpacked AAR's classes.jar is added in sorted order; folders without one are
            // skipped.
            s.map(d -> d.resolve("classes.jar")).filter(Files::exists).sorted().forEach(p -> appCp.add(p.toString()));
        }
        List<Path> roots = List.of(base.resolve("src/main/java"), base.resolve("stubs/src"), target.resolve("generated-sources/r"));
        // First-commit files kept out for good (README says why): one path under src/main/java a line.
        Set<Path> excluded = new HashSet<>();
        Path excludedList = base.resolve("build/excluded.txt");
        if (Files.exists(excludedList)) for (String line : Files.readAllLines(excludedList))
            if (!line.isBlank() && !line.startsWith("#")) excluded.add(base.resolve("src/main/java").resolve(line.trim()));
        List<String> kt = new ArrayList<>(), java = new ArrayList<>();
        for (Path r : roots) {
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                s.filter(Files::isRegularFile).filter(p -> !excluded.contains(p)).forEach(p -> {
                    if (p.toString().endsWith(".kt")) kt.add(p.toString());
                    else if (p.toString().endsWith(".java")) java.add(p.toString());
                });
            }
        }
        // file -> messages
        Map<String, List<String>> errors = new TreeMap<>();
        Path ktOut = out.resolve("kotlin-classes");
        deleteTree(ktOut);
        List<String> kcmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Xmx6g", "-cp", String.join(File.pathSeparator, compilerCp), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                "-no-stdlib", "-no-reflect", "-nowarn", "-jvm-target", "17", "-Xnullability-annotations=@android.annotation:warn",
                "-cp", String.join(File.pathSeparator, appCp), "-d", ktOut.toString()));
        Path argFile = out.resolve("kotlin-sources.txt");
        List<String> ktSources = new ArrayList<>(kt);
        // Java sources are given to the Kotlin compiler too so Kotlin code can resolve Java
        // declarations; the arguments go through an @file because the source list is long.
        ktSources.addAll(java);
        Files.write(argFile, ktSources);
        kcmd.add("@" + argFile);
        Path ktLog = out.resolve("kotlin.log");
        // stdout and stderr go together into kotlin.log, which is parsed below.
        Process p = new ProcessBuilder(kcmd).redirectErrorStream(true).redirectOutput(ktLog.toFile()).start();
        int krc = p.waitFor();
        Pattern kerr = Pattern.compile("^(?:e: )?(?:file://)?([^ :]+\\.kts?):(\\d+):(\\d+):? (?:error: )?(.*)$");
        for (String line : Files.readAllLines(ktLog)) {
            Matcher m = kerr.matcher(line);
            // Only error lines count; warning lines also match the pattern but are dropped. Error
            // lines without a file position are filed under "(kotlin)".
            if (m.matches() && (line.contains(" error: ") || line.startsWith("e: "))) errors.computeIfAbsent(base.resolve(m.group(1)).normalize().toString(), k -> new ArrayList<>()).add(m.group(2) + ": " + m.group(4));
            else if (line.startsWith("e: ") || line.startsWith("error: ")) errors.computeIfAbsent("(kotlin)", k -> new ArrayList<>()).add(line);
        }
        // Names declared in Kotlin files: Java errors about them only wait for the Kotlin side.
        Set<String> ktNames = new HashSet<>();
        // A plain text scan, so names after these words in comments or strings are collected too.
        Pattern decl = Pattern.compile("(?:class|object|interface)\\s+([A-Z]\\w*)");
        for (String f : kt) {
            Matcher m = decl.matcher(Files.readString(Paths.get(f)));
            while (m.find()) ktNames.add(m.group(1));
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diags = new DiagnosticCollector<>();
        // Kotlin classes join the Java classpath only when the Kotlin compile succeeded.
        String cp = String.join(File.pathSeparator, appCp) + (krc == 0 ? File.pathSeparator + ktOut : "");
        Path javaOut = out.resolve("java-classes");
        deleteTree(javaOut);
        Files.createDirectories(javaOut);
        try (StandardJavaFileManager fm = javac.getStandardFileManager(diags, null, null)) {
            // -Xmaxerrs lifts the error cap, and the should-stop options let javac run through
            // flow analysis even after errors, so each file reports all it can.
            List<String> opts = List.of("-proc:none", "-implicit:none", "-nowarn", "-Xmaxerrs", "1000000", "--release", "17",
                    "-XDshould-stop.ifError=FLOW", "-XDshould-stop.ifNoError=FLOW", "-encoding", "UTF-8",
                    "-cp", cp, "-d", javaOut.toString());
            javac.getTask(null, fm, diags, opts, null, fm.getJavaFileObjectsFromStrings(java)).call();
        }
        int waiting = 0;
        for (Diagnostic<? extends JavaFileObject> d : diags.getDiagnostics()) {
            // Warnings and errors not tied to a source file are not reported.
            if (d.getKind() != Diagnostic.Kind.ERROR || d.getSource() == null) continue;
            String msg = d.getMessage(Locale.ROOT).replace('\n', ' ');
            Matcher m = Pattern.compile("symbol:\\s+(?:class|variable) (\\w+)").matcher(msg);
            // Example: with Kotlin failed, "cannot find symbol ... symbol: class Foo" is tagged
            // when some Kotlin file declares Foo.
            if (krc != 0 && m.find() && ktNames.contains(m.group(1))) {
                waiting++;
                msg = "[waits for Kotlin] " + msg;
            }
            errors.computeIfAbsent(Paths.get(d.getSource().toUri()).toString(), k -> new ArrayList<>())
                    .add(d.getLineNumber() + ": " + msg);
        }
        Map<String, String> partOf = new HashMap<>();
        if (Files.exists(parts)) for (String line : Files.readAllLines(parts)) {
            String[] f = line.split("\t");
            // The TSV's first column is the part, the second a path relative to base; the header
            // line starting with "part" and its tab is skipped.
            if (f.length > 1 && !line.startsWith("part\t")) partOf.put(base.resolve(f[1]).toString(), f[0]);
        }
        Map<String, int[]> perPart = new TreeMap<>();
        // Counters per part: [0] files listed in parts.tsv, [1] files with errors, [2] error
        // messages.
        for (String f : partOf.keySet()) perPart.computeIfAbsent(partOf.get(f), k -> new int[3])[0]++;
        StringBuilder detail = new StringBuilder();
        for (Map.Entry<String, List<String>> e : errors.entrySet()) {
            // Files not listed in parts.tsv count as "(new)" under src/main/java and "(other)"
            // elsewhere, which includes stubs, generated R classes and "(kotlin)".
            String part = partOf.getOrDefault(e.getKey(), e.getKey().startsWith(base.resolve("src/main/java").toString()) ? "(new)" : "(other)");
            int[] c = perPart.computeIfAbsent(part, k -> new int[3]);
            c[1]++;
            c[2] += e.getValue().size();
            detail.append(part).append('\t').append(e.getKey().startsWith("/") ? base.relativize(Paths.get(e.getKey())) : e.getKey()).append('\t').append(e.getValue().size()).append('\n');
        }
        StringBuilder sb = new StringBuilder("Whole-tree report: " + kt.size() + " Kotlin and " + java.size() + " Java files; Kotlin "
                + (krc == 0 ? "compiled" : "failed (Java errors about Kotlin classes are marked [waits for Kotlin]: " + waiting + ")") + "\n\n");
        sb.append(String.format("%-14s %7s %12s %8s%n", "part", "files", "with errors", "errors"));
        for (Map.Entry<String, int[]> e : perPart.entrySet())
            sb.append(String.format("%-14s %7d %12d %8d%n", e.getKey(), e.getValue()[0], e.getValue()[1], e.getValue()[2]));
        sb.append("\npart\tfile\terrors\n").append(detail);
        Files.writeString(out.resolve("report.txt"), sb.toString());
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(out.resolve("errors.txt")))) {
            for (Map.Entry<String, List<String>> e : errors.entrySet()) {
                w.println(e.getKey().startsWith("/") ? base.relativize(Paths.get(e.getKey())) : e.getKey());
                for (String m : e.getValue()) w.println("    " + m);
            }
        }
        // Only the summary table is printed; the per-file section goes to report.txt alone.
        System.out.print(sb.substring(0, sb.indexOf("\npart\tfile")));
        System.out.println("\nDetails: " + out.resolve("report.txt") + " and " + out.resolve("errors.txt"));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

// Build step for an Android app built by Maven without the Android SDK or Gradle.
// Run by exec-maven-plugin as a single-file Java program (java tools/AndroidResources.java ...).
//
//  1. unpacks every AAR that maven-dependency-plugin copied to <build>/aar-files/{main,test}:
//     classes.jar and libs/*.jar are expanded into <build>/classes (main) or <build>/test-classes (test),
//     res/, R.txt and AndroidManifest.xml go to <build>/aar/{main,test}/<artifact>/
//  2. rewrites library values XML that Debian's aapt (v1) rejects:
//     <id name=".."/>  -> <item type="id" name=".."/>
//     <macro name="m">v</macro> (aapt2 only) -> dropped, @macro/m in the library's res replaced by v
//     <dimen name="x">30%</dimen> -> <item type="dimen" format="fraction" name="x">30%</item>
//     an attr defined again by a later library (support vs androidx) -> a plain reference; the first
//     definition of an enum/flag attr gets the values that later ones add
//     android:X attributes that the framework-res.apk (API 29) lacks -> dropped (put back into R styleables)
//     android:X attributes given a format in a styleable -> plain references
//     and in all library res files: @id/x -> @+id/x; -vNN dirs naming framework resources that
//     framework-res.apk lacks (API 31 system colours) -> dropped
//  3. runs aapt once over the app res and all library res (first -S wins), giving the resource APK
//     for Robolectric (<build>/resources.ap_) and R.txt with the final ids
//  4. writes R.java for the app package and for every library package (the symbols of its R.txt,
//     ids from the app's table), like the Android Gradle plugin does
//  5. writes com/android/tools/test_config.properties for Robolectric's binary resource mode
//  6. copies the project's sources, less the files that out-of-build.txt lists, to the folder that
//     kotlinc and javac compile, and writes a full R for each further package the code imports
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidResources {
  static Path build, manifest, appRes, frameworkApk, androidJar;
  static String aapt = "aapt", minSdk = "21", targetSdk = "35";
  static int warnings = 0;

  public static void main(String[] args) throws Exception {
    Map<String, String> a = new HashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2) a.put(args[i], args[i + 1]);
    build = Paths.get(a.get("--build")).toAbsolutePath();
    manifest = Paths.get(a.get("--manifest")).toAbsolutePath();
    appRes = Paths.get(a.get("--res")).toAbsolutePath();
    frameworkApk = Paths.get(a.getOrDefault("--framework", "/usr/share/android-framework-res/framework-res.apk"));
    androidJar = Paths.get(a.get("--android-jar"));
    aapt = a.getOrDefault("--aapt", aapt);
    minSdk = a.getOrDefault("--min-sdk", minSdk);
    targetSdk = a.getOrDefault("--target-sdk", targetSdk);
    if (a.containsKey("--sources")) copySources(Paths.get(a.get("--sources")), Paths.get(a.get("--out-of-build")),
        build.resolve("generated-sources/app"));
    long t0 = System.currentTimeMillis();

    // Support-library AARs are expanded first, so where both families ship the same class
    // (android.support.v4.media.*, androidx.versionedparcelable.*, INotificationSideChannel, ...)
    // the newer androidx copy overwrites the support copy.
    List<Lib> libs = new ArrayList<>();
    for (String scope : List.of("main", "test")) {
      Path dir = build.resolve("aar-files").resolve(scope);
      if (!Files.isDirectory(dir)) continue;
      List<Path> aars;
      try (Stream<Path> s = Files.list(dir)) {
        aars = s.filter(p -> p.toString().endsWith(".aar"))
            .sorted(Comparator.comparing((Path p) -> isSupportName(p.getFileName().toString()) ? 0 : 1).thenComparing(Path::toString))
            .collect(Collectors.toList());
      }
      // AAR classes are expanded into target/classes (or test-classes) once; the list of what
      // was expanded is kept, and every other file there (the project's own classes from an
      // earlier build) is deleted, so kapt/Hilt never see stale generated classes.
      Path classesOut = build.resolve(scope.equals("main") ? "classes" : "test-classes");
      Path listFile = build.resolve("aar").resolve(scope + "-classes.lst");
      boolean expand = !upToDate(listFile, aars, classesOut);
      Set<String> expanded = new TreeSet<>();
      for (Path aar : aars) libs.add(unpack(aar, scope, expand ? expanded : null));
      if (expand) { Files.createDirectories(listFile.getParent()); Files.write(listFile, expanded); }
      else expanded.addAll(Files.readAllLines(listFile));
      prune(classesOut, expanded);
    }
    if (!duplicates.isEmpty()) {
      Path report = build.resolve("aar/duplicate-classes.txt");
      Files.write(report, duplicates);
      System.out.println("[android-resources] " + duplicates.size() + " classes are in more than one AAR (the later one wins): " + report);
    }
    long t1 = System.currentTimeMillis();

    Set<String> frameworkAttrs = frameworkPublicAttrs();
    for (Lib l : libs) if (l.res != null) dropUnlinkableDirs(l);

    // The old support library and androidx ship resources under the same names (abc_screen_toolbar,
    // ...) whose XML names their own classes. Both go into one package, so: the support family's
    // files keep the plain names (their -S dirs come first), and where androidx & co. ship a file of
    // the same name with other content (or a string of the same name with other text), theirs is
    // renamed NAME__androidx; their XML references and their R classes follow the rename.
    libs.sort(Comparator.comparing((Lib l) -> isSupport(l) ? 0 : 1));
    Map<String, String> renamed = resolveFileCollisions(libs);

    Map<String, Integer> androidAttrIds = androidAttrIds();
    // styleable -> android attrs removed from it (to be put back into R)
    Map<String, Set<String>> removedAndroidAttrs = new TreeMap<>();
    Set<String> definedAttrs = new HashSet<>();
    collectAttrDefinitions(appRes, definedAttrs, null, frameworkAttrs, removedAndroidAttrs); // app first: it wins
    for (Lib l : libs) if (l.res != null) collectAttrValues(l.res);
    for (Lib l : libs) if (l.res != null) {
      expandMacros(l);
      declareIds(l);
      collectAttrDefinitions(l.res, definedAttrs, l, frameworkAttrs, removedAndroidAttrs);
    }

    // aapt: app res first, then libraries; the first definition of a resource wins, styles are merged
    Path rDir = build.resolve("r");
    deleteTree(rDir);
    Files.createDirectories(rDir.resolve("aapt-java"));
    Path apk = build.resolve("resources.ap_");
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--no-crunch", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", frameworkApk.toString(), "-F", apk.toString(),
        "--min-sdk-version", minSdk, "--target-sdk-version", targetSdk,
        // aapt v1 writes R.txt only together with R.java (-m -J); that R.java is not used
        "-m", "-J", rDir.resolve("aapt-java").toString(),
        "--output-text-symbols", rDir.toString(), "-S", appRes.toString()));
    for (Lib l : libs) if (l.res != null) { cmd.add("-S"); cmd.add(l.res.toString()); }
    Path assets = manifest.getParent().resolve("assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    StringBuilder shown = new StringBuilder(cmd.get(0) + " " + cmd.get(1));
    for (int i = 2; i < cmd.size(); i++)
      shown.append(cmd.get(i).startsWith("-") ? " \\\n  " : " ").append(cmd.get(i));
    Files.writeString(rDir.resolve("aapt-command.txt"), shown + "\n");
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }
    long t2 = System.currentTimeMillis();

    String appPackage = manifestPackage(manifest);
    Symbols table = Symbols.read(rDir.resolve("R.txt"));
    for (Map.Entry<String, Set<String>> e : removedAndroidAttrs.entrySet())
      table.addAndroidAttrs(e.getKey(), e.getValue(), androidAttrIds);

    Path genMain = build.resolve("generated-sources/r"), genTest = build.resolve("generated-test-sources/r");
    deleteTree(genMain); deleteTree(genTest);
    writeR(genMain, appPackage, table, null, Map.of());
    for (String extra : a.getOrDefault("--r-packages", "").split(","))
      if (!extra.isBlank()) writeR(genMain, extra.trim(), table, null, Map.of());
    // library R classes: one per package, union of the R.txt of the AARs with that package
    Map<String, Set<String>> wanted = new TreeMap<>();
    Map<String, String> scopeOf = new HashMap<>();
    Set<String> supportPackages = new HashSet<>();
    for (Lib l : libs) if (isSupport(l) && l.pkg != null) supportPackages.add(l.pkg);
    for (Lib l : libs) {
      if (l.pkg == null || l.pkg.equals(appPackage) || l.rTxt == null) continue;
      Set<String> w = wanted.computeIfAbsent(l.pkg, k -> new HashSet<>());
      w.addAll(Symbols.names(l.rTxt));
      if (l.scope.equals("main") || !scopeOf.containsKey(l.pkg)) scopeOf.put(l.pkg, l.scope);
    }
    int libCount = 0;
    for (Map.Entry<String, Set<String>> e : wanted.entrySet()) {
      if (e.getValue().isEmpty()) continue;
      writeR(scopeOf.get(e.getKey()).equals("main") ? genMain : genTest, e.getKey(), table, e.getValue(),
          supportPackages.contains(e.getKey()) ? Map.of() : renamed);
      libCount++;
    }

    // Robolectric reads this from the test class path (binary resources mode)
    Path cfg = build.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + appPackage + "\n");
    System.out.printf("[android-resources] %d AARs (%d ms), aapt (%d ms), R for %s + %d library packages, %d warnings, total %d ms%n",
        libs.size(), t1 - t0, t2 - t1, appPackage, libCount, warnings, System.currentTimeMillis() - t0);
  }

  // ------------------------------------------------------------------ AAR unpacking
  static class Lib { String name, scope, pkg; Path res, rTxt; }

  static boolean upToDate(Path listFile, List<Path> aars, Path classesOut) throws IOException {
    if (!Files.exists(listFile)) return false;
    for (Path aar : aars) if (Files.getLastModifiedTime(aar).compareTo(Files.getLastModifiedTime(listFile)) > 0) return false;
    for (String f : Files.readAllLines(listFile)) if (!Files.exists(classesOut.resolve(f))) return false;
    return true;
  }

  static void prune(Path classesOut, Set<String> keep) throws IOException {
    if (!Files.isDirectory(classesOut)) return;
    List<Path> files;
    try (Stream<Path> s = Files.walk(classesOut)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path f : files) if (!keep.contains(classesOut.relativize(f).toString())) Files.delete(f);
  }

  static Lib unpack(Path aar, String scope, Set<String> expanded) throws IOException {
    Lib lib = new Lib();
    lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    lib.scope = scope;
    Path dir = build.resolve("aar").resolve(scope).resolve(lib.name);
    Path classesOut = build.resolve(scope.equals("main") ? "classes" : "test-classes");
    // classes: expanded only when asked (expanded != null); res/ is copied afresh on every run, as it is rewritten below
    deleteTree(dir);
    Files.createDirectories(dir);
    {
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zip.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            if (expanded != null) try (InputStream in = zip.getInputStream(e)) { expandJar(in, classesOut, lib.name, expanded); }
          } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
            Path t = dir.resolve(n).normalize();
            if (!t.startsWith(dir)) continue;
            Files.createDirectories(t.getParent());
            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
          }
        }
      }
    }
    Path res = dir.resolve("res");
    if (Files.isDirectory(res)) {
      try (Stream<Path> s = Files.walk(res)) { if (s.anyMatch(Files::isRegularFile)) lib.res = res; }
    }
    if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) lib.rTxt = dir.resolve("R.txt");
    if (Files.exists(dir.resolve("AndroidManifest.xml"))) lib.pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
    return lib;
  }

  static final Map<String, String> classOwner = new HashMap<>();
  static final List<String> duplicates = new ArrayList<>();

  static void expandJar(InputStream in, Path out, String owner, Set<String> expanded) throws IOException {
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
      String before = classOwner.put(n, owner);
      if (before != null && !before.equals(owner) && n.endsWith(".class")) duplicates.add(n + "\t" + before + " -> " + owner);
      Path t = out.resolve(n).normalize();
      if (!t.startsWith(out)) continue;
      Files.createDirectories(t.getParent());
      Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      expanded.add(out.relativize(t).toString());
    }
  }

  static boolean isSupport(Lib l) { return isSupportName(l.name); }
  static boolean isSupportName(String n) { return n.startsWith("com.android.support.") || n.startsWith("android.arch."); }

  static final Pattern STRING_RES = Pattern.compile("(<string name=\")([^\"]+)\"[^>]*>([^<]*)</string>");
  static final Pattern FILE_RES = Pattern.compile("(anim|animator|color|drawable|font|interpolator|layout|menu|mipmap|navigation|raw|transition|xml)(-.*)?");

  /** type/name -> type/name__androidx for file resources that both families define with different content. */
  static Map<String, String> resolveFileCollisions(List<Lib> libs) throws Exception {
    Map<String, Map<String, String>> support = new HashMap<>(), other = new HashMap<>(); // type/name -> dir/file -> content
    for (Lib l : libs) {
      if (l.res == null) continue;
      for (Path f : resFiles(l.res)) {
        String dir = f.getParent().getFileName().toString();
        // strings too: both families' layouts name their own classes by string (app:layout_behavior=
        // "@string/bottom_sheet_behavior" is android.support.design.widget.BottomSheetBehavior in design 28)
        if (dir.equals("values")) {
          Matcher sm = STRING_RES.matcher(Files.readString(f));
          while (sm.find()) (isSupport(l) ? support : other).computeIfAbsent("string/" + sm.group(2), k -> new HashMap<>()).put(dir, sm.group(3));
        }
        Matcher m = FILE_RES.matcher(dir);
        if (!m.matches()) continue;
        String file = f.getFileName().toString();
        String key = m.group(1) + "/" + file.substring(0, file.indexOf('.') < 0 ? file.length() : file.indexOf('.'));
        (isSupport(l) ? support : other).computeIfAbsent(key, k -> new HashMap<>())
            .put(dir + "/" + file, Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(f))));
      }
    }
    Map<String, String> renamed = new TreeMap<>();
    for (Map.Entry<String, Map<String, String>> e : other.entrySet()) {
      Map<String, String> s = support.get(e.getKey());
      if (s != null && !s.equals(e.getValue())) renamed.put(e.getKey(), e.getKey() + "__androidx");
    }
    if (renamed.isEmpty()) return renamed;
    Pattern ref = Pattern.compile("@(\\+?)(anim|animator|color|drawable|font|interpolator|layout|menu|mipmap|navigation|raw|string|transition|xml)/([A-Za-z0-9_.]+)");
    for (Lib l : libs) {
      if (l.res == null || isSupport(l)) continue;
      for (Path f : resFiles(l.res)) {
        Path target = f;
        String dir = f.getParent().getFileName().toString();
        Matcher dm = FILE_RES.matcher(dir);
        String file = f.getFileName().toString();
        int dot = file.indexOf('.') < 0 ? file.length() : file.indexOf('.');
        if (dm.matches() && renamed.containsKey(dm.group(1) + "/" + file.substring(0, dot))) {
          target = f.resolveSibling(file.substring(0, dot) + "__androidx" + file.substring(dot));
          Files.move(f, target);
        }
        if (!file.endsWith(".xml")) continue;
        String xml = Files.readString(target);
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        if (dir.startsWith("values")) { // the renamed strings' definitions, translations included
          Matcher sm = STRING_RES.matcher(xml);
          while (sm.find()) {
            boolean r = renamed.containsKey("string/" + sm.group(2));
            sm.appendReplacement(sb, Matcher.quoteReplacement(r ? sm.group(1) + sm.group(2) + "__androidx" + xml.substring(sm.end(2), sm.end()) : sm.group()));
            changed |= r;
          }
          sm.appendTail(sb);
          xml = sb.toString();
          sb.setLength(0);
        }
        Matcher m = ref.matcher(xml);
        while (m.find()) {
          String to = renamed.get(m.group(2) + "/" + m.group(3));
          m.appendReplacement(sb, Matcher.quoteReplacement(to == null ? m.group() : "@" + m.group(1) + to));
          changed |= to != null;
        }
        m.appendTail(sb);
        if (changed) Files.writeString(target, sb.toString());
      }
    }
    System.out.println("[android-resources] " + renamed.size() + " androidx file resources and strings renamed NAME__androidx (support library has others of those names)");
    return renamed;
  }

  static List<Path> resFiles(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
  }

  static String manifestPackage(Path m) throws IOException {
    Matcher x = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(m));
    return x.find() ? x.group(1) : null;
  }

  // ------------------------------------------------------------------ values XML fixes for aapt v1
  static void collectAttrDefinitions(Path res, Set<String> defined, Lib lib, Set<String> frameworkAttrs,
                                     Map<String, Set<String>> removedAndroidAttrs) throws Exception {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml"))
          .sorted().collect(Collectors.toList());
    }
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    for (Path file : files) {
      Document doc = f.newDocumentBuilder().parse(file.toFile());
      Element root = doc.getDocumentElement();
      boolean changed = false;
      for (Element el : children(root)) {
        String tag = el.getTagName();
        if (lib == null) { // the app's own res: only note what it defines
          if (tag.equals("attr")) defined.add(el.getAttribute("name"));
          if (tag.equals("declare-styleable"))
            for (Element at : children(el)) if (at.getTagName().equals("attr") && isDefinition(at)) defined.add(at.getAttribute("name"));
          continue;
        }
        if (tag.equals("id")) { doc.renameNode(el, null, "item"); el.setAttribute("type", "id"); changed = true; }
        // aapt v1 takes no fraction in <dimen> (material 1.12: <dimen name="m3_fab_corner_size">30%</dimen>)
        else if (tag.equals("dimen") && el.getTextContent().trim().endsWith("%")) {
          doc.renameNode(el, null, "item"); el.setAttribute("type", "dimen"); el.setAttribute("format", "fraction"); changed = true;
        }
        // a top-level <attr> defines the attr even without a format (aapt v1 then gives it format
        // "any"; support design 28 so defines floatingActionButtonStyle, which material defines as
        // "reference": "already defined with incompatible format"), so the first one wins here too
        else if (tag.equals("attr")) {
          if (!defined.add(el.getAttribute("name"))) { root.removeChild(el); changed = true; }
          else changed |= addMissingValues(el);
        } else if (tag.equals("declare-styleable")) {
          for (Element at : children(el)) {
            if (!at.getTagName().equals("attr")) continue;
            String n = at.getAttribute("name");
            if (n.startsWith("android:")) {
              if (!frameworkAttrs.contains(n.substring(8))) {
                el.removeChild(at); changed = true;
                removedAndroidAttrs.computeIfAbsent(el.getAttribute("name"), k -> new TreeSet<>()).add(n.substring(8));
              } else if (isDefinition(at)) {
                // the framework defines android:X; aapt v1 takes a format given here (constraintlayout:
                // <attr format="float" name="android:alpha"/>) as a second definition: "has already been defined"
                while (at.getFirstChild() != null) at.removeChild(at.getFirstChild());
                at.removeAttribute("format"); changed = true;
              }
            } else if (isDefinition(at)) {
              if (defined.add(n)) changed |= addMissingValues(at);
              else {
                while (at.getFirstChild() != null) at.removeChild(at.getFirstChild());
                at.removeAttribute("format"); changed = true;
              }
            }
          }
        } else if (tag.equals("style")) {
          for (Element item : children(el)) {
            String n = item.getAttribute("name");
            if (n.startsWith("android:") && !frameworkAttrs.contains(n.substring(8))) { el.removeChild(item); changed = true; }
          }
        }
      }
      if (changed) {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(file.toFile()));
      }
    }
  }

  static final Pattern FRAMEWORK_REF = Pattern.compile("[@?]android:(?:(\\w+)/)?([\\w.]+)|(?<![:\\w])android:(\\w+)\\s*=");

  /** A library's res dir for a later API level (-vNN) that names framework resources or attrs that framework-res
   *  (API 29) lacks cannot be linked (material 1.12 color-v31, values-v31/v34: @android:color/system_neutral1_600,
   *  android:lStar): it is dropped, and those configurations take the default resources, as on an API 29 device. */
  static void dropUnlinkableDirs(Lib lib) throws IOException {
    List<Path> dirs;
    try (Stream<Path> s = Files.list(lib.res)) {
      dirs = s.filter(d -> Files.isDirectory(d) && d.getFileName().toString().matches(".*-v\\d+")).sorted().collect(Collectors.toList());
    }
    for (Path d : dirs) {
      String missing = null;
      for (Path f : resFiles(d)) {
        if (!f.toString().endsWith(".xml")) continue;
        Matcher m = FRAMEWORK_REF.matcher(Files.readString(f));
        while (missing == null && m.find()) {
          String ref = m.group(3) != null ? "attr/" + m.group(3) : (m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2);
          if (!frameworkRes.contains(ref)) missing = ref;
        }
      }
      if (missing == null) continue;
      deleteTree(d);
      System.out.println("[android-resources] dropped " + lib.name + "/res/" + d.getFileName() + " (names android:" + missing + ", which " + frameworkApk.getFileName() + " lacks)");
    }
  }

  /** aapt v1 knows only the ids declared (@+id) in the files and lines it has read so far (aapt2 knows all):
   *  material 1.12 layouts name an id before the view that declares it, so @id/ in library XML files becomes @+id/. */
  static void declareIds(Lib lib) throws IOException {
    for (Path f : resFiles(lib.res)) {
      if (!f.toString().endsWith(".xml") || f.getParent().getFileName().toString().startsWith("values")) continue;
      String xml = Files.readString(f);
      if (xml.contains("\"@id/")) Files.writeString(f, xml.replace("\"@id/", "\"@+id/"));
    }
  }

  static final Pattern MACRO = Pattern.compile("[ \\t]*<macro name=\"([^\"]+)\">([^<]*)</macro>\\n?");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  /** aapt v1 knows no <macro> (aapt2's compile-time alias, material 1.12: "Found tag macro where item is
   *  expected"): its value replaces each @macro/NAME in the library's res files, and the tags are dropped. */
  static void expandMacros(Lib lib) throws IOException {
    Map<String, String> macros = new HashMap<>();
    List<Path> files = resFiles(lib.res).stream().filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
    for (Path f : files) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String xml = Files.readString(f);
      Matcher m = MACRO.matcher(xml);
      if (!m.find()) continue;
      do macros.put(m.group(1), m.group(2).trim()); while (m.find());
      Files.writeString(f, MACRO.matcher(xml).replaceAll(""));
    }
    if (macros.isEmpty()) return;
    for (Path f : files) {
      String xml = Files.readString(f);
      Matcher m = MACRO_REF.matcher(xml);
      StringBuilder sb = new StringBuilder();
      boolean changed = false;
      while (m.find()) {
        String v = macros.get(m.group(1));
        if (v == null) warn(f + ": no <macro> " + m.group(1));
        m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v));
        changed |= v != null;
      }
      m.appendTail(sb);
      if (changed) Files.writeString(f, sb.toString());
    }
  }

  // attr name -> its enum/flag values (name -> element) in all libraries, the first library's value of a name wins
  static final Map<String, Map<String, Element>> attrValues = new HashMap<>();

  static void collectAttrValues(Path res) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    for (Path file : resFiles(res)) {
      if (!file.getParent().getFileName().toString().startsWith("values") || !file.toString().endsWith(".xml")) continue;
      List<Element> attrs = new ArrayList<>();
      for (Element el : children(f.newDocumentBuilder().parse(file.toFile()).getDocumentElement())) {
        if (el.getTagName().equals("attr")) attrs.add(el);
        if (el.getTagName().equals("declare-styleable")) attrs.addAll(children(el));
      }
      for (Element at : attrs)
        for (Element v : children(at))
          attrValues.computeIfAbsent(at.getAttribute("name"), k -> new LinkedHashMap<>()).putIfAbsent(v.getAttribute("name"), v);
    }
  }

  /** The first definition of an enum/flag attr gets the values that only later libraries define (support design 28
   *  has iconGravity start|textStart, material 1.12 adds end, textEnd, top, textTop), or their resources that use
   *  them fail to link ("String types not allowed"). */
  static boolean addMissingValues(Element attr) {
    List<Element> own = children(attr);
    Map<String, Element> all = attrValues.get(attr.getAttribute("name"));
    if (own.isEmpty() || all == null) return false;
    Set<String> have = own.stream().map(e -> e.getAttribute("name")).collect(Collectors.toSet());
    boolean changed = false;
    for (Element v : all.values())
      if (v.getTagName().equals(own.get(0).getTagName()) && !have.contains(v.getAttribute("name"))) {
        attr.appendChild(attr.getOwnerDocument().importNode(v, false));
        changed = true;
      }
    return changed;
  }

  static boolean isDefinition(Element attr) {
    if (attr.hasAttribute("format")) return true;
    for (Element c : children(attr)) if (c.getTagName().equals("enum") || c.getTagName().equals("flag")) return true;
    return false;
  }

  static List<Element> children(Element e) {
    List<Element> out = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
    return out;
  }

  static final Set<String> frameworkRes = new HashSet<>(); // type/name of every resource of framework-res.apk

  /** Public attrs of the framework-res.apk that aapt links against (API 29 on Debian); fills frameworkRes. */
  static Set<String> frameworkPublicAttrs() throws Exception {
    Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkApk.toString()).redirectErrorStream(true).start();
    Set<String> out = new HashSet<>();
    Pattern pat = Pattern.compile("spec resource 0x01([0-9a-f]{2})[0-9a-f]{4} android:(\\w+)/([\\w.]+):");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = pat.matcher(line);
        if (!m.find()) continue;
        frameworkRes.add(m.group(2) + "/" + m.group(3));
        if (m.group(1).equals("01") && m.group(2).equals("attr")) out.add(m.group(3));
      }
    }
    p.waitFor();
    if (out.size() < 1000) throw new IllegalStateException("could not read the attrs of " + frameworkApk);
    return out;
  }

  /** android.R.attr of the SDK the app is compiled against (the android-all jar). */
  static Map<String, Integer> androidAttrIds() throws Exception {
    Map<String, Integer> out = new HashMap<>();
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidJar.toUri().toURL()}, null)) {
      Class<?> c = Class.forName("android.R$attr", false, cl);
      for (java.lang.reflect.Field fld : c.getFields())
        if (fld.getType() == int.class) out.put(fld.getName(), fld.getInt(null));
    }
    return out;
  }

  // ------------------------------------------------------------------ R.txt and R.java
  static class Symbols {
    // type -> name -> value ("0x7f010000" or "{ 0x.., 0x.. }" for int[] styleable, index for styleable children)
    final Map<String, LinkedHashMap<String, String>> byType = new TreeMap<>();
    final Map<String, List<String>> styleableChildren = new HashMap<>(); // styleable -> child names by index

    static Symbols read(Path rTxt) throws IOException {
      Symbols s = new Symbols();
      List<String[]> childLines = new ArrayList<>();
      for (String line : Files.readAllLines(rTxt)) {
        String[] f = line.trim().split("\\s+", 4);
        if (f.length < 4) continue;
        if (f[1].equals("styleable") && f[0].equals("int")) { childLines.add(f); continue; }
        s.byType.computeIfAbsent(f[1], k -> new LinkedHashMap<>()).put(f[2], f[3]);
      }
      Set<String> styleables = s.byType.getOrDefault("styleable", new LinkedHashMap<>()).keySet();
      for (String st : styleables) s.styleableChildren.put(st, new ArrayList<>());
      for (String[] f : childLines) {
        String best = null;
        for (String st : styleables)
          if (f[2].startsWith(st + "_") && (best == null || st.length() > best.length())) best = st;
        if (best == null) continue;
        List<String> ch = s.styleableChildren.get(best);
        int idx = Integer.parseInt(f[3]);
        while (ch.size() <= idx) ch.add(null);
        ch.set(idx, f[2].substring(best.length() + 1));
      }
      return s;
    }

    static Set<String> names(Path rTxt) throws IOException {
      Set<String> out = new HashSet<>();
      for (String line : Files.readAllLines(rTxt)) {
        String[] f = line.trim().split("\\s+", 4);
        if (f.length >= 3) out.add(f[1] + "/" + f[2]);
      }
      return out;
    }

    List<Integer> ids(String styleable) {
      String v = byType.get("styleable").get(styleable);
      List<Integer> out = new ArrayList<>();
      for (String x : v.replaceAll("[{}\\s]", "").split(",")) if (!x.isEmpty()) out.add(Integer.decode(x));
      return out;
    }

    /** Put android attrs that aapt could not link (API 29 framework) back into a styleable, sorted by id. */
    void addAndroidAttrs(String styleable, Set<String> attrs, Map<String, Integer> androidIds) {
      if (!byType.containsKey("styleable") || !byType.get("styleable").containsKey(styleable)) return;
      List<Integer> ids = ids(styleable);
      List<String> ch = styleableChildren.get(styleable);
      TreeMap<Long, String> sorted = new TreeMap<>();
      for (int i = 0; i < ids.size(); i++) sorted.put(ids.get(i) & 0xffffffffL, ch.get(i));
      for (String a : attrs) {
        Integer id = androidIds.get(a);
        if (id == null) { warn("android:" + a + " is not in the android jar either; left out of " + styleable); continue; }
        sorted.put(id & 0xffffffffL, "android_" + a);
      }
      byType.get("styleable").put(styleable, "{ " + sorted.keySet().stream().map(x -> String.format("0x%08x", x)).collect(Collectors.joining(", ")) + " }");
      styleableChildren.put(styleable, new ArrayList<>(sorted.values()));
    }
  }

  /** wanted == null: every symbol (the app's R); else only "type/name" entries in wanted. */
  static void writeR(Path genRoot, String pkg, Symbols table, Set<String> wanted, Map<String, String> renamed) throws IOException {
    StringBuilder sb = new StringBuilder();
    sb.append("/* Generated by tools/AndroidResources.java from aapt's R.txt. Do not edit. */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
    for (Map.Entry<String, LinkedHashMap<String, String>> t : table.byType.entrySet()) {
      String type = t.getKey();
      StringBuilder body = new StringBuilder();
      for (Map.Entry<String, String> e : t.getValue().entrySet()) {
        if (wanted != null && !wanted.contains(type + "/" + e.getKey())) continue;
        if (type.equals("styleable")) {
          body.append("    public static final int[] ").append(e.getKey()).append(" = ").append(e.getValue()).append(";\n");
          List<String> ch = table.styleableChildren.get(e.getKey());
          for (int i = 0; i < ch.size(); i++) if (ch.get(i) != null)
            body.append("    public static final int ").append(e.getKey()).append('_').append(ch.get(i)).append(" = ").append(i).append(";\n");
        } else {
          String target = renamed.get(type + "/" + e.getKey());
          String value = target == null ? e.getValue() : t.getValue().get(target.substring(target.indexOf('/') + 1));
          body.append("    public static final int ").append(e.getKey()).append(" = ").append(value).append(";\n");
        }
      }
      if (body.length() > 0) sb.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n");
    }
    if (wanted != null) {
      Set<String> missing = new TreeSet<>();
      for (String w : wanted) {
        String[] tn = w.split("/", 2);
        if (tn[0].equals("styleable")) {
          boolean ok = table.byType.containsKey("styleable") && (table.byType.get("styleable").containsKey(tn[1])
              || table.byType.get("styleable").keySet().stream().anyMatch(st -> tn[1].startsWith(st + "_")));
          if (!ok) missing.add(w);
        } else if (!table.byType.containsKey(tn[0]) || !table.byType.get(tn[0]).containsKey(tn[1])) missing.add(w);
      }
      if (!missing.isEmpty()) warn(pkg + ".R lacks " + missing.size() + " symbols its R.txt lists, e.g. " + missing.iterator().next());
    }
    sb.append("}\n");
    Path f = genRoot.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
  }

  /** Copies every file under src, but those that the list names (paths relative to src; # starts a comment). */
  static void copySources(Path src, Path list, Path out) throws IOException {
    Set<String> excluded = new HashSet<>();
    for (String line : Files.readAllLines(list)) {
      String l = line.replaceAll("#.*", "").trim();
      if (!l.isEmpty()) excluded.add(l);
    }
    deleteTree(out);
    Set<String> seen = new HashSet<>();
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String rel = src.relativize(p).toString().replace('\\', '/');
        if (excluded.contains(rel)) { seen.add(rel); continue; }
        Path t = out.resolve(rel);
        Files.createDirectories(t.getParent());
        Files.copy(p, t, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    excluded.removeAll(seen);
    for (String gone : excluded) warn(list.getFileName() + " names a file that does not exist: " + gone);
    System.out.println("[android-resources] " + seen.size() + " source files are out of the build (" + list.getFileName() + ")");
  }

  static void warn(String s) { warnings++; System.out.println("[android-resources] WARNING " + s); }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}

// Resolves the Android libraries named in the android.deps property (and android.test.deps) with Maven's own resolver,
// mediates versions the way Gradle does (highest wins, POM dependencyManagement constraints raise modules), and unpacks
// classes.jar / libs/*.jar / plain jars into target/classes (test deps: target/test-classes). Each AAR's res/,
// AndroidManifest.xml, R.txt and assets/ go to target/aar/<group>_<artifact>/ for build/aapt.groovy.
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import java.security.MessageDigest
import java.util.zip.ZipFile

def system = session.container.lookup(RepositorySystem)
def repoSession = new DefaultRepositorySystemSession(session.repositorySession)
repoSession.setDependencyGraphTransformer(null)          // keep the dirty graph: we mediate ourselves
def repos = project.remoteProjectRepositories
def target = new File(project.build.directory)
def props = project.properties
def split = { String s -> (s ?: '').trim().split(/\s+/).findAll { it } }
def roots = split(props.getProperty('android.deps'))
def testRoots = split(props.getProperty('android.test.deps'))
def skip = split(props.getProperty('android.deps.skip'))
def skipped = { String ga -> skip.any { ga == it || ga.startsWith(it + ':') } }

def scriptHash = MessageDigest.getInstance('SHA-256').digest(new File(project.basedir, 'build/android-deps.groovy').bytes).encodeHex().toString()
def stampText = (roots + ['|'] + testRoots + ['|', scriptHash]).join(' ')
def stamp = new File(target, 'aar/stamp')
if (stamp.exists() && stamp.text == stampText && new File(target, 'classes').isDirectory()) {
    log.info('android-deps: unchanged, skipping')
    return
}

def coord = { String c ->   // g:a:v or g:a:type:v
    def p = c.split(':')
    p.length == 4 ? [g: p[0], a: p[1], type: p[2], v: p[3]] : [g: p[0], a: p[1], type: null, v: p[2]]
}
def cmp = { String x, String y -> new ComparableVersion(x) <=> new ComparableVersion(y) }

def pomOk = [:]
def hasPom = { String g, String a, String v ->
    def key = "$g:$a:$v".toString()
    if (!pomOk.containsKey(key)) {
        try { system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(g, a, 'pom', v), repos, null)); pomOk[key] = true }
        catch (Exception e) { pomOk[key] = false }
    }
    pomOk[key]
}

// versions seen per g:a, and forced (raised) versions
def resolveClosure = { List<String> rootList ->
    Map<String, Map> forced = [:]
    Map<String, Set<String>> seen
    Map<String, String> chosen
    while (true) {
        seen = [:]
        def deps = rootList.collect { def c = coord(it); new Dependency(new DefaultArtifact(c.g, c.a, 'pom', c.v), 'compile') }
        forced.values().each { deps << new Dependency(new DefaultArtifact(it.g, it.a, 'pom', it.v), 'compile') }
        def req = new CollectRequest(deps, null, repos)
        def res
        try { res = system.collectDependencies(repoSession, req) }
        catch (org.eclipse.aether.collection.DependencyCollectionException e) {
            res = e.result       // a range the registry cannot meet: keep the rest of the graph
            e.result.exceptions.each { log.debug("android-deps: ${it.message}") }
        }
        def visit
        def visited = new HashSet()
        visit = { node ->
            if (!visited.add(System.identityHashCode(node))) return
            def art = node.artifact
            if (art != null) {
                def ga = "${art.groupId}:${art.artifactId}".toString()
                if (!skipped(ga)) (seen[ga] = seen[ga] ?: new TreeSet()) << art.version
            }
            node.children.each { visit(it) }
        }
        visit(res.root)
        chosen = [:]
        seen.each { ga, vs ->
            def sorted = vs.sort(false, cmp).reverse()
            def g = ga.split(':')[0], a = ga.split(':')[1]
            def pick = sorted.find { hasPom(g, a, it) }
            if (pick == null) { log.warn("android-deps: MISSING-IN-REGISTRY $ga ${sorted}"); return }
            if (pick != sorted[0]) log.warn("android-deps: $ga ${sorted[0]} has no POM here, using $pick")
            chosen[ga] = pick
        }
        // Gradle constraints: a chosen module's POM may manage another module of the closure at a higher version
        def changed = false
        chosen.each { ga, v ->
            def g = ga.split(':')[0], a = ga.split(':')[1]
            def desc = system.readArtifactDescriptor(repoSession, new ArtifactDescriptorRequest(new DefaultArtifact(g, a, 'pom', v), repos, null))
            desc.managedDependencies.each { md ->
                def m = md.artifact
                def mga = "${m.groupId}:${m.artifactId}".toString()
                if (chosen.containsKey(mga) && !m.version.startsWith('[') && cmp(m.version, chosen[mga]) > 0
                        && (!forced[mga] || cmp(m.version, forced[mga].v) > 0) && hasPom(m.groupId, m.artifactId, m.version)) {
                    forced[mga] = [g: m.groupId, a: m.artifactId, v: m.version]
                    changed = true
                }
            }
        }
        if (!changed) break
    }
    chosen
}

def unpackJar = { File jar, File dest ->
    new ZipFile(jar).withCloseable { zip ->
        zip.entries().each { e ->
            def n = e.name
            if (e.isDirectory() || n == 'module-info.class' || n.endsWith('/module-info.class') || n.startsWith('META-INF/versions/')
                    || n ==~ /META-INF\/[^\/]+\.(SF|RSA|DSA|EC)/ || n == 'META-INF/MANIFEST.MF') return
            def f = new File(dest, n)
            f.parentFile.mkdirs()
            zip.getInputStream(e).withCloseable { ins -> f.withOutputStream { it << ins } }
        }
    }
}

def fetch = { String g, String a, String v ->
    for (ext in ['aar', 'jar']) {
        try { return system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(g, a, ext, v), repos, null)).artifact.file }
        catch (Exception ignored) { }
    }
    null
}

def install = { Map<String, String> chosen, File classesDir, boolean keepRes, List lines ->
    chosen.each { ga, v ->
        def (g, a) = ga.split(':')
        def file = fetch(g, a, v)
        if (file == null) { lines << "SKIP $ga:$v (no artifact)"; return }
        lines << "$ga:$v ${file.name.endsWith('.aar') ? 'aar' : 'jar'}"
        if (file.name.endsWith('.jar')) { unpackJar(file, classesDir); return }
        def aarDir = new File(target, "aar/${g}_${a}")
        aarDir.deleteDir()
        def tmp = new File(target, "aar-tmp/${g}_${a}")
        tmp.deleteDir(); tmp.mkdirs()
        new ZipFile(file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.isDirectory()) return
                def f = new File(tmp, e.name); f.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { ins -> f.withOutputStream { it << ins } }
            }
        }
        def cj = new File(tmp, 'classes.jar')
        if (cj.exists()) unpackJar(cj, classesDir)
        new File(tmp, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { unpackJar(it, classesDir) }
        if (keepRes) {
            aarDir.mkdirs()
            ['res', 'assets'].each { d -> if (new File(tmp, d).isDirectory()) new File(tmp, d).renameTo(new File(aarDir, d)) }
            ['AndroidManifest.xml', 'R.txt'].each { n -> if (new File(tmp, n).exists()) new File(tmp, n).renameTo(new File(aarDir, n)) }
        }
        tmp.deleteDir()
    }
}

new File(target, 'aar').deleteDir()
new File(target, 'aar').mkdirs()
def classes = new File(target, 'classes'); classes.mkdirs()
def lines = []
install(resolveClosure(roots), classes, true, lines)
def testClasses = new File(target, 'test-classes'); testClasses.mkdirs()
def testChosen = [:]
testRoots.each { def c = coord(it); testChosen["${c.g}:${c.a}".toString()] = c.v }
install(testChosen, testClasses, false, lines)
new File(target, 'aar-tmp').deleteDir()
new File(target, 'aar/resolved.txt').text = lines.join('\n') + '\n'
stamp.text = stampText
log.info("android-deps: ${lines.size()} modules, list in target/aar/resolved.txt")

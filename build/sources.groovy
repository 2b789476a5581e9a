// Copies the files listed in build/sources/*.txt into target/build-src/main, the only main source root, so that javac
// and kotlinc compile exactly the listed files (a source path would pull unlisted files back in).
// A line is a path or glob relative to the project root (`**` spans folders); `!` in front excludes; `#` comments.
import java.nio.file.*

def base = project.basedir.toPath()
def out = base.resolve('target/build-src/main')
def roots = ['src/main/java/', 'stubs/java/']
def includes = [], excludes = []
def listDir = base.resolve('build/sources')
if (Files.isDirectory(listDir)) {
    Files.list(listDir).sorted().each { f ->
        if (!f.toString().endsWith('.txt')) return
        f.toFile().readLines().each { raw ->
            def line = raw.replaceAll(/#.*/, '').trim()
            if (!line) return
            (line.startsWith('!') ? excludes : includes) << FileSystems.default.getPathMatcher('glob:' + line.replaceFirst(/^!/, '').trim())
        }
    }
}
def wanted = [:] as TreeMap
roots.each { r ->
    def dir = base.resolve(r)
    if (!Files.isDirectory(dir)) return
    Files.walk(dir).filter { Files.isRegularFile(it) && (it.toString().endsWith('.java') || it.toString().endsWith('.kt')) }.each { p ->
        def rel = base.relativize(p)
        if (includes.any { it.matches(rel) } && !excludes.any { it.matches(rel) }) {
            wanted[rel.toString().substring(r.length())] = p
        }
    }
}
if (Files.isDirectory(out)) {
    Files.walk(out).sorted(Comparator.reverseOrder()).each { p ->
        if (Files.isRegularFile(p) && !wanted.containsKey(out.relativize(p).toString())) Files.delete(p)
    }
}
wanted.each { rel, src ->
    def dst = out.resolve(rel)
    if (!Files.exists(dst) || Files.getLastModifiedTime(dst) != Files.getLastModifiedTime(src) || Files.size(dst) != Files.size(src)) {
        Files.createDirectories(dst.parent)
        Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
    }
}
Files.createDirectories(out)
log.info("sources: ${wanted.size()} files in the build (build/sources/*.txt)")

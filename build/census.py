#!/usr/bin/env python3
"""Whole-tree census: compiles every Kotlin and Java file under src/main/java and stubs/java (not just the build's list)
against the build's class path and R, and writes the errors per folder.
Run from the project root:  python3 build/census.py [folder-prefix ...]
Output: target/census/summary.txt (error count per folder, most first) and target/census/errors.txt (all errors).
With folder prefixes (e.g. app/util), the summary and the printed errors are limited to them."""
import os, re, subprocess, sys, collections, fcntl, time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "target", "census")
SRC_ROOTS = ["src/main/java", "stubs/java"]
KOTLIN = "2.1.0"
KOTLINC_POM = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>census</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>
<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler</artifactId><version>{KOTLIN}</version></dependency>
<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compose-compiler-plugin</artifactId><version>{KOTLIN}</version></dependency>
</dependencies></project>"""


def run(cmd, **kw):
    return subprocess.run(cmd, cwd=ROOT, text=True, capture_output=True, **kw)


def maven_classpath(args, out):
    r = run(["mvn", "-B", "-q", *args, "dependency:build-classpath", f"-Dmdep.outputFile={out}"])
    if r.returncode != 0:
        sys.exit("census: maven failed\n" + r.stdout[-4000:] + r.stderr[-4000:])
    return open(out).read().strip()


def not_in_build():
    """Lists the source files that build/sources/*.txt does not bring in, by folder (for the README)."""
    built = set()
    for d, _, files in os.walk(os.path.join(ROOT, "target", "build-src", "main")):
        built.update(os.path.relpath(os.path.join(d, f), os.path.join(ROOT, "target", "build-src", "main")) for f in files)
    by = collections.defaultdict(list)
    for d, _, files in os.walk(os.path.join(ROOT, "src/main/java")):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), os.path.join(ROOT, "src/main/java"))
            by[os.path.dirname(rel) or "."].append((f, rel in built))
    lines = []
    for d in sorted(by):
        out = sorted(f for f, b in by[d] if not b)
        if out:
            lines.append(f"- `{d}/`: all {len(out)} files" if len(out) == len(by[d]) else f"- `{d}/`: " + ", ".join(out))
    open(os.path.join(OUT, "not-in-build.md"), "w").write("\n".join(lines) + "\n")


def readiness(errors):
    """Files out of the build whose own errors and those of everything they use (transitively) are nil: ready to
    list. Also ranks the files with errors by how many other files they hold back."""
    src = os.path.join(ROOT, "src/main/java")
    files, by_name = {}, collections.defaultdict(list)
    for r in SRC_ROOTS:
        for d, _, fs in os.walk(os.path.join(ROOT, r)):
            for f in fs:
                if f.endswith((".java", ".kt")):
                    p = os.path.join(d, f)
                    text = open(p, encoding="utf-8", errors="replace").read()
                    pkg = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
                    files[p] = (pkg.group(1) if pkg else "", text)
                    by_name[f.rsplit(".", 1)[0]].append(p)
    deps = {}
    for p, (pkg, text) in files.items():
        imports = set(re.findall(r"^\s*import\s+([\w.]+)", text, re.M))
        wild = {i[:-2] for i in re.findall(r"^\s*import\s+([\w.]+\.\*)", text, re.M)}
        d = set()
        for tok in set(re.findall(r"\b[A-Z]\w*", text)):
            for q in by_name.get(tok, ()):
                if q == p:
                    continue
                qpkg = files[q][0]
                if qpkg == pkg or qpkg + "." + tok in imports or qpkg in wild or any(i.startswith(qpkg + "." + tok + ".") for i in imports):
                    d.add(q)
        deps[p] = d
    bad = {e[0] for e in errors}
    built = set()
    for d, _, fs in os.walk(os.path.join(ROOT, "target", "build-src", "main")):
        built.update(os.path.relpath(os.path.join(d, f), os.path.join(ROOT, "target", "build-src", "main")) for f in fs)
    closure = {}
    def close(p):
        seen, stack = {p}, [p]
        while stack:
            for q in deps[stack.pop()]:
                if q not in seen:
                    seen.add(q); stack.append(q)
        return seen
    holders = collections.Counter()
    ready = []
    for p in files:
        rel = os.path.relpath(p, src) if p.startswith(src) else None
        if rel in built:
            continue
        c = close(p)
        blockers = c & bad
        if not blockers:
            ready.append(os.path.relpath(p, ROOT))
        for b in blockers:
            holders[b] += 1
    with open(os.path.join(OUT, "ready.txt"), "w") as f:
        f.write("# out of the build, and nothing they use has errors: ready to list\n")
        f.write("\n".join(sorted(ready)) + "\n")
    n_err = collections.Counter(e[0] for e in errors)
    with open(os.path.join(OUT, "blockers.txt"), "w") as f:
        f.write("# files with errors, by how many files out of the build they hold back (held  own-errors  file)\n")
        for b, n in holders.most_common():
            f.write(f"{n:6d} {n_err[b]:5d}  {os.path.relpath(b, ROOT)}\n")


def slot():
    """Holds one of two machine-wide census slots (each census takes several GB), waiting for a free one."""
    while True:
        for i in range(2):
            f = open(f"/tmp/census-slot-{i}.lock", "w")
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(5)


def main():
    only = [p.strip("/") for p in sys.argv[1:]]
    held = slot()
    os.makedirs(OUT, exist_ok=True)
    cp = maven_classpath(["generate-sources", "-Dmdep.includeScope=compile"], os.path.join(OUT, "cp.txt"))
    cp = os.path.join(ROOT, "target", "classes") + os.pathsep + cp
    pom = os.path.join(OUT, "kotlinc-pom.xml")
    open(pom, "w").write(KOTLINC_POM)
    kcp = maven_classpath(["-f", pom], os.path.join(OUT, "kotlinc-cp.txt"))
    compose = next(p for p in kcp.split(os.pathsep) if "kotlin-compose-compiler-plugin" in p)

    kt, java = [], []
    for r in SRC_ROOTS + ["target/generated-sources/r"]:
        for d, _, files in os.walk(os.path.join(ROOT, r)):
            for f in files:
                (kt if f.endswith(".kt") else java if f.endswith(".java") else []).append(os.path.join(d, f))
    kout, jout = os.path.join(OUT, "kotlin-classes"), os.path.join(OUT, "java-classes")
    for d in (kout, jout):
        subprocess.run(["rm", "-rf", d]); os.makedirs(d)

    args = os.path.join(OUT, "kotlin-args.txt")
    open(args, "w").write("\n".join(kt + java))
    print(f"census: kotlinc over {len(kt)} Kotlin files ...", flush=True)
    kr = run(["java", "-Xmx6g", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect",
              "-jvm-target", "17", "-Xnullability-annotations=@android.annotation:ignore", f"-Xplugin={compose}", "-d", kout, "-classpath", cp, "@" + args])
    jargs = os.path.join(OUT, "java-args.txt")
    open(jargs, "w").write("\n".join(java))
    print(f"census: javac over {len(java)} Java files ...", flush=True)
    jr = run(["javac", "-J-Xmx6g", "-d", jout, "-cp", kout + os.pathsep + cp, "-proc:none", "-implicit:none", "-nowarn",
              "-encoding", "UTF-8", "-Xmaxerrs", "200000", "-Xlint:none", "@" + jargs])

    errors = []  # (file, line, text)
    for line in (kr.stdout + kr.stderr).splitlines():
        m = re.match(r"(?:e: (?:file://)?)?([^:\s]+\.kt):(\d+):\d+:? (?:error: )?(.*)", line)
        if m and (line.startswith("e: ") or ": error: " in line):
            errors.append((os.path.join(ROOT, m.group(1)), int(m.group(2)), m.group(3)))
    for line in (jr.stdout + jr.stderr).splitlines():
        m = re.match(r"([^:\s]+\.java):(\d+): error: (.*)", line)
        if m:
            errors.append((os.path.join(ROOT, m.group(1)), int(m.group(2)), m.group(3)))
        elif errors and re.match(r"\s+(symbol|location):", line):   # javac's detail lines of the last error
            f, n, t = errors[-1]
            errors[-1] = (f, n, t + " | " + " ".join(line.split()))

    def folder(path):
        rel = os.path.relpath(path, ROOT)
        for r in SRC_ROOTS:
            if rel.startswith(r + "/"):
                return os.path.dirname(rel[len(r) + 1:]) or "."
        return os.path.dirname(rel)

    all_errors = list(errors)
    if only:
        errors = [e for e in errors if any(folder(e[0]) == p or folder(e[0]).startswith(p + "/") for p in only)]
    per = collections.Counter(folder(e[0]) for e in errors)
    kfiles = {e[0] for e in errors if e[0].endswith(".kt")}
    with open(os.path.join(OUT, "errors.txt"), "w") as f:
        for p, n, t in sorted(errors):
            f.write(f"{os.path.relpath(p, ROOT)}:{n}: {t}\n")
    with open(os.path.join(OUT, "summary.txt"), "w") as f:
        f.write(f"{len(errors)} errors ({sum(1 for e in errors if e[0].endswith('.kt'))} Kotlin in {len(kfiles)} files)\n")
        for d, n in per.most_common():
            f.write(f"{n:7d}  {d}\n")
    print(open(os.path.join(OUT, "summary.txt")).read()[:3000])
    not_in_build()
    readiness(all_errors)
    print("census: ready to list: target/census/ready.txt; most blocking files: target/census/blockers.txt")
    print(f"census: files not in the build, by folder: target/census/not-in-build.md")
    print(f"census: all errors in {os.path.relpath(os.path.join(OUT, 'errors.txt'), ROOT)}")


if __name__ == "__main__":
    main()

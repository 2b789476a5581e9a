// Makes the app's R (com.velrofen.heos.phone.R) and the libraries' R classes with Debian's aapt in one run, packs the
// compiled resources into target/resources.ap_, and tells Robolectric where they are (test_config.properties).
// Library res from target/aar/*/res is copied to target/aar-res/ with the fix-ups that aapt 1 needs.

def base = project.basedir
def target = new File(project.build.directory)
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'
def aapt = ['aapt', '/usr/bin/aapt'].find { new File('/usr/bin/' + it).exists() || new File(it).exists() } ?: 'aapt'
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def appAssets = new File(base, 'src/main/assets')
def rOut = new File(target, 'generated-sources/r')
def ap = new File(target, 'resources.ap_')
project.addCompileSourceRoot(rOut.path)

// skip when nothing changed since the last run
def inputs = [manifest] + (appRes.isDirectory() ? appRes.listFiles().toList().collectMany { d -> d.isDirectory() ? d.listFiles().toList() : [d] } : [])
def newest = (inputs.collect { it.lastModified() } + [new File(base, 'build/aapt.groovy').lastModified(), new File(target, 'aar/stamp').lastModified()]).max()
def stamp = new File(target, 'aar-res/stamp')
if (stamp.exists() && ap.exists() && stamp.text == "${newest} ${inputs.size()}".toString()) {
    log.info('aapt: resources unchanged, skipping')
    return
}

// attrs that framework-res (API 29) knows
def known = new HashSet<String>()
def dump = [aapt, 'dump', 'resources', frameworkRes].execute()
dump.inputStream.eachLine { l ->
    def m = l =~ /spec resource 0x[0-9a-f]+ android:attr\/(\S+?):/
    if (m.find()) known << m.group(1)
}
dump.waitFor()

def libs = (new File(target, 'aar').listFiles() ?: []).findAll { new File(it, 'res').isDirectory() || new File(it, 'AndroidManifest.xml').exists() }.sort { it.name }
def outRoot = new File(target, 'aar-res'); outRoot.deleteDir(); outRoot.mkdirs()

// macros of all libraries
def macros = [:]
libs.findAll { new File(it, 'res').isDirectory() }.each { lib ->
    new File(lib, 'res').eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
        }
    }
}
def ids = new TreeSet<String>()
def unknownAttrs = new TreeSet<String>()
def isUnknown = { String n -> !known.contains(n) }
libs.each { lib ->
    def src = new File(lib, 'res')
    if (!src.isDirectory()) return
    def dst = new File(outRoot, "${lib.name}/res")
    src.eachDir { dir ->
        def q = dir.name =~ /-v(\d+)/
        if (q.find() && q.group(1).toInteger() >= 30) return
        dir.eachFile { f ->
            def out = new File(dst, "${dir.name}/${f.name}"); out.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
            def t = f.getText('UTF-8')
            (t =~ /@\+?id\/([A-Za-z0-9_.]+)/).each { all, n -> ids << n }
            t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
            t = t.replaceAll(/(?s)<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<attr\s+([^>]*?)(\/?)>/) { all, attrs, close ->
                def m = attrs =~ /name="android:([A-Za-z0-9_]+)"/
                if (!m.find()) return all
                def n = m.group(1)
                if (isUnknown(n)) { unknownAttrs << n; return "<attr name=\"android_${n}\"${close}>" }
                "<attr name=\"android:${n}\"${close}>"
            }
            t = t.replaceAll(/(?s)<item\s+name="android:([A-Za-z0-9_]+)"[^>]*>.*?<\/item>/) { all, n -> isUnknown(n) ? '' : all }
            t = t.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, n -> isUnknown(n) ? '' : all }
            t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            out.setText(t, 'UTF-8')
        }
    }
}
// xmlns:android must not be dropped by the attribute filter above (it has no "android:" prefix), so nothing else to do
def idsDir = new File(outRoot, '_ids/res/values'); idsDir.mkdirs()
new File(idsDir, 'ids.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        ids.collect { "  <item type=\"id\" name=\"${it}\"/>" }.join('\n') + '\n</resources>\n', 'UTF-8')
new File(idsDir, 'attrs.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        unknownAttrs.collect { "  <attr name=\"android_${it}\" format=\"float|reference|dimension|color|integer|string|boolean\"/>" }.join('\n') + '\n</resources>\n', 'UTF-8')

def packages = libs.collect { lib ->
    def mf = new File(lib, 'AndroidManifest.xml')
    mf.exists() ? ((mf.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }) : null
}.findAll { it && it != project.properties.getProperty('android.package') }.unique()

rOut.deleteDir(); rOut.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
           '-I', frameworkRes, '-J', rOut.path, '-F', ap.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
libs.each { lib -> def r = new File(outRoot, "${lib.name}/res"); if (r.isDirectory()) cmd += ['-S', r.path] }
cmd += ['-S', new File(outRoot, '_ids/res').path]
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
if (packages) cmd += ['--extra-packages', packages.join(':')]
def p = cmd.execute()
def err = new StringBuffer(), outText = new StringBuffer()
p.consumeProcessOutput(outText, err)
p.waitFor()
if (p.exitValue() != 0) {
    throw new RuntimeException("aapt failed (${p.exitValue()}):\n${err}\n${outText}")
}
def cfg = new File(target, 'classes/com/android/tools/test_config.properties'); cfg.parentFile.mkdirs()
cfg.text = """android_resource_apk=${ap.path}
android_merged_manifest=${manifest.path}
android_merged_assets=${appAssets.path}
android_custom_package=${project.properties.getProperty('android.package')}
"""
stamp.text = "${newest} ${inputs.size()}".toString()
log.info("aapt: R for ${packages.size() + 1} packages in ${rOut}")

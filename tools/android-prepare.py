#!/usr/bin/env python3
"""Does an Android build's library and resource steps for Maven (run by pom.xml in generate-sources):
unpacks the AARs, jetifies the support-library ones, links src/main/res with the AARs' res through aapt
(R.java for the app, and for each library that reads its own R one with the symbols of its R.txt, target/app.ap_ for Robolectric) and writes
javac's class paths (target/classpath.properties) and Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(base, 'target')
JETIFY = ('glide-3.7.0.jar', 'pagerslidingtabstrip', 'ucrop', 'subsampling-scale-image-view')
OWN_R = ('androidx.cardview', 'androidx.lifecycle.runtime')  # their R classes are in src/main/java


def read(p):
    with open(p, encoding='utf-8') as f:
        return f.read()


def write(p, s):
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'w', encoding='utf-8') as f:
        f.write(s)


def cp(name):
    return [p for p in read(os.path.join(T, name)).strip().split(os.pathsep) if p]


def unpack_libraries():
    """AARs (jetified where needed) -> target/aar/<name>; their classes -> target/android-classes."""
    aars = sorted(glob.glob(os.path.join(T, 'aars', '*.aar')))
    glide = [p for p in cp('compile-cp.txt') if p.endswith(JETIFY[0])]
    stamp = os.path.join(T, 'android-classes', '.stamp')
    key = '\n'.join(os.path.basename(p) for p in aars + glide)
    if os.path.exists(stamp) and read(stamp) == key:
        return
    for d in ('aar', 'android-classes', 'jetified'):
        shutil.rmtree(os.path.join(T, d), ignore_errors=True)
    os.makedirs(os.path.join(T, 'jetified'))
    pairs, inputs = [], []
    for p in aars + glide:
        if any(j in os.path.basename(p) for j in JETIFY):
            out = os.path.join(T, 'jetified', os.path.basename(p))
            pairs += [p, out]
            inputs.append(out)
        else:
            inputs.append(p)
    subprocess.run(['java', '-cp', os.pathsep.join(cp('test-cp.txt')), os.path.join(base, 'tools', 'Jetify.java')] + pairs, check=True)
    classes = os.path.join(T, 'android-classes')
    for p in inputs:
        jars = [p]
        if p.endswith('.aar'):
            d = os.path.join(T, 'aar', os.path.basename(p)[:-4])
            zipfile.ZipFile(p).extractall(d)
            jars = [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar'))
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/') or n.startswith('META-INF/services/')])
    write(stamp, key)


def fix_res(src, dst):
    """Copies an AAR's res/ with the rewrites aapt 10 needs."""
    macros = {}
    for p in glob.glob(os.path.join(src, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(p)):
            macros[name] = value.strip()
    for p in glob.glob(os.path.join(src, '*', '*')):
        rel = os.path.relpath(p, src)
        out = os.path.join(dst, rel)
        if not p.endswith('.xml'):
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy(p, out)
            continue
        s = read(p)
        s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', s)
        s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
        s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
        s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
        if rel.startswith('layout'):
            s = s.replace('"@id/', '"@+id/')
        write(out, s)


def framework_apk():
    """aapt 10 reads android-all 14's resources, which declare the android:lStar that androidx.core uses."""
    out = os.path.join(T, 'framework-res-14.apk')
    if not os.path.exists(out):
        src = glob.glob(os.path.join(T, 'framework', 'android-all-14-*.jar'))[0]
        with zipfile.ZipFile(src) as z, zipfile.ZipFile(out, 'w') as o:
            for n in ('AndroidManifest.xml', 'resources.arsc'):
                o.writestr(n, z.read(n))
    return out


def r_readers():
    """The packages whose R the libraries' classes refer to (a name may carry a length byte in front)."""
    found = set()
    for p in glob.glob(os.path.join(T, 'android-classes', '**', '*.class'), recursive=True):
        with open(p, 'rb') as f:
            found.update(m.decode().replace('/', '.') for m in re.findall(rb'([A-Za-z0-9_/]+)/R\$[a-z]+', f.read()))
    return found


def link_resources():
    res_dirs, packages, readers = [os.path.join(base, 'src', 'main', 'res')], [], r_readers()
    shutil.rmtree(os.path.join(T, 'aar-res'), ignore_errors=True)
    for d in sorted(glob.glob(os.path.join(T, 'aar', '*'))):
        pkg = re.search(r'package="([^"]+)"', read(os.path.join(d, 'AndroidManifest.xml'))).group(1)
        if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
            fixed = os.path.join(T, 'aar-res', os.path.basename(d))
            fix_res(os.path.join(d, 'res'), fixed)
            res_dirs.append(fixed)
        if pkg not in OWN_R and any(r.endswith(pkg) for r in readers) and os.path.exists(os.path.join(d, 'R.txt')):
            packages.append((pkg, os.path.join(d, 'R.txt')))
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), '-I', framework_apk(), '-J', gen,
           '-A', os.path.join(base, 'src', 'main', 'assets'), '-F', os.path.join(T, 'app.ap_'),
           '--output-text-symbols', T]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    ids = {}
    for line in read(os.path.join(T, 'R.txt')).splitlines():
        jt, typ, name, value = line.split(' ', 3)
        ids[typ, name] = (jt, value)
    for pkg, symbols in packages:
        by_type = {}
        for line in read(symbols).splitlines():
            jt, typ, name = line.split(' ')[:3]
            if (typ, name) in ids:
                by_type.setdefault(typ, []).append('    public static final %s %s = %s;' % (jt, name, ids[typ, name][1]))
        body = ''.join('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(v)) for t, v in sorted(by_type.items()))
        write(os.path.join(gen, *pkg.split('.'), 'R.java'), 'package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


def class_paths():
    classes = os.path.join(T, 'android-classes')
    compile_cp = [p for p in cp('compile-cp.txt') if p.endswith('.jar') and not p.endswith(JETIFY[0])] + [classes]
    test_cp = [os.path.join(T, 'classes')] + [p for p in cp('test-cp.txt') if p.endswith('.jar') and not p.endswith(JETIFY[0])] + [classes]
    write(os.path.join(T, 'classpath.txt'), os.pathsep.join(compile_cp))
    write(os.path.join(T, 'classpath.properties'), 'android.classpath=%s\nandroid.test.classpath=%s\n' % (os.pathsep.join(compile_cp), os.pathsep.join(test_cp)))
    main = os.path.join(base, 'src', 'main')
    write(os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties'),
          'android_merged_manifest=%s/AndroidManifest.xml\nandroid_merged_assets=%s/assets\n'
          'android_resource_apk=%s/app.ap_\nandroid_custom_package=com.raldetra.mandmdemo\n' % (main, main, T))


unpack_libraries()
class_paths()
link_resources()

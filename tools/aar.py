#!/usr/bin/env python3
"""`aar.py [mvn options]`, before mvn: installs each AAR's classes.jar (+ libs/*.jar) as the jar of its
coordinates, so Maven can put it on a class path. `aar.py aapt <classpath>`, run by Maven: Debian's aapt
builds R, target/aapt/resources.ap_ and test_config.properties for Robolectric from src/main/res and
the AARs' res/."""
import io, os, re, shutil, subprocess, sys, tempfile, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'  # API 29
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DEP = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1'


def mvn(args, cwd, extra):
    return subprocess.run(['mvn', '-B', '-q'] + extra + args, cwd=cwd, capture_output=True, text=True)


def prepare(extra):
    done = set()
    for _ in range(5):
        r = mvn([DEP + ':resolve'], ROOT, extra)
        if r.returncode == 0:
            return
        errors = '\n'.join(l for l in (r.stdout + r.stderr).splitlines() if '[ERROR]' in l)
        project = re.findall(r'for project ([\w.\-]+:[\w.\-]+):', errors)
        missing = {m for m in re.findall(r'([\w.\-]+:[\w.\-]+):jar:([\w.\-]+)', errors) if m[0] not in project} - done
        if not missing:
            sys.exit(r.stdout + r.stderr + '\naar.py: dependency resolution failed (not a missing AAR jar)')
        fetch(sorted(missing), extra)
        done |= missing
    sys.exit('aar.py: still unresolved after 5 rounds')


def fetch(gavs, extra):
    deps = ''.join(f'<dependency><groupId>{ga.split(":")[0]}</groupId><artifactId>{ga.split(":")[1]}</artifactId>'
                   f'<version>{v}</version><type>aar</type><exclusions><exclusion><groupId>*</groupId>'
                   f'<artifactId>*</artifactId></exclusion></exclusions></dependency>' for ga, v in gavs)
    tmp = tempfile.mkdtemp()  # no .mvn there, so type aar means the .aar file
    with open(os.path.join(tmp, 'pom.xml'), 'w') as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>aar</artifactId>'
                f'<version>1</version><dependencies>{deps}</dependencies></project>')
    r = mvn([DEP + ':build-classpath', '-Dmdep.outputFile=cp.txt'], tmp, extra)
    if r.returncode:
        sys.exit(r.stdout + r.stderr + '\naar.py: could not fetch ' + str(gavs))
    for aar in open(os.path.join(tmp, 'cp.txt')).read().strip().split(os.pathsep):
        jar, buf, seen = aar[:-4] + '.jar', io.BytesIO(), set()
        with zipfile.ZipFile(aar) as z, zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as out:
            for n in z.namelist():
                if n == 'classes.jar' or n.startswith('libs/') and n.endswith('.jar'):
                    with zipfile.ZipFile(io.BytesIO(z.read(n))) as j:
                        for e in j.infolist():
                            if e.filename not in seen:
                                seen.add(e.filename)
                                out.writestr(e, j.read(e))
        with open(jar, 'wb') as f:
            f.write(buf.getvalue())
        with open(os.path.join(os.path.dirname(aar), '_remote.repositories'), 'a') as f:
            f.write(os.path.basename(jar) + '>=\n')  # marks it as installed locally
    shutil.rmtree(tmp)


def aapt(classpath):
    target = os.path.join(ROOT, 'target')
    work, gen = os.path.join(target, 'aapt'), os.path.join(target, 'generated-sources', 'aapt')
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(gen, exist_ok=True)
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    res_dirs, packages = [os.path.join(ROOT, 'src', 'main', 'res')], []
    known = set(re.findall(rb'spec resource 0x\w+ android:attr/(\w+):', subprocess.run(
        ['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, check=True).stdout))
    for aar in [e[:-4] + '.aar' for e in classpath.split(os.pathsep) if e.endswith('.jar')]:
        if not os.path.isfile(aar):
            continue
        with zipfile.ZipFile(aar) as z:
            packages.append(re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode())
            dest = os.path.join(work, str(len(res_dirs)))
            for n in z.namelist():
                m = re.search(r'-v(\d+)/', n)
                if not n.startswith('res/') or n.endswith('/') or m and int(m.group(1)) > 29:
                    continue  # aapt v1 knows API 29 at most
                data = fix_xml(z.read(n), known) if n.endswith('.xml') else z.read(n)
                os.makedirs(os.path.dirname(os.path.join(dest, n)), exist_ok=True)
                with open(os.path.join(dest, n), 'wb') as f:
                    f.write(data)
            if os.path.isdir(os.path.join(dest, 'res')):
                res_dirs.append(os.path.join(dest, 'res'))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M', manifest, '-I', FRAMEWORK,
           '-J', gen, '-F', work + '/resources.ap_', '--extra-packages', ':'.join(sorted(set(packages) - {app_pkg}))]
    r = subprocess.run(cmd + [a for d in res_dirs for a in ('-S', d)], capture_output=True, text=True)
    if r.returncode:
        sys.exit(r.stdout + r.stderr + '\naar.py: aapt failed')
    props = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(props, exist_ok=True)
    with open(props + '/test_config.properties', 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={work}/resources.ap_\n'
                f'android_custom_package={app_pkg}\n')


def fix_xml(data, known):
    # aapt2-only <id name="x"/> is <item name="x" type="id"/> for aapt v1
    data = re.sub(rb'<id name="([^"]+)"\s*(/>|>\s*</id>)', rb'<item name="\1" type="id"/>', data)
    # drop framework attributes newer than API 29 (e.g. android:lStar)
    drop = lambda m: b'' if m.group(1) not in known else m.group(0)
    data = re.sub(rb'<attr name="android:(\w+)"\s*/>', drop, data)
    data = re.sub(rb'<item name="android:(\w+)"[^>]*>[^<]*</item>', drop, data)
    return re.sub(rb'\sandroid:(\w+)="[^"]*"', drop, data)


if __name__ == '__main__':
    aapt(sys.argv[2]) if sys.argv[1:2] == ['aapt'] else prepare(sys.argv[1:])

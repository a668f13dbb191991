#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. Copies src/main/java to target/generated-sources/main, leaving out the files and folders
   listed in build/left-out.txt (code that does not compile yet, and library copies).
2. Unpacks the classes of every AAR (target/aars/main, target/aars/test) into target/classes
   and target/test-classes, and its res/ into target/aar-res, with the lossless rewrites that
   Debian's aapt (API 29) needs.
3. Runs aapt: R classes for the app, for the extra R packages the code imports and for every
   library, and the resources apk that Robolectric reads (test_config.properties), with the
   assets of the app and of every AAR.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'nl.zalrenor.pym'
EXTRA_R_PACKAGES = ['app', 'app.di', 'me.moop.roomforthought']
OWN_R_PACKAGES = {'androidx.asynclayoutinflater'}  # src/main/java holds this R already


def left_out():
    with open(os.path.join(BASE, 'build', 'left-out.txt')) as f:
        return [l.strip().rstrip('/') for l in f if l.strip() and not l.startswith('#')]


def copy_sources():
    src, dst = os.path.join(BASE, 'src', 'main', 'java'), os.path.join(TARGET, 'generated-sources', 'main')
    shutil.rmtree(dst, ignore_errors=True)
    skip = left_out()
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if any(rel == s or rel.startswith(s + '/') for s in skip):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                tmp = os.path.join(TARGET, 'aar-jars', os.path.basename(aar) + '-' + os.path.basename(name))
                os.makedirs(os.path.dirname(tmp), exist_ok=True)
                with open(tmp, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(tmp) as j:
                    for entry in j.namelist():
                        if entry.endswith('.class') and not entry.startswith('META-INF/'):
                            j.extract(entry, out)
                        elif not entry.endswith('/') and not entry.startswith('META-INF/MANIFEST'):
                            j.extract(entry, out)


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<dimen\s+name="([^"]+)">\s*([-\d.]+%p?)\s*</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<macro\s+name="[^"]+">[^<]*</macro>', '', text)
    return text


def collect_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
            for name, value in re.findall(r'<macro\s+name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
                macros[name] = value.strip()
    for _ in range(5):
        macros = {k: re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], v) for k, v in macros.items()}
    return macros


AAPT_ATTR = re.compile(r'<aapt:attr\s+name="([^"]+)"\s*>\s*(.*?)\s*</aapt:attr>', re.S)


def split_inline(path, text):
    """Moves each inline <aapt:attr> resource into a drawable file of its own."""
    n = 0
    while True:
        m = AAPT_ATTR.search(text)
        if not m:
            return text
        n += 1
        attr, body = m.group(1), m.group(2)
        base = os.path.splitext(os.path.basename(path))[0]
        name = '%s__inline%d' % (base, n)
        ns = ' '.join('xmlns:%s="%s"' % p for p in re.findall(r'xmlns:(\w+)="([^"]+)"', text) if p[0] != 'aapt')
        body = re.sub(r'^(<[\w:.]+)', r'\1 ' + ns, body, count=1)
        out_dir = os.path.join(os.path.dirname(os.path.dirname(path)), 'drawable')
        os.makedirs(out_dir, exist_ok=True)
        with open(os.path.join(out_dir, name + '.xml'), 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + split_inline(os.path.join(out_dir, name + '.xml'), body))
        # attach the attribute to the element that holds the aapt:attr (the last open tag before it)
        head = text[:m.start()]
        tag_end = head.rfind('>')
        if head[tag_end - 1] == '/':
            raise SystemExit('unexpected aapt:attr in ' + path)
        text = head[:tag_end] + ' %s="@drawable/%s"' % (attr, name) + head[tag_end:] + text[m.end():]


def unpack_res(aar, out):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res_names = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if not res_names:
            return package, None
        for n in res_names:
            z.extract(n, out)
    return package, os.path.join(out, 'res')


def rewrite_res(res, macros):
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        folder = os.path.basename(os.path.dirname(path))
        try:
            text = open(path, encoding='utf-8').read()
        except UnicodeDecodeError:
            continue
        orig = text
        text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
        if folder.startswith('values'):
            text = rewrite_values(text)
        else:
            if 'aapt:attr' in text:
                text = split_inline(path, text)
            if folder.startswith('layout'):
                text = re.sub(r'"@id/', '"@+id/', text)
        if text != orig:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text)


def merge_assets(aars):
    """The AARs' assets (libphonenumber's metadata, ...) and the app's, in one folder for aapt -A."""
    merged = os.path.join(TARGET, 'merged-assets')
    shutil.rmtree(merged, ignore_errors=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name.startswith('assets/') and not name.endswith('/'):
                    z.extract(name, merged)
    app_assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(app_assets):
        shutil.copytree(app_assets, os.path.join(merged, 'assets'), dirs_exist_ok=True)
    return os.path.join(merged, 'assets')


def main():
    copy_sources()
    classes, test_classes = os.path.join(TARGET, 'classes'), os.path.join(TARGET, 'test-classes')
    stamp = os.path.join(TARGET, 'aar-res', '.done')
    packages, res_dirs = [], []
    aars = sorted(glob.glob(os.path.join(TARGET, 'aars', 'main', '*.aar')))
    listing = '\n'.join(os.path.basename(a) for a in aars)
    fresh = not os.path.exists(stamp) or open(stamp).read() != listing
    if fresh:
        shutil.rmtree(os.path.join(TARGET, 'aar-res'), ignore_errors=True)
    for aar in aars:
        out = os.path.join(TARGET, 'aar-res', os.path.splitext(os.path.basename(aar))[0])
        if fresh:
            unpack_classes(aar, classes)
            package, res = unpack_res(aar, out)
        else:
            with zipfile.ZipFile(aar) as z:
                package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8')).group(1)
            res = os.path.join(out, 'res') if os.path.isdir(os.path.join(out, 'res')) else None
        packages.append(package)
        if res:
            res_dirs.append(res)
    if fresh:
        macros = collect_macros(res_dirs)
        for res in res_dirs:
            rewrite_res(res, macros)
        with open(stamp, 'w') as f:
            f.write(listing)
    # test-only AARs (small) are unpacked every time, so one added later is picked up too
    for aar in glob.glob(os.path.join(TARGET, 'aars', 'test', '*.aar')):
        unpack_classes(aar, test_classes)

    # framework resources newer than Debian's framework-res.apk, with their SDK 35 ids
    shim = os.path.join(TARGET, 'framework-shim.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(BASE, 'build', 'framework-shim', 'AndroidManifest.xml'),
                    '-S', os.path.join(BASE, 'build', 'framework-shim', 'res'), '-F', shim], check=True)

    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in dict.fromkeys(EXTRA_R_PACKAGES + packages) if p != APP_PACKAGE and p not in OWN_R_PACKAGES]
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-I', shim, '-S', os.path.join(BASE, 'src', 'main', 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = merge_assets(aars)
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--extra-packages', ':'.join(extra), '-J', gen, '-F', apk]
    subprocess.run(cmd, check=True)

    cfg = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), apk, APP_PACKAGE))


if __name__ == '__main__':
    main()

#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their classes
into target/classes, and runs Debian's aapt over the app's res/ and the AARs' res/ to write the
generated R classes (target/generated-sources/r) and the resource package target/app.ap_ that
Robolectric reads."""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

TARGET = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Built on the old support library: their classes are used, their res/ clashes with AndroidX.
CLASSES_ONLY = ('appcompat-v7-', 'support-compat-', 'support-core-ui-', 'support-core-utils-', 'recyclerview-v7-')


def fix_res(src, dst):
    """Copies an AAR's res/ so that this older aapt reads it."""
    for path in glob.glob(os.path.join(src, '**', '*'), recursive=True):
        if os.path.isdir(path):
            continue
        out = os.path.join(dst, os.path.relpath(path, src))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if not path.endswith('.xml'):
            shutil.copyfile(path, out)
            continue
        text = open(path, encoding='utf-8').read()
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                      lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
        if os.sep + 'layout' in os.path.dirname(path):
            text = text.replace('"@id/', '"@+id/')
        open(out, 'w', encoding='utf-8').write(text)


def main():
    work = os.path.join(TARGET, 'aar-unpacked')
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(work, name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, 'res')) and not name.startswith(CLASSES_ONLY):
                fix_res(os.path.join(out, 'res'), os.path.join(out, 'res-fixed'))
        marker = os.path.join(classes, '.unpacked-' + name)
        if not os.path.exists(marker):
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith('.class') and not entry.startswith('META-INF'):
                                z.extract(entry, classes)
            open(marker, 'w').close()
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if os.path.isdir(os.path.join(out, 'res-fixed')):
            res_dirs.append(os.path.join(out, 'res-fixed'))
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'AndroidManifest.xml', '-S', 'res']
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir('assets'):
        cmd += ['-A', 'assets']
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(sorted(set(packages))),
            '-F', os.path.join(TARGET, 'app.ap_')]
    result = subprocess.run(cmd)
    return result.returncode


if __name__ == '__main__':
    sys.exit(main())

#!/usr/bin/env python3
"""Build step run by Maven before compiling: unpacks the AARs that the app uses, puts their classes on the
class path, makes the R classes and the resources APK with Debian's aapt, and writes the test_config.properties
that Robolectric reads.

Usage: android_build.py <basedir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
NEWER_QUALIFIER = re.compile(r"-v(3[0-9]|[4-9][0-9])(\b|-|$)")


def unpack_classes(aar_dir, out):
    """Extracts every AAR's classes.jar and libs/*.jar, and every plain jar's classes, into out."""
    os.makedirs(out, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar")) + glob.glob(os.path.join(aar_dir, "*.jar"))):
        if aar.endswith(".jar"):
            with zipfile.ZipFile(aar) as jar:
                jar.extractall(out, [n for n in jar.namelist() if not n.startswith("META-INF/")])
            continue
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    jar = zipfile.ZipFile(z.open(name))
                    for entry in jar.namelist():
                        if not entry.endswith("/") and (not entry.startswith("META-INF/")
                                                        or entry.endswith(".kotlin_module")):
                            path = os.path.join(out, entry)
                            os.makedirs(os.path.dirname(path), exist_ok=True)
                            with open(path, "wb") as f:
                                f.write(jar.read(entry))


def clean_values(text):
    text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
    return text


def library_resources(aar_dir, out):
    """Unpacks each AAR's res and manifest, cleaned for the API-29 aapt; returns (res dirs, packages)."""
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read("AndroidManifest.xml").decode()
            r_txt = z.read("R.txt").decode() if "R.txt" in names else ""
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if r_txt.strip():
                packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if not res:
                continue
            macros = {}
            for n in res:
                if n.startswith("res/values/"):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode()):
                        macros[m.group(1)] = m.group(2)
            root = os.path.join(out, name)
            for n in res:
                folder = n.split("/")[1]
                if NEWER_QUALIFIER.search(folder):
                    continue
                data = z.read(n)
                if n.endswith(".xml"):
                    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)),
                                  data.decode())
                    if folder.startswith("values"):
                        text = clean_values(text)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                    data = text.encode()
                path = os.path.join(root, n)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(data)
            res_dirs.append(os.path.join(root, "res"))
    return res_dirs, packages


def add_lstar(r_dir):
    """android:lStar is not in the API-29 framework: give its styleable index the one of app:lStar."""
    for path in glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True):
        with open(path) as f:
            text = f.read()
        m = re.search(r'public static final int ColorStateListItem_lStar\s*=\s*(\d+);', text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + "\n    public static final int ColorStateListItem_android_lStar=" + m.group(1) + ";")
            with open(path, "w") as f:
                f.write(text)


def main():
    classes = os.path.join(target, "classes")
    unpack_classes(os.path.join(target, "aars"), classes)
    unpack_classes(os.path.join(target, "test-aars"), os.path.join(target, "test-classes"))
    lib_res = os.path.join(target, "aar-res")
    shutil.rmtree(lib_res, ignore_errors=True)
    res_dirs, packages = library_resources(os.path.join(target, "aars"), lib_res)
    r_dir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    assets = os.path.join(base, "src", "main", "assets")
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", r_dir, "-M", manifest,
           "-S", os.path.join(base, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", assets, "-I", FRAMEWORK, "--extra-packages", ":".join(sorted(set(packages))), "-F", apk]
    subprocess.run(cmd, check=True)
    add_lstar(r_dir)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=au.gov.belleren.vicroads.victraffic\n" % (manifest, apk, assets))


if __name__ == "__main__":
    main()

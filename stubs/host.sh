#!/bin/bash
# Stand-in for a Linux desktop with the suite installed: stubs/host.sh ROOT COMMAND...
# On first use of ROOT it lays there the suite's three install layouts (with System/env built from
# stubs/env.c, the stand-in for the suite's native library), its desktop entries, its MIME package,
# the system MIME lists naming another office program, the icon folders, and one desktop user.
# Then it runs COMMAND as root in a private mount namespace, with ROOT's folders over the system's,
# so the machine's own files stay as they were and ROOT keeps the result. /usr/lib (mozilla and
# qt4 plugin folders, which a bare machine lacks) is an overlay whose writes go to ROOT/usr/lib.
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(mkdir -p "$1" && cd "$1" && pwd)
shift
user=alice

desktop() {   # desktop FILE...: plain desktop entries with an empty MimeType= line
    for f; do
        printf '[Desktop Entry]\nType=Application\nName=%s\nExec=/opt/Yozosoft/Yozo_Office/Yozo_Office %%F\nMimeType=\n' \
            "$(basename "$f" .desktop)" > "$f"
    done
}

lay_install() {   # lay_install DIR PREFIX: an install, its desktop files named PREFIXyozo*.desktop
    mkdir -p "$1/Config" "$1/System" "$1/Templates/DefaultTemplate" "$1/SDK/bin"
    printf 'version_code=8.0.3620.101ZH.S1\nStatistics_Server=http://127.0.0.1:8006/add\n' > "$1/Config/InstallInfo.ini"
    for a in yozo yozo-writer yozo-calc yozo-impress yozo-reader; do desktop "$1/System/$2$a.desktop"; done
    touch "$1"/Templates/DefaultTemplate/{Normal,MsNormal,MsSpreadsheet,MsPresentation}.eit "$1"/SDK/bin/{libnpyozo,libYoZoPlugin}.so
    cp "$root/usr/share/mime/packages/eio-yozo-office.xml" "$1/System/yozo_Override.xml"
    cp "$root/env" "$1/System/env"
}

if [ ! -d "$root/opt" ]; then
    java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
    gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" "$here/env.c" -o "$root/env"

    apps=$root/usr/share/applications
    uos=$root/opt/apps/com.yozosoft.yozo-office
    mkdir -p "$apps" "$uos/entries/applications" "$root/usr/share/mime/packages" "$root/usr/lib" "$root/.work" \
        "$root"/usr/share/icons/hicolor/{scalable,48x48}/mimetypes "$root/etc/skel" "$root/root/Desktop" \
        "$root/home/$user"/{.config,Desktop,Templates}
    desktop "$apps"/yozo{,-writer,-calc,-impress,-reader,-web}.desktop \
        "$uos"/entries/applications/com.yozosoft.yozo{,-writer,-calc,-impress,-reader,-web}.desktop
    printf '%s\n' '[MIME Cache]' 'application/msword=libreoffice-writer.desktop;' \
        'application/vnd.ms-excel=libreoffice-calc.desktop;' 'application/vnd.ms-powerpoint=libreoffice-impress.desktop;' \
        'application/rtf=libreoffice-writer.desktop;' 'application/pdf=org.gnome.Evince.desktop;' > "$apps/mimeinfo.cache"
    printf '%s\n' '[Default Applications]' 'application/msword=libreoffice-writer.desktop' \
        'application/vnd.ms-excel=libreoffice-calc.desktop' 'application/vnd.ms-powerpoint=libreoffice-impress.desktop' \
        'application/pdf=org.gnome.Evince.desktop' > "$apps/defaults.list"
    cat > "$root/usr/share/mime/packages/eio-yozo-office.xml" <<'XML'
<?xml version="1.0" encoding="UTF-8"?>
<mime-info xmlns="http://www.freedesktop.org/standards/shared-mime-info">
  <mime-type type="application/x-eio">
    <comment>Yozo Office document</comment>
    <glob pattern="*.eio"/>
  </mime-type>
  <mime-type type="application/x-eit">
    <comment>Yozo Office template</comment>
    <glob pattern="*.eit"/>
  </mime-type>
  <mime-type type="application/eio-x-docx">
    <comment>Word document</comment>
    <glob pattern="*.docx"/>
  </mime-type>
</mime-info>
XML
    cp "$root/usr/share/mime/packages/eio-yozo-office.xml" "$root/usr/share/mime/packages/com.yozosoft.yozo-office.xml"
    lay_install "$root/opt/Yozosoft/Yozo_Office" ""
    lay_install "$uos/files" com.yozosoft.
    lay_install "$root/opt/apps/Yozo_Office" ""
    rm "$root/env"

    cp /etc/passwd /etc/group "$root/etc/"
    echo "$user:x:1500:1500:$user:/home/$user:/bin/bash" >> "$root/etc/passwd"
    echo "$user:x:1500:" >> "$root/etc/group"
    printf 'XDG_DESKTOP_DIR="$HOME/Desktop"\nXDG_TEMPLATES_DIR="$HOME/Templates"\n' > "$root/home/$user/.config/user-dirs.dirs"
    printf '%s\n' '[Default Applications]' 'application/eio-x-docx=libreoffice-writer.desktop' \
        'application/eio-x-xlsx=libreoffice-calc.desktop' '[Added Associations]' \
        'application/eio-x-docx=libreoffice-writer.desktop;yozo-writer.desktop;' \
        'application/eio-x-pptx=libreoffice-impress.desktop;' > "$root/home/$user/.config/mimeapps.list"
    chown -R 1500:1500 "$root/home/$user"
fi

# a desktop's locale, so that the suite's Chinese file names are written as they are
export LC_ALL=C.UTF-8
exec unshare --mount --propagation private /bin/sh -ec '
r=$1; shift
for d in usr/share/applications usr/share/mime usr/share/icons etc/skel home opt etc/passwd etc/group; do
    mount --bind "$r/$d" "/$d"
done
if [ -d /root/.m2 ]; then mkdir -p "$r/root/.m2"; mount --bind /root/.m2 "$r/root/.m2"; fi
mount --rbind "$r/root" /root
mount -t overlay overlay -o "lowerdir=/usr/lib,upperdir=$r/usr/lib,workdir=$r/.work" /usr/lib
exec "$@"' host "$root" "$@"

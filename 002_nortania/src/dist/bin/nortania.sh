#!/bin/sh
# Starts NortaNia through the bootloader of this installation (Restarter and the updater run this script).
dir=$(dirname "$(dirname "$(readlink -f "$0")")")
exec java -Xshare:off -Djava.system.class.loader=bootloader.BootClassLoader $NORTANIA_JAVA_OPTS -jar "$dir/lib/bootloader.jar" "$@"

#!/bin/sh
# Builds the binary files of the stand-in server's data folder (stubs/server/data):
#   system.db.zip             the address register, one entry system.db built from stubs/sql/system.sql
#   mapacz.info/mapacz.gdb.zip  the map file of the native stand-in: a first line, then "<ADRESA.ID> <longitude> <latitude>"
#                             for each address of the register that has a position
# Needs sqlite3 and zip. Run from the repository root: sh stubs/server/build-data.sh
set -e
data=stubs/server/data
tmp=$(mktemp -d)
sqlite3 "$tmp/system.db" < stubs/sql/system.sql
(cd "$tmp" && zip -q system.db.zip system.db)
cp "$tmp/system.db.zip" "$data/system.db.zip"
{ printf 'mapacz stand-in map file\n'
  sqlite3 -separator ' ' "$tmp/system.db" 'SELECT ID, X, Y FROM ADRESA WHERE X IS NOT NULL AND Y IS NOT NULL ORDER BY ID;'
} > "$tmp/mapacz.gdb"
(cd "$tmp" && zip -q mapacz.gdb.zip mapacz.gdb)
mkdir -p "$data/mapacz.info"
cp "$tmp/mapacz.gdb.zip" "$data/mapacz.info/mapacz.gdb.zip"
rm -rf "$tmp"

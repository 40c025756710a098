/*
 * Stand-in for the native map library "mapacz" (libmapacz.so) loaded by cz.jalrofen.gdbservice.Client.
 * The real library is a map renderer and routing engine that cannot be had here. This plain stand-in:
 * - InitKLM always refuses the licence (never returns 0), whatever key or path it is given;
 * - Gdb* open an existing map file (a missing one throws FileNotFoundException), report one layer named after the
 *   file and paint the plain background colour (no renderer);
 * - the map file is the stand-in's own plain text, written by stubs/server/build-data.sh: a first line, then one
 *   line "<ADRESA.ID> <longitude> <latitude>" per address of the register; the addresses are found in the map file
 *   GdbOpen opened last or, when none is open, in mapacz.gdb beside the licence file whose path InitKLM gets;
 * - GdbUtm33N2Wgs84 does the real UTM zone 33N -> WGS84 conversion;
 * - GetPathEx1/GetPathLength compute a straight-line route between the two ends (no road network), each given
 *   by its WGS84 point or, without one, found by its address ID in the map file, weighted by the profile weights
 *   passed in; GetPathEx1 writes it in the text layout that PathFinder parses, encoded so that PathFinder's own
 *   decoding (RC4, then ByteCipher) reads it;
 * - ReadKey: there is no registry here, it finds no value.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define NO_PATH (-102)
#define BACKGROUND 0xF2EFE9

/* WGS84 ellipsoid, UTM zone 33N */
static const double A_AXIS = 6378137.0, FLAT = 1.0 / 298.257223563, K0 = 0.9996;
static const double LON0 = 15.0 * M_PI / 180.0, FALSE_EASTING = 500000.0;

static void wgs84_to_utm33(double lon, double lat, double *east, double *north) {
    double e2 = FLAT * (2 - FLAT), e4 = e2 * e2, e6 = e4 * e2, ep2 = e2 / (1 - e2);
    double phi = lat * M_PI / 180.0, s = sin(phi), c = cos(phi), t = tan(phi);
    double n = A_AXIS / sqrt(1 - e2 * s * s), tt = t * t, cc = ep2 * c * c;
    double a = c * (lon * M_PI / 180.0 - LON0);
    double m = A_AXIS * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
            - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * sin(2 * phi)
            + (15 * e4 / 256 + 45 * e6 / 1024) * sin(4 * phi)
            - (35 * e6 / 3072) * sin(6 * phi));
    *east = FALSE_EASTING + K0 * n * (a + (1 - tt + cc) * pow(a, 3) / 6
            + (5 - 18 * tt + tt * tt + 72 * cc - 58 * ep2) * pow(a, 5) / 120);
    *north = K0 * (m + n * t * (a * a / 2 + (5 - tt + 9 * cc + 4 * cc * cc) * pow(a, 4) / 24
            + (61 - 58 * tt + tt * tt + 600 * cc - 330 * ep2) * pow(a, 6) / 720));
}

static void utm33_to_wgs84(double east, double north, double *lon, double *lat) {
    double e2 = FLAT * (2 - FLAT), ep2 = e2 / (1 - e2);
    double e1 = (1 - sqrt(1 - e2)) / (1 + sqrt(1 - e2));
    double mu = (north / K0) / (A_AXIS * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
    double phi1 = mu + (3 * e1 / 2 - 27 * pow(e1, 3) / 32) * sin(2 * mu)
            + (21 * e1 * e1 / 16 - 55 * pow(e1, 4) / 32) * sin(4 * mu)
            + (151 * pow(e1, 3) / 96) * sin(6 * mu) + (1097 * pow(e1, 4) / 512) * sin(8 * mu);
    double s = sin(phi1), c = cos(phi1), t = tan(phi1);
    double c1 = ep2 * c * c, t1 = t * t, n1 = A_AXIS / sqrt(1 - e2 * s * s);
    double r1 = A_AXIS * (1 - e2) / pow(1 - e2 * s * s, 1.5), d = (east - FALSE_EASTING) / (n1 * K0);
    *lat = (phi1 - (n1 * t / r1) * (d * d / 2 - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * pow(d, 4) / 24
            + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * pow(d, 6) / 720)) * 180.0 / M_PI;
    *lon = (LON0 + (d - (1 + 2 * t1 + c1) * pow(d, 3) / 6
            + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * pow(d, 5) / 120) / c) * 180.0 / M_PI;
}

/* ---- licence, registry ---- */

/* The map file beside the licence file, used when no map file is open. */
static char default_map[4096] = "mapacz.gdb";

JNIEXPORT jint JNICALL Java_cz_jalrofen_gdbservice_Client_InitKLM(JNIEnv *env, jclass cls, jstring userPath) {
    if (userPath != NULL) {
        const char *p = (*env)->GetStringUTFChars(env, userPath, NULL);
        const char *slash = strrchr(p, '/');
        snprintf(default_map, sizeof(default_map), "%.*smapacz.gdb", slash != NULL ? (int) (slash - p + 1) : 0, p);
        (*env)->ReleaseStringUTFChars(env, userPath, p);
    }
    return -1; /* licence always refused */
}

JNIEXPORT void JNICALL Java_cz_jalrofen_gdbservice_Client_DeinitKLM(JNIEnv *env, jclass cls) {
}

JNIEXPORT jbyteArray JNICALL Java_cz_jalrofen_gdbservice_Client_ReadKey(JNIEnv *env, jclass cls, jint root,
        jbyteArray path, jbyteArray name) {
    return NULL; /* no registry */
}

/* ---- map file ---- */

typedef struct { char *path; } gdb_t;

/* The map file opened last and not closed yet. */
static gdb_t *opened = NULL;

/* Finds an address's WGS84 position by its ID in the map file (see the top). Returns 1 when found. */
static int find_address(jint id, jdouble *lon, jdouble *lat) {
    FILE *f = fopen(opened != NULL ? opened->path : default_map, "r");
    char line[256];
    int found = 0, lineId;
    if (f == NULL) return 0;
    while (!found && fgets(line, sizeof(line), f) != NULL)
        found = sscanf(line, "%d %lf %lf", &lineId, lon, lat) == 3 && lineId == id;
    fclose(f);
    return found;
}

JNIEXPORT jlong JNICALL Java_cz_jalrofen_gdbservice_Client_GdbOpen(JNIEnv *env, jclass cls, jstring lib,
        jstring options, jint mode) {
    const char *p = (*env)->GetStringUTFChars(env, lib, NULL);
    FILE *f = fopen(p, "rb");
    gdb_t *g = NULL;
    if (f != NULL) {
        fclose(f);
        g = malloc(sizeof(gdb_t));
        g->path = strdup(p);
        opened = g;
    }
    else {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/FileNotFoundException"), p);
    }
    (*env)->ReleaseStringUTFChars(env, lib, p);
    return (jlong) (intptr_t) g;
}

JNIEXPORT void JNICALL Java_cz_jalrofen_gdbservice_Client_GdbClose(JNIEnv *env, jclass cls, jlong handle) {
    gdb_t *g = (gdb_t *) (intptr_t) handle;
    if (g != NULL) {
        if (g == opened) opened = NULL;
        free(g->path);
        free(g);
    }
}

JNIEXPORT jint JNICALL Java_cz_jalrofen_gdbservice_Client_GdbGetBackgroundColor(JNIEnv *env, jclass cls, jlong handle) {
    return BACKGROUND;
}

JNIEXPORT jint JNICALL Java_cz_jalrofen_gdbservice_Client_GdbGetLayerCount(JNIEnv *env, jclass cls, jlong handle) {
    return handle != 0 ? 1 : 0;
}

JNIEXPORT jstring JNICALL Java_cz_jalrofen_gdbservice_Client_GdbGetLayerDescription(JNIEnv *env, jclass cls,
        jlong handle, jint index) {
    gdb_t *g = (gdb_t *) (intptr_t) handle;
    if (g == NULL || index != 0) return NULL;
    const char *base = strrchr(g->path, '/');
    return (*env)->NewStringUTF(env, base != NULL ? base + 1 : g->path);
}

/* Paints the background colour into a 24-bit RGB buffer (width, height, bytes per line). */
JNIEXPORT void JNICALL Java_cz_jalrofen_gdbservice_Client_GdbDrawMap(JNIEnv *env, jclass cls, jlong handle,
        jstring layers, jbyteArray data, jint width, jint height, jint stride, jint centerX, jint centerY,
        jdouble xPixelsPerUnit, jdouble yPixelsPerUnit, jint background) {
    if (handle == 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "no map file open");
        return;
    }
    jsize size = (*env)->GetArrayLength(env, data);
    jbyte *pixels = (*env)->GetPrimitiveArrayCritical(env, data, NULL);
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            jsize i = y * stride + x * 3;
            if (i + 2 >= size) break;
            pixels[i] = (jbyte) (BACKGROUND >> 16);
            pixels[i + 1] = (jbyte) (BACKGROUND >> 8);
            pixels[i + 2] = (jbyte) BACKGROUND;
        }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, data, pixels, 0);
}

/* x (easting) in the upper 32 bits, y (northing) in the lower; result longitude, latitude in millionths. */
JNIEXPORT jlong JNICALL Java_cz_jalrofen_gdbservice_Client_GdbUtm33N2Wgs84(JNIEnv *env, jclass cls, jlong xy) {
    double lon, lat;
    utm33_to_wgs84((double) (jint) (xy >> 32), (double) (jint) (xy & 0xFFFFFFFFL), &lon, &lat);
    jlong x = (jlong) llround(lon * 1000000.0), y = (jlong) llround(lat * 1000000.0);
    return (x << 32) | (y & 0xFFFFFFFFL);
}

/* ---- routing ---- */

/* The road class the line is taken as: the class the profile weighs lowest (own defaults without weights). */
static const double DEFAULT_WEIGHTS[7] = {1.28, 1.55, 1.6, 1.98, 2.8, 4.5, 9};

static int straight_line(JNIEnv *env, jdoubleArray weights, jint idStart, jint idEnd, jint hasStart, jdouble xs,
        jdouble ys, jint hasEnd, jdouble xe, jdouble ye, double *e1, double *n1, double *e2, double *n2,
        double *length, double *weight, int *roadClass) {
    double w[7];
    if (!hasStart && !find_address(idStart, &xs, &ys)) return NO_PATH;
    if (!hasEnd && !find_address(idEnd, &xe, &ye)) return NO_PATH;
    if (weights != NULL && (*env)->GetArrayLength(env, weights) >= 7)
        (*env)->GetDoubleArrayRegion(env, weights, 0, 7, w);
    else
        memcpy(w, DEFAULT_WEIGHTS, sizeof(w));
    *roadClass = 0;
    for (int i = 1; i < 7; i++)
        if (w[i] < w[*roadClass]) *roadClass = i;
    *weight = w[*roadClass];
    wgs84_to_utm33(xs, ys, e1, n1);
    wgs84_to_utm33(xe, ye, e2, n2);
    *length = hypot(*e2 - *e1, *n2 - *n1);
    return 0;
}

JNIEXPORT jint JNICALL Java_cz_jalrofen_gdbservice_Client_GetPathLength(JNIEnv *env, jclass cls, jdoubleArray weights,
        jint idStart, jint idEnd, jint zoneStart, jint zoneEnd, jint sectorStart, jint sectorEnd, jint typeStart, jint typeEnd,
        jint hasStart, jdouble xs, jdouble ys, jint hasEnd, jdouble xe, jdouble ye, jlong time, jint penalties) {
    double e1, n1, e2, n2, length, weight;
    int roadClass, rc = straight_line(env, weights, idStart, idEnd, hasStart, xs, ys, hasEnd, xe, ye, &e1, &n1,
            &e2, &n2, &length, &weight, &roadClass);
    if (rc != 0) return rc;
    return (jint) llround(length * weight); /* weighted length in metres */
}

/* Key of PathFinder's decoding: the same 128-byte key, of which the first 16 bytes count. */
static void route_key(unsigned char key[128]) {
    memset(key, 0, 128);
    for (int i = 0; i <= 10; i++) key[i] = 0x58;
}

/* Inverse of PathFinder's decoding: ByteCipher (adds the key bytes in turn), then the RC4 keystream. */
static void encode(unsigned char *buf, int length) {
    unsigned char key[128], state[256], t;
    int i, j;
    route_key(key);
    for (i = 0; i < length; i++) buf[i] = (unsigned char) (buf[i] + key[i % 16]);
    for (i = 0; i < 256; i++) state[i] = (unsigned char) i;
    for (i = 0, j = 0; i < 256; i++) {
        j = (j + state[i] + key[i % 16]) & 0xff;
        t = state[i]; state[i] = state[j]; state[j] = t;
    }
    int x = 0, y = 0;
    for (int k = 0; k < length; k++) {
        x = (x + 1) & 0xff;
        y = (y + state[x]) & 0xff;
        t = state[x]; state[x] = state[y]; state[y] = t;
        buf[k] ^= state[(state[x] + state[y]) & 0xff];
    }
}

/*
 * Writes the route text: the segment table (header row, one value row with '|'), the points as "x,y" in UTM 33N
 * metres, then the weighted length in centimetres and the length in metres. Returns the byte count.
 */
JNIEXPORT jint JNICALL Java_cz_jalrofen_gdbservice_Client_GetPathEx1(JNIEnv *env, jclass cls, jdoubleArray weights,
        jint idStart, jint idEnd, jint zoneStart, jint zoneEnd, jint sectorStart, jint sectorEnd, jint typeStart, jint typeEnd,
        jint hasStart, jdouble xs, jdouble ys, jint hasEnd, jdouble xe, jdouble ye, jbyteArray buffer,
        jlong time, jint penalties) {
    double e1, n1, e2, n2, length, weight;
    int roadClass, rc = straight_line(env, weights, idStart, idEnd, hasStart, xs, ys, hasEnd, xe, ye, &e1, &n1,
            &e2, &n2, &length, &weight, &roadClass);
    if (rc != 0) return rc;
    char text[1024];
    int n = snprintf(text, sizeof(text),
            "_LABEL|_LAYERID|_LENGTH|_WEIGHT|TYPE|TRIDA\n"
            "Přímý úsek|0|%ld|%.2f|%d|%d\n"
            "%ld,%ld\n%ld,%ld\n%lld\n%lld\n",
            lround(length), weight, roadClass, roadClass,
            lround(e1), lround(n1), lround(e2), lround(n2),
            llround(length * weight * 100), llround(length));
    if (n + 1 > (*env)->GetArrayLength(env, buffer)) return -1;
    encode((unsigned char *) text, n + 1);
    (*env)->SetByteArrayRegion(env, buffer, 0, n + 1, (jbyte *) text);
    return n + 1;
}

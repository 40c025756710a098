/*
 * Runs the unzip task synchronously on archives built on the fly. It checks that a single file
 * entry is unpacked over the base path and that any other archive is reported as a failure on the
 * save dialog. zip writes the archive as path.zip next to a base path. unzip runs the task with a
 * fresh download dialog, which must end without a failure.
 */
package cz.jalrofen.gdbservice.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import cz.jalrofen.address.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

class GdbUnzipTaskTest {

	/** writes path.zip with the given entries (a name ending in / is a folder) */
	static String zip(File dir, String... names) throws Exception {
		// The base name mixes in the entry count and the first name's length, e.g. mapacz110.gdb
		// for the single entry mapacz.gdb, so each archive in the folder gets its own file.
		String path = new File(dir, "mapacz" + names.length + names[0].length() + ".gdb").getPath();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(path + ".zip"))) {
			for (String name : names) {
				zos.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/"))
					zos.write(("data of " + name).getBytes("UTF-8"));
				zos.closeEntry();
			}
		}
		return path;
	}

	static Exception unzip(String path, ProgressDialog save) {
		ProgressDialog download = new ProgressDialog(null, "download");
		new GdbUnzipTask(null, path, save, download).run();
		assertNull(download.failure);
		return save.failure;
	}

	@Test
	void unpacksExactlyOneEntryAndReportsEveryOtherArchiveToTheUnzipDialog() throws Exception {
		File dir = Files.createTempDirectory("unzip").toFile();

		String one = zip(dir, "mapacz.gdb");
		ProgressDialog save = new ProgressDialog(null, "save");
		assertNull(unzip(one, save));
		assertEquals("data of mapacz.gdb", new String(Files.readAllBytes(new File(one).toPath()), "UTF-8"));
		// 18 is the length of the written text "data of mapacz.gdb", the byte count of the only
		// entry.
		assertEquals(18, save.state.value);

		assertEquals("mapacz.gdb.zip corrupted", unzip(zip(dir, "a.gdb", "b.gdb"), new ProgressDialog(null, "s")).getMessage());
		assertEquals("mapacz.gdb.zip corrupted", unzip(zip(dir, "folder/"), new ProgressDialog(null, "s")).getMessage());
		// No zip exists for this path, so the task must report a failure on the save dialog rather
		// than throw out of run().
		assertNotNull(unzip(new File(dir, "missing.gdb").getPath(), new ProgressDialog(null, "s")));
	}
}

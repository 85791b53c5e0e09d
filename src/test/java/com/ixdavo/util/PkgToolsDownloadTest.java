package com.ixdavo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixdavo.Stubs;
import com.ixdavo.info.AKHmiStateInfo;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.MhmiNetPkg;
import com.ixdavo.ui.DevicesActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download's steps: the project's MD5, its length, its chunks. */
@RunWith(RobolectricTestRunner.class)
public class PkgToolsDownloadTest {
	private final PkgTools tools = PkgTools.getInstance();

	private static MhmiNetPkg pkg(int cmd, byte[] data) {
		return new MhmiNetPkg((byte) 1, (byte) 1, (byte) 2, (byte) cmd, data, 0);
	}

	@Test
	public void md5LengthAndChunks() throws Exception {
		Stubs.freshApp();
		AKHmiStateInfo.SNCode = "SN1";
		File akz = new File(AKSystemInfo.getPath() + "TempFile/SN1/App.akz");

		assertEquals(1, tools.doUploadFile(pkg(5, "abc".getBytes())));// no project held yet: download
		assertEquals(0, tools.doUploadFile(pkg(3, new byte[] { 0, 1 })));// a length shorter than 4 bytes
		assertEquals(4, tools.doUploadFile(pkg(3, new byte[] { 0, 0, 0, 5 })));
		assertEquals(5, DevicesActivity.nDownFileSize);
		assertEquals(4, tools.doUploadFile(pkg(4, new byte[] { 1, 2, 3 })));// more to come
		assertEquals(3, DevicesActivity.nDownProgress);
		assertEquals(5, tools.doUploadFile(pkg(4, new byte[] { 4, 5 })));// the last chunk closes the file
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, Files.readAllBytes(akz.toPath()));

		String md5 = com.ixdavo.client.HttpTools.getInstance().getMD5(akz.getPath());
		// the same MD5: kept; unpacked already for this S/N (2) or not (3)
		assertEquals(3, tools.doUploadFile(pkg(5, md5.getBytes())));
		SharePreferenceUtil.getInstance().setUnZipSN("SN1");
		assertEquals(2, tools.doUploadFile(pkg(5, md5.getBytes())));
		// another MD5: the old file goes and the download starts again
		assertEquals(1, tools.doUploadFile(pkg(5, "other".getBytes())));
		assertEquals(false, akz.exists());
	}
}

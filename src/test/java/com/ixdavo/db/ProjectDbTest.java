/*
 * Builds the project database sd.dat in the app's folder from the sample project's SQL script,
 * then reads it back through DB, SwitchBiz and GroupBiz. Each test first edits the database
 * through its own handle and closes that handle. Only then does it call
 * DB.getInstance().open(true), so the app's connection sees the edited data.
 */
package com.ixdavo.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.Stubs;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.button.SwitchButtonInfo;
import com.ixdavo.info.UGroupInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project database sd.dat as the sample project builds it, read through the app's Biz classes. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDbTest {
	private SQLiteDatabase db;

	@Before
	public void project() throws Exception {
		Stubs.freshApp();
		db = sampleProject();
	}

	/** sd.dat built from the sample project's SQL, as the panel stand-in builds it */
	public static SQLiteDatabase sampleProject() throws Exception {
		// The file goes under AKSystemInfo.getPath(), the folder that DB.open reads from in these
		// tests.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(AKSystemInfo.getPath() + "sd.dat", null);
		String all = new String(Files.readAllBytes(Paths.get("stubs/panel/project.sql")), StandardCharsets.UTF_8);
		// Statements are split on a semicolon followed by whitespace that ends in a newline. A
		// semicolon that is not followed by a line break stays inside its statement.
		for (String sql : all.split(";\\s*\n")) {
			// Blank pieces, such as the text after the last semicolon, are skipped, because
			// execSQL would reject them.
			if (!sql.trim().isEmpty()) {
				db.execSQL(sql);
			}
		}
		return db;
	}

	@Test
	public void buttonTextsMergePerStatusFromOneAndNoPasswordReadsEmpty() {
		// the pump button's texts under statuses 1 and 2, two languages each
		db.execSQL("update textProp set nStatusIndex = nStatusIndex + 1 where nItemId = 201");
		// A null password column must still come back as an empty string from getConnPassWd.
		db.execSQL("update systemPro set sHmipassword = null");
		db.close();
		DB.getInstance().open(true);
		SwitchButtonInfo pump = null;
		for (SwitchButtonInfo b : new SwitchBiz().getSwitchButton(0)) {
			// The loop keeps the last button with item id 201. If there is none, pump stays null
			// and the next assertion throws.
			pump = b.nItemId == 201 ? b : pump;
		}
		// Text rows that share a status are merged into one list, one entry per language. Index 0
		// holds status 1 after the shift above.
		assertEquals(List.of("Pump off", "Pumpe aus"), pump.mTextInfo.get(0).mTextList);
		assertEquals(List.of("Pump on", "Pumpe an"), pump.mTextInfo.get(1).mTextList);
		assertEquals("", DB.getInstance().getConnPassWd());
	}

	@Test
	public void userGroupIsSavedAndReadBack() {
		db.close();
		DB.getInstance().open(true);
		GroupBiz groups = new GroupBiz();
		UGroupInfo g = new UGroupInfo();
		g.sUserName = "line 1";
		g.nNum = 2;
		g.mMap = new HashMap<String, String[]>();
		g.mMap.put("a", new String[] { "1", "2" });
		g.mMap.put("b", null);// a key with no values, as getGroupInfo reads "b"
		// update() writes the group by its user name, and getGroupInfo reads it back by that same
		// name.
		groups.update(g);
		UGroupInfo back = groups.getGroupInfo("line 1");
		assertEquals(2, back.nNum);
		assertArrayEquals(new String[] { "1", "2" }, back.mMap.get("a"));
		// The null value comes back as null, but its key is still counted, so the map keeps two
		// entries.
		assertNull(back.mMap.get("b"));
		assertEquals(2, back.mMap.size());
	}
}

package com.ixdavo;

import static org.junit.Assert.fail;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.stubs.TunnelCloud;

import java.io.File;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: the stand-ins of stubs/, the app's data folder, and waiting on the app's threads. */
public class Stubs {

	/** The TunnelCloud that cloud() started last. */
	public static TunnelCloud cloud;

	public static TunnelCloud cloud() throws Exception {
		return cloud = TunnelCloud.start(Paths.get("stubs/cloud-seed.txt"));
	}

	/**
	 * A new process with a fresh install: the app's singletons that hold an earlier test's
	 * preferences are dropped and its data folder is emptied.
	 */
	public static void freshApp() throws Exception {
		reset(com.ixdavo.util.SharePreferenceUtil.class, "sInstance");
		reset(AKSystemInfo.class, "util");
		AKSystemInfo.sConnPasswd = "";
		reset(com.ixdavo.db.DB.class, "db");
		reset(com.ixdavo.db.DB.class, "database");
		com.ixdavo.util.PushTools.getInstance().killAlarmThread();
		reset(com.ixdavo.util.PushTools.class, "sInstance");
		reset(com.ixdavo.util.VersionCheckToool.class, "sInstance");
		reset(com.ixdavo.mhmi.DialogUtils.class, "mSharePreferenceUtil");
		reset(com.ixdavo.view.AKScreenManager.class, "sInstance");
		java.lang.reflect.Field waiting = com.ixdavo.client.AKClientSocket.class.getDeclaredField("mWaitingList");
		waiting.setAccessible(true);
		((java.util.List<?>) waiting.get(null)).clear();// writes that an earlier socket left unsent
		java.lang.reflect.Field state = com.ixdavo.client.AKClientSocket.class.getDeclaredField("nWriteState");
		state.setAccessible(true);
		state.set(null, 0);
		reset(com.ixdavo.util.UserManage.class, "sInstance");
		freshDataFolder();
	}

	private static void reset(Class<?> cls, String field) throws Exception {
		java.lang.reflect.Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Stops the cloud and ends the app's socket to a panel. */
	public static void stopAll() {
		TunnelCloud.stop();
		com.ixdavo.client.AKClientSocket.getInstance().exit();
	}

	/** The app's data folder, empty, as after a fresh install. */
	public static void freshDataFolder() {
		delete(new File(AKSystemInfo.getPath()));
		new File(AKSystemInfo.getPath()).mkdirs();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/** The message of the app's own dialog (AKDialog) that showed last, or "". */
	public static String akDialogText() {
		ShadowLooper.idleMainLooper();
		java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			android.view.View text = shown.get(i).findViewById(com.ixdavo.mhmi.R.id.dialog_text);
			if (text != null) {
				return ((android.widget.TextView) text).getText().toString();
			}
		}
		return "";
	}

	/**
	 * Runs the main looper until the condition holds, for at most 10 s; the app's clock moves on
	 * with the real one, so delayed messages of every looper come due.
	 */
	/** Writes a frame as a slow network brings it: its first bytes, then the rest 300 ms later. */
	public static void writeInTwoParts(java.io.OutputStream out, byte[] frame, int first) throws Exception {
		out.write(frame, 0, first);
		out.flush();
		Thread.sleep(300);
		out.write(frame, first, frame.length - first);
		out.flush();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}
}

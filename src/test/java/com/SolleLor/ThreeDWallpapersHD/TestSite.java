package com.SolleLor.ThreeDWallpapersHD;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.WallpaperServer;

/**
 * The stand-in wallpaper site on a free port, serving a temporary folder, with the JVM's http
 * proxy pointing wallpapers.example and images.example at it.
 */
public final class TestSite {
	public final File folder;
	public final HttpServer server;
	public final String base;

	public TestSite() throws IOException {
		folder = Files.createTempDirectory("site").toFile();
		server = WallpaperServer.start(0, folder);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void jpeg(String path, int width, int height) throws IOException {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/**
	 * Runs the main looper until the condition holds, for at most ten seconds, moving the clock on
	 * so that delayed messages (Picasso batches its results) are delivered too.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}

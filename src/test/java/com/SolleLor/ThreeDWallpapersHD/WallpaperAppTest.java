/*
 * Drives the app's activities under Robolectric against a TestSite rebuilt for each test, whose
 * folder setUp fills with JPEGs and an app/3d.xml listing three links. Each image has its own
 * width, so a shown bitmap's width tells which link loaded. Helpers build an activity and pump the
 * main looper until its image appears; the tests then check the grid, WallpaperShow's buttons and
 * extras, ads, wallpaper setting, saving and the XML handler.
 */
package com.SolleLor.ThreeDWallpapersHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAppTest {
	private TestSite site;
	/**
	 * The three links joined by "ŞŞŞ"; setUp writes the same list into the XML, and navigation
	 * extras carry it unchanged.
	 */
	private String links;

	@Before
	public void setUp() throws Exception {
		site = new TestSite();
		// Row 0 names a 540x960 image; the site holds only its 800x1280 twin.
		links = site.base + "/w/a-540x960.jpgŞŞŞ" + site.base + "/w/b.jpgŞŞŞ" + site.base + "/w/c.jpg";
		site.jpeg("w/a-800x1280.jpg", 80, 128);
		site.jpeg("w/b.jpg", 60, 100);
		site.jpeg("w/c.jpg", 40, 70);
		site.jpeg("3d/1.jpg", 20, 20);
		site.jpeg("3d/16.jpg", 20, 20);
		// Files.write below does not create missing folders, so app must exist first.
		new File(site.folder, "app").mkdirs();
		// One parentcat, then a konu per link, each lnk text padded with spaces that the handler
		// must trim.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<liste>\n"
				+ "<parentcat><upcat>3D</upcat><lnk>" + site.base + "/w/parent.jpg</lnk></parentcat>\n";
		for (String link : links.split("ŞŞŞ")) {
			xml += "<konu><resim>r</resim>\n  <lnk> " + link + " </lnk><val>1</val></konu>\n";
		}
		Files.write(new File(site.folder, "app/3d.xml").toPath(), (xml + "</liste>").getBytes("UTF-8"));
	}

	@After
	public void tearDown() {
		site.server.stop(0);
	}

	/**
	 * Bitmap behind an ImageView, or null while it has no drawable; a drawable of another kind
	 * throws ClassCastException.
	 */
	private static Bitmap shown(View image) {
		Drawable drawable = ((ImageView) image).getDrawable();
		return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * Runs the activity through setup(), then waits until the full-screen image holds a bitmap, so
	 * callers assert on a finished load.
	 */
	private static WallpaperShow open(Intent intent) throws Exception {
		final WallpaperShow show = Robolectric.buildActivity(WallpaperShow.class, intent).setup().get();
		TestSite.waitFor(() -> shown(show.findViewById(R.id.imgFullscreen)) != null);
		return show;
	}

	/**
	 * Extras of a screen reached by the buttons: "1ÇÇÇ", the row, "ÜÜÜ3ÜÜÜ", then the links. Row r
	 * is expected to show link r+1, so row -1 opens the first link.
	 */
	private static Intent navigation(int row, String links) {
		return new Intent().putExtra("deneme", "1ÇÇÇ" + row + "ÜÜÜ3ÜÜÜ" + links)
				.putExtra("reklamsure", Long.toString(System.currentTimeMillis()));
	}

	/**
	 * Clicks the view and returns the "deneme" extra of the activity that click started, or null
	 * if none; each call takes one intent off the started queue.
	 */
	private static String click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : started.getStringExtra("deneme");
	}

	private MainActivity home() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) main.findViewById(R.id.gridView);
		TestSite.waitFor(() -> grid.getChildCount() >= 2);
		return main;
	}

	@Test
	public void homeGridShowsNamesAndThumbnails() throws Exception {
		MainActivity main = home();
		final GridView grid = (GridView) main.findViewById(R.id.gridView);
		String[] names = main.getResources().getStringArray(R.array.wallpaper_names);
		assertEquals(names.length, grid.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			final View cell = grid.getChildAt(i);
			assertEquals(names[i], ((TextView) cell.findViewById(R.id.gridView_item_textView)).getText().toString());
			assertEquals(128, cell.findViewById(R.id.gridView_item_textView).getBackground().getAlpha());
			// The site holds only 3d/1.jpg and 3d/16.jpg, the thumbnails of cells 0 and 1.
			TestSite.waitFor(() -> shown(cell.findViewById(R.id.gridView_item_imageView)) != null);
		}
	}

	@Test
	public void tapOpensFirstViewWithTheRewrittenFirstLink() throws Exception {
		MainActivity main = home();
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		// before and the time after the click bracket the reklamsure value, so it must be taken at
		// the tap.
		long before = System.currentTimeMillis();
		// Position 1 holds the second name, giving "0ÇÇÇ3D Nature".
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WallpaperShow.class.getName(), intent.getComponent().getClassName());
		assertEquals("0ÇÇÇ3D Nature", intent.getStringExtra("deneme"));
		long sent = Long.parseLong(intent.getStringExtra("reklamsure"));
		assertTrue(sent >= before && sent <= System.currentTimeMillis());

		WallpaperShow show = open(intent);
		// Width 80 is the 800x1280 file, so the first link, which names 540x960, was fetched under
		// its 800x1280 name.
		assertEquals(80, shown(show.findViewById(R.id.imgFullscreen)).getWidth());
		assertEquals(View.GONE, show.findViewById(R.id.pbLoader).getVisibility());
		assertFalse(show.findViewById(R.id.btnPrev).isEnabled());
		assertTrue(show.findViewById(R.id.btnNext).isEnabled());
		// The set-wallpaper strip's background alpha is expected to be 70, give or take 1.
		assertEquals(70, show.findViewById(R.id.llSetWallpaper).getBackground().getAlpha(), 1);

		// Next carries the rewritten list, and the interstitial waits out its 2 minutes.
		assertEquals("1ÇÇÇ0ÜÜÜ3ÜÜÜ" + links.replace("540x960", "800x1280"), click(show, R.id.btnNext));
		// Read by reflection; the InterstitialAd here sets loaded in loadAd and clears it in
		// show(), so loaded means not yet shown.
		assertTrue(((InterstitialAd) ReflectionHelpers.getField(show, "interstitial")).isLoaded());
	}

	@Test
	public void nextAndPrevStepOneRowWithinTheList() throws Exception {
		// Row 1 shows the third link, width 40, the end of the list, so Next is off.
		WallpaperShow last = open(navigation(1, links));
		assertEquals(40, shown(last.findViewById(R.id.imgFullscreen)).getWidth());
		assertFalse(last.findViewById(R.id.btnNext).isEnabled());
		assertTrue(last.findViewById(R.id.btnPrev).isEnabled());

		String prev = click(last, R.id.btnPrev);
		assertEquals("1ÇÇÇ0ÜÜÜ3ÜÜÜ" + links, prev);
		// A second click gives the same extra, so clicking does not move this screen's row.
		assertEquals(prev, click(last, R.id.btnPrev));
		WallpaperShow middle = open(navigation(0, links));
		assertEquals(60, shown(middle.findViewById(R.id.imgFullscreen)).getWidth());
		assertTrue(middle.findViewById(R.id.btnNext).isEnabled());

		// Row -1 shows the first link, so Prev is off; only button state is checked, so there is
		// no wait for the image.
		WallpaperShow first = Robolectric.buildActivity(WallpaperShow.class, navigation(-1, links)).setup().get();
		assertFalse(first.findViewById(R.id.btnPrev).isEnabled());
	}

	@Test
	public void randomOpensARowOfTheSameList() throws Exception {
		WallpaperShow show = open(navigation(0, links));
		// Twenty draws check each random row r lies in -1..1, one of the three links, with count
		// and list unchanged.
		for (int i = 0; i < 20; i++) {
			String[] parts = click(show, R.id.btnRnd).split("ÇÇÇ")[1].split("ÜÜÜ");
			int opened = Integer.parseInt(parts[0]) + 1;
			assertTrue(opened >= 0 && opened < 3);
			assertEquals("3", parts[1]);
			assertEquals(links, parts[2]);
		}
		assertEquals("1ÇÇÇ-1ÜÜÜ3ÜÜÜ" + links, click(show, R.id.btnPrev));
	}

	@Test
	public void aSingleLinkThatFailsLeavesNextOffAndTheButtonsWorking() throws Exception {
		// One konu whose link path holds a space; no file of that name is in the folder, so the
		// load fails.
		Files.write(new File(site.folder, "app/3d.xml").toPath(),
				("<liste><konu><lnk>" + site.base + "/w/a b.jpg</lnk></konu></liste>").getBytes("UTF-8"));
		final WallpaperShow show = Robolectric.buildActivity(WallpaperShow.class,
				new Intent().putExtra("deneme", "0ÇÇÇ3D").putExtra("reklamsure", "0")).setup().get();
		// Waits on the loader rather than the image, since no bitmap arrives.
		TestSite.waitFor(() -> show.findViewById(R.id.pbLoader).getVisibility() == View.GONE);
		assertNull(show.wallpaperBitmap);
		assertFalse(show.findViewById(R.id.btnNext).isEnabled());
		show.findViewById(R.id.btnHome).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeStartsMainActivityAndShowsTheInterstitial() throws Exception {
		WallpaperShow show = open(navigation(0, links));
		LinearLayout banner = (LinearLayout) show.findViewById(R.id.reklam1);
		// The banner slot's first child is expected to be an AdView.
		assertTrue(banner.getChildAt(0) instanceof AdView);

		show.findViewById(R.id.btnHome).performClick();
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Home is expected to send "gelenyer" set to "wp".
		assertEquals("wp", intent.getStringExtra("gelenyer"));
		// Not loaded after Home means show() ran, which clears loaded.
		assertFalse(((InterstitialAd) ReflectionHelpers.getField(show, "interstitial")).isLoaded());
	}

	@Test
	public void setAsWallpaperHandsTheShownBitmapOn() throws Exception {
		WallpaperShow show = open(navigation(0, links));
		show.findViewById(R.id.llSetWallpaper).performClick();
		// assertSame: the very Bitmap object held by the screen reaches the system wallpaper slot.
		assertSame(show.wallpaperBitmap, shadowOf(WallpaperManager.getInstance(show))
				.getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(show.getString(R.string.toast_wallpaper_set), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesAJpegIntoPicturesOrSaysItFailed() throws Exception {
		WallpaperShow show = open(navigation(0, links));
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "deneme");
		show.findViewById(R.id.llDownloadWallpaper).performClick();
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		// "Wallpaper-" plus one to four digits, such as Wallpaper-4821.jpg, and the file must be
		// non-empty.
		assertTrue(saved[0].getName().matches("Wallpaper-\\d{1,4}\\.jpg") && saved[0].length() > 0);
		// The toast is toast_saved with "#" replaced by the quoted folder name.
		assertEquals(show.getString(R.string.toast_saved).replace("#", "\"deneme\""),
				ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\"deneme\""));

		// A null bitmap is expected to end in the failure toast, not an exception.
		show.saveImageToSDCard(null, "deneme", show);
		assertEquals(show.getString(R.string.toast_saved_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenuAndPlaceholderFragmentInflate() throws Exception {
		WallpaperShow show = open(navigation(0, links));
		Menu menu = new PopupMenu(show, show.findViewById(R.id.btnHome)).getMenu();
		assertTrue(show.onCreateOptionsMenu(menu));
		assertTrue(show.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
		assertNotNull(new WallpaperShow.PlaceholderFragment().onCreateView(LayoutInflater.from(show), null, null));
	}

	@Test
	public void xmlHandlerKeepsRecordsApartAndTrimsText() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		XmlContentHandler handler = new XmlContentHandler();
		reader.setContentHandler(handler);
		// Three records: a parentcat, a konu whose lnk text has a newline and spaces around "a",
		// and a konu with no lnk.
		reader.parse(new InputSource(new StringReader("<l><parentcat><lnk>p</lnk></parentcat>"
				+ "<konu><lnk>\n  a  </lnk></konu><konu><resim>r</resim></konu></l>")));
		List<ParsedDataSet> records = handler.getParsedData();
		assertEquals(3, records.size());
		assertEquals("parentcat", records.get(0).getParentTag());
		assertEquals("konu", records.get(1).getParentTag());
		assertEquals("a", records.get(1).getLnk());
		// A record without lnk keeps null rather than taking the previous record's value.
		assertNull(records.get(2).getLnk());
	}
}

/*
 * Shows one wallpaper from a list of image links and moves through that list by restarting itself.
 * On the first entry, the part of the "deneme" extra before "ÇÇÇ" holds no "1". In that case
 * parseXmlAsync downloads the category XML, collects the links and hands the first one to
 * RetrieveImageTask. Later entries carry "1ÇÇÇ<row>ÜÜÜ<count>ÜÜÜ<links>", built by next() or
 * prev(), so the list is reused without another download. RetrieveImageTask fills wallpaperBitmap,
 * which the set and save actions then use, and the "reklamsure" extra carries the last
 * interstitial time from screen to screen.
 */
package com.SolleLor.ThreeDWallpapersHD;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WallpaperShow extends ActionBarActivity implements
		View.OnClickListener {

	private InterstitialAd interstitial;
	private ImageView fullImageView;
	public static final String LOG_TAG = "MainActivity.java";
	private LinearLayout llSetWallpaper, llDownloadWallpaper;
	private ProgressBar pbLoader;
	/**
	 * Set only in RetrieveImageTask.onPostExecute; it stays null until a download finishes, and a
	 * failed download also leaves null, which setAsWallpaper and saveImageToSDCard then receive as
	 * is.
	 */
	Bitmap wallpaperBitmap;
	/**
	 * Folder name under Pictures that saveImageToSDCard writes into; it is fixed in onCreate and
	 * never changes.
	 */
	String wallpapername;
	Context cont;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String INSAD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

	ExpandableListAdapter listAdapter;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;

	Button buttonPrev, buttonHome, buttonRandom, buttonNext;
	/**
	 * rowCount is the number of links in tmpAll and actRow is the zero-based index of the link on
	 * screen; next(), prev() and random() derive the row they send from actRow.
	 */
	int rowCount, actRow;

	public String ustler;
	public String altlar;

	/**
	 * Raw "deneme" extra; its first part selects between fetching the XML (nerden 0) and reusing a
	 * forwarded list (nerden 1).
	 */
	String edtgelenilk;
	int nerden;

	String[] anakat, altkat, tmpkat, parcalanan;

	ArrayAdapter<String> adapter;

	/**
	 * Every link joined with "ŞŞŞ", forwarded unchanged in each next(), prev() or random() call so
	 * that later screens need no download.
	 */
	String tmpAll;

	/**
	 * Time in milliseconds of the last interstitial, read from "reklamsure"; onClick compares it
	 * with the current time to keep a two-minute gap.
	 */
	long gelensure;

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fullscreen_image);

		fullImageView = (ImageView) findViewById(R.id.imgFullscreen);
		llSetWallpaper = (LinearLayout) findViewById(R.id.llSetWallpaper);
		llDownloadWallpaper = (LinearLayout) findViewById(R.id.llDownloadWallpaper);
		pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
		buttonPrev = (Button) findViewById(R.id.btnPrev);
		buttonHome = (Button) findViewById(R.id.btnHome);
		buttonRandom = (Button) findViewById(R.id.btnRnd);
		buttonNext = (Button) findViewById(R.id.btnNext);

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(INSAD_UNIT_ID);

		AdRequest adRequest2 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest2);

		LinearLayout layout = (LinearLayout) findViewById(R.id.reklam1);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		Bundle veriler = getIntent().getExtras();
		// Both extras are required: a missing bundle, or a missing or non-numeric "reklamsure",
		// throws here and the activity fails to start.
		gelensure = Long.parseLong(veriler.getString("reklamsure"));
		edtgelenilk = veriler.getString("deneme");

		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});

		// Example: "1ÇÇÇ3ÜÜÜ10ÜÜÜaŞŞŞb" splits into "1" and "3ÜÜÜ10ÜÜÜaŞŞŞb"; only whether the
		// first part contains "1" picks the path.
		String[] gelenParca = edtgelenilk.split("ÇÇÇ");

		if (gelenParca[0].contains("1")) {
			Log.e("durum",
					"kategorinin ilk sayfasi, birazdan kategorinin xmli cagirilacak");
			nerden = 1;
		} else {
			Log.e("durum",
					"kategori daha önceden calismis, xmli önceden cekilmis");
			nerden = 0;
			// The first entry always shows row 0, so there is no previous row to go to.
			buttonPrev.setEnabled(false);
		}

		if (nerden == 0) {
			// Drops the first four characters; after this, edtgelenilk only appears in the log
			// message of parseXmlAsync.
			edtgelenilk = edtgelenilk.substring(4);
			edtgelenilk = edtgelenilk.replaceAll(" ", "_");
		} else {
			parcalanan = gelenParca[1].split("ÜÜÜ");

			try {
				// The sender passes one less than the row to show, so the receiver adds 1. For
				// example, next() on row 3 sends 3, which becomes 4, and prev() on row 3 sends 1,
				// which becomes 2.
				actRow = Integer.parseInt(parcalanan[0]);
				actRow = actRow + 1;
				rowCount = Integer.parseInt(parcalanan[1]);

				Log.e("durum", "toplam resim sayisi = " + rowCount
						+ ", su anki resim indexi = " + actRow);
				// Next is disabled on the last row: with rowCount 10 and actRow 9, 9 + 1 >= 10.
				if (actRow + 1 >= rowCount) {
					buttonNext.setEnabled(false);

				}
				if (actRow <= 0) {
					buttonPrev.setEnabled(false);

				}
				tmpAll = parcalanan[2];
			} catch (Exception e) {
				Log.e("durum", "kodda 193. satirdayim");
				e.printStackTrace();
			}

		}

		cont = this;
		wallpapername = "deneme";

		llSetWallpaper.setOnClickListener(this);
		llDownloadWallpaper.setOnClickListener(this);
		buttonPrev.setOnClickListener(this);
		buttonHome.setOnClickListener(this);
		buttonRandom.setOnClickListener(this);
		buttonNext.setOnClickListener(this);

		// An alpha of 70 out of 255 leaves the two action backgrounds mostly see-through over the
		// image.
		llSetWallpaper.getBackground().setAlpha(70);
		llDownloadWallpaper.getBackground().setAlpha(70);

		if (nerden == 0) {
			try {
				new parseXmlAsync().execute();
			} catch (NullPointerException e) {
				Log.e("durum",
						"kategoriye ilk giris, parseXmlAsync calistirilmaya calisildi, basarili olunamadi");
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("durum",
						"kategoriye ilk giris, parseXmlAsync calistirilmaya calisildi, basarili olunamadi");
				e.printStackTrace();
			}
		} else {

			String[] sonParcalama = tmpAll.split("ŞŞŞ");

			// The image loads only when the number of links matches the forwarded rowCount; if
			// not, no download starts and pbLoader stays visible.
			if (sonParcalama.length == rowCount) {
				new RetrieveImageTask().execute(sonParcalama[actRow]);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			return rootView;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnPrev:
			Log.e("durum", "prev butonuna basildi");
			prev();

			// Prev and Next try the interstitial only when at least 120000 ms (two minutes) have
			// passed since gelensure, and then restart that timer. For example, gelensure 1000 and
			// a current time of 125000 give 124000, so an ad is tried.
			if (System.currentTimeMillis() - gelensure >= 120000) {
				reklamCagir();
				gelensure = System.currentTimeMillis();
			}

			break;

		case R.id.btnHome:
			Log.e("durum", "anasayfaya donme tusuna basildi");
			home();
			// Home tries the interstitial on every press, without checking the timer.
			reklamCagir();
			gelensure = System.currentTimeMillis();
			break;

		case R.id.btnRnd:

			random();

			break;
			
		case R.id.btnNext:
			Log.e("durum", "next butonuna basildi");
			next();

			if (System.currentTimeMillis() - gelensure >= 120000) {
				reklamCagir();
				gelensure = System.currentTimeMillis();
			}

			break;

		case R.id.llSetWallpaper:
			Log.e("durum", "wallpaper ayarlama tusuna basildi");
			setAsWallpaper(wallpaperBitmap, cont);
			break;

		case R.id.llDownloadWallpaper:
			Log.e("durum", "resmi telefona kaydet tusuna basildi");
			saveImageToSDCard(wallpaperBitmap, wallpapername, cont);
			break;

		}

	}

	public void setAsWallpaper(Bitmap bitmap, Context c) {

		// Any exception thrown while setting the wallpaper is caught and reported with the failure
		// toast instead of the success toast.
		try {
			Log.e("durum", "setAsWallpaper metodu calistiriliyor");

			WallpaperManager wm = WallpaperManager.getInstance(c);

			wm.setBitmap(bitmap);

			Toast.makeText(c, c.getString(R.string.toast_wallpaper_set),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("durum", "setAsWallpaper metodunda hata olustu");
			e.printStackTrace();
			Toast.makeText(c, c.getString(R.string.toast_wallpaper_set_failed),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Downloads one image URL off the UI thread. The result, possibly null, replaces
	 * wallpaperBitmap and the view's image, and pbLoader is hidden either way.
	 */
	class RetrieveImageTask extends AsyncTask<String, Void, Bitmap> {
		ProgressDialog pd = null;

		protected void onPreExecute() {
			pd = new ProgressDialog(cont);
			pd.setMessage("Loading...");
			Log.e("durum", "RetrieveImageTask onPreExecute calisti");

		}

		protected Bitmap doInBackground(String... params) {

			String soru0 = params[0];
			Bitmap bitmap = null;
			try {
				Log.e("durum",
						"wallpaperswide'dan resim cekilmeye calisilacak, resim url = "
								+ soru0);
				// URI.create throws IllegalArgumentException on a malformed link; the outer catch
				// logs it and the task returns null.
				HttpGet httpRequest = new HttpGet(URI.create(soru0));

				HttpClient httpclient = new DefaultHttpClient();

				httpRequest.addHeader("Referer", "http://wallpaperswide.com");
				HttpResponse response = httpclient.execute(httpRequest);

				HttpEntity entity = response.getEntity();
				// Buffering the whole body in memory makes the entity repeatable, so the fallback
				// decode below can call getContent() a second time and get a fresh stream.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

				try {
					bitmap = BitmapFactory.decodeStream(bufHttpEntity
							.getContent());
				} catch (Exception | OutOfMemoryError e) {
					Log.e("durum", "decodeStream hata verdi, resmi yariya indir");
					e.printStackTrace();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves both width and height, so a 1600x2560 image decodes as
					// 800x1280 and needs a quarter of the memory.
					options.inSampleSize = 2;
					bitmap = BitmapFactory.decodeStream(
							bufHttpEntity.getContent(), null, options);
				}

				// The image bytes already sit in the buffered entity, so aborting only releases
				// the connection.
				httpRequest.abort();

			} catch (MalformedURLException e) {
				Log.e("durum",
						"wallpaperswide'dan resim bitmape alinmaya calisildi");
				e.printStackTrace();
			} catch (IOException | IllegalArgumentException | IllegalStateException e) {
				Log.e("durum",
						"wallpaperswide'dan resim bitmape alinmaya calisildi");
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			wallpaperBitmap = result;
			fullImageView.setImageBitmap(wallpaperBitmap);
			pbLoader.setVisibility(View.GONE);

			if (pd.isShowing()) {
				pd.dismiss();
			}

		}
	}

	/**
	 * Downloads the category XML and keeps the lnk text of every konu element in document order;
	 * onPostExecute turns that list into the rowCount, actRow and tmpAll state that next() and
	 * prev() forward.
	 */
	private class parseXmlAsync extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... strings) {
			String gonder = "";

			ustler = "";
			altlar = "";

			try {

				URL url = new URL(
						"http://wallpapers.example/app/3d.xml");

				Log.e("durum", "kategori xmli cekilmeye calisiliyo, kategori adi = "
						+ edtgelenilk);

				InputSource inputSource = new InputSource(url.openStream());

				SAXParserFactory saxParserFactory = SAXParserFactory
						.newInstance();
				// XmlContentHandler matches element names by localName, and SAX fills localName
				// only when namespace awareness is on.
				saxParserFactory.setNamespaceAware(true);
				SAXParser saxParser = saxParserFactory.newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();

				// Do not resolve external entities from the downloaded XML
				try {
					xmlReader.setFeature(
							"http://xml.org/sax/features/external-general-entities",
							false);
					xmlReader.setFeature(
							"http://xml.org/sax/features/external-parameter-entities",
							false);
				} catch (SAXException e) {
					e.printStackTrace();
				}

				XmlContentHandler xmlContentHandler = new XmlContentHandler();

				xmlReader.setContentHandler(xmlContentHandler);
				xmlReader.parse(inputSource);

				List<ParsedDataSet> parsedDataSet = xmlContentHandler
						.getParsedData();
				Iterator<ParsedDataSet> i = parsedDataSet.iterator();
				ParsedDataSet dataItem;
				while (i.hasNext()) {
					dataItem = i.next();

					if (dataItem.getParentTag().equals("konu")) {
						// Each link gets the three-character separator in front of it, so
						// substring(3) below strips only the leading one. For example, links a and
						// b give "ŞŞŞaŞŞŞb", and then "aŞŞŞb".
						altlar = altlar + "ŞŞŞ" + dataItem.getLnk();
					}

				}

				// With no konu items, altlar is empty and substring(3) throws. The catch then
				// leaves gonder as "", which onPostExecute splits into a single empty link.
				gonder = altlar.substring(3);

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return gonder;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String gelen) {

			String tmp[] = gelen.split("ŞŞŞ");

			int sHeight;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

				Display display = getWindowManager().getDefaultDisplay();

				Point size = new Point();
				display.getSize(size);
				sHeight = size.y;
			} else {
				Display display = getWindowManager().getDefaultDisplay();
				sHeight = display.getHeight();// deprecated.

			}

			// Every "540x960" in a link is rewritten to this size for display, and tmpAll below
			// forwards the rewritten links.
			String degistirilecek = "800x1280";

			for (int i = 0; i < tmp.length; i++) {
				tmp[i] = tmp[i].replaceAll("540x960", degistirilecek);
			}

			// A freshly fetched list always starts at row 0, and Next is disabled when the list
			// holds only one link.
			rowCount = tmp.length;
			actRow = 0;
			tmpAll = TextUtils.join("ŞŞŞ", tmp);
			if (actRow + 1 >= rowCount) {
				buttonNext.setEnabled(false);
			}

			Log.e("durum", "kategori xml cekildi, ilk resim = " + tmp[0]);

			new RetrieveImageTask().execute(tmp[0]);

		}

	}

	/**
	 * Writes into Pictures/<wpname> and creates the folder if needed. The file name takes a random
	 * number from 0 to 9999, such as Wallpaper-4821.jpg, and an existing file with the drawn name
	 * is replaced. A null bitmap makes compress throw, which the catch reports with the failure
	 * toast.
	 */
	public void saveImageToSDCard(Bitmap bitmap, String wpname, Context c) {

		File myDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				wpname);
		myDir.mkdirs();

		// Create a name for the saved image
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = "Wallpaper-" + n + ".jpg";
		File file = new File(myDir, fname);

		// If the image is already there, delete it
		if (file.exists()) {
			file.delete();

		}

		try (FileOutputStream out = new FileOutputStream(file)) {
			// Use the compress method on the Bitmap object to write image to
			// the OutputStream
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

			// Call flush to get all the bytes to write out.
			out.flush();

			Toast.makeText(c,
					c.getString(R.string.toast_saved).replace("#", "\""+ wpname + "\""),
					Toast.LENGTH_SHORT).show();
			Log.d("Success", "Wallpaper saved to: " + file.getAbsolutePath());

		} catch (Exception e) {
			Log.e("durum", "saveImageToSDCard metodunda hata olustu");
			e.printStackTrace();
			Toast.makeText(c, c.getString(R.string.toast_saved_failed),
					Toast.LENGTH_SHORT).show();
		}

	}

	public void prev() {

		try {
			Bundle bundle = new Bundle();

			Intent intent = new Intent(cont, WallpaperShow.class);

			// Sends two below the current row because the receiving onCreate adds one back, so
			// leaving row 5 opens row 4.
			String gonder = "1ÇÇÇ" + (actRow - 2) + "ÜÜÜ" + rowCount + "ÜÜÜ" + tmpAll;

			bundle.putString("deneme", gonder);
			bundle.putString("reklamsure", Long.toString(gelensure));

			intent.putExtras(bundle);
			// The new WallpaperShow starts on top of this one; this activity is not finished here.
			startActivity(intent);
		} catch (Exception e) {
			Log.e("durum", "prev metodunda hata olustu");
			e.printStackTrace();
		}

	}

	public void home() {
		try {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(cont, MainActivity.class);
			// The "gelenyer" extra with value "wp" is the only data this screen passes to
			// MainActivity.
			bundle.putString("gelenyer", "wp");

			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			Log.e("durum", "home metodunda hata olustu");
			e.printStackTrace();
		}

	}

	/**
	 * Opens a random row of the same list through next(), which sends actRow for the new activity
	 * to add 1 to, so the row drawn from [0, rowCount) is sent minus one.
	 */
	public void random() {
		int row = actRow;
		// nextInt needs rowCount above zero; at zero it throws IllegalArgumentException, which
		// nothing here catches. With rowCount 10 it gives -1 to 8.
		actRow = new Random().nextInt(rowCount) - 1;
		next();
		// Restores the row because this activity stays underneath the new one with its own state.
		actRow = row;
	}

	public void next() {
		try {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(cont, WallpaperShow.class);
			// Sends the current row unchanged and the receiver adds 1, so row 3 opens row 4.
			String gonder = "1ÇÇÇ" + actRow + "ÜÜÜ" + rowCount + "ÜÜÜ" + tmpAll;

			bundle.putString("deneme", gonder);
			bundle.putString("reklamsure", Long.toString(gelensure));

			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			Log.e("durum", "next metodunda hata olustu");
			e.printStackTrace();
		}

	}

	public void reklamCagir() {
		try {
			// The interstitial is requested once, in onCreate; show() runs only after that load
			// has completed, and otherwise the call does nothing.
			if (interstitial.isLoaded()) {
				interstitial.show();
			}

		} catch (Exception e) {
			Log.e("durum", "displayInterstitial metodunda hata olustu");
			e.printStackTrace();
		}
	}

}

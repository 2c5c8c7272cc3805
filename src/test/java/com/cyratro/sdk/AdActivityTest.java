/*
 * Checks AdActivity under Robolectric: it shows a FULLSCREEN banner fetched from images.example,
 * which TestSite's proxy settings route to the local server, and reports to whatever listener Ads
 * holds. A dynamic proxy records each Callback call's name and arguments, so tests assert on event
 * order. The last test round-trips a BannerData with every public instance field set through a
 * Parcel.
 */
package com.cyratro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SolleLor.ThreeDWallpapersHD.TestSite;
import com.cyratro.sdk.banner.AdListener;
import com.cyratro.sdk.util.Placement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	private TestSite site;
	/**
	 * Method names in call order; arguments holds each call's arguments at the same index.
	 */
	private final List<String> events = new ArrayList<String>();
	private final List<Object[]> arguments = new ArrayList<Object[]>();

	@Before
	public void setUp() throws Exception {
		site = new TestSite();
		site.jpeg("ads/banner.jpg", 30, 50);
		// The proxy answers every Callback method, returning null, which suits an interface whose
		// methods all return void.
		Ads.setListener((AdListener.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {AdListener.Callback.class}, (proxy, method, args) -> {
					events.add(method.getName());
					arguments.add(args);
					return null;
				}));
	}

	@After
	public void tearDown() {
		// Clears the static listener so this test's proxy hears no later test's events.
		Ads.setListener(null);
		site.server.stop(0);
	}

	private static BannerData banner(String imageUrl) {
		BannerData data = new BannerData();
		data.format = AdFormat.FormatType.BANNER;
		data.placement = Placement.PlacementType.FULLSCREEN;
		data.adId = "ad-7";
		data.imageUrl = imageUrl;
		data.landingUrl = "http://landing.example/7";
		return data;
	}

	private static AdActivity start(BannerData data) {
		Intent intent = new Intent().putExtra(BannerData.class.getCanonicalName(), data);
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	private static ImageView bannerView(AdActivity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void showsTheBannerAndReportsATap() throws Exception {
		final AdActivity activity = start(banner("http://images.example/ads/banner.jpg"));
		// Width 30 is ads/banner.jpg, so the drawable is the fetched image.
		TestSite.waitFor(() -> bannerView(activity).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) bannerView(activity).getDrawable()).getBitmap().getWidth() == 30);
		assertEquals(Arrays.asList("onAdLoaded"), events);
		assertFalse(activity.isFinishing());

		bannerView(activity).performClick();
		assertEquals(Arrays.asList("onAdLoaded", "onAdClicked"), events);
		// Call 1 is onAdClicked: argument 0 the BannerData, argument 1 its landingUrl.
		assertEquals("ad-7", ((BannerData) arguments.get(1)[0]).adId);
		assertEquals("http://landing.example/7", arguments.get(1)[1]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backReportsClosed() {
		start(banner("http://images.example/ads/banner.jpg")).onBackPressed();
		// A banner that Picasso has cached reports onAdLoaded first.
		assertEquals("onAdClosed", events.get(events.size() - 1));
	}

	@Test
	public void anImageThatFailsReportsLoadFailed() throws Exception {
		// No missing.jpg is in the folder, so the server answers 404 and Picasso reports an error.
		start(banner("http://images.example/ads/missing.jpg"));
		TestSite.waitFor(() -> events.contains("onAdLoadFailed"));
	}

	@Test
	public void bannerDataTravelsThroughAParcelWhole() throws Exception {
		BannerData data = new BannerData();
		List<Field> fields = new ArrayList<Field>();
		int n = 1;
		// getFields lists public fields, inherited ones too; statics such as CREATOR are skipped.
		for (Field field : BannerData.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			fields.add(field);
			Class<?> type = field.getType();
			// Value by type, e.g. a third field gets 21 as an int or "text 3" as a String; any
			// other type must be an enum and gets its last constant.
			Object value = type == int.class ? (Object) (n * 7) : type == boolean.class ? (Object) true
					: type == String.class ? "text " + n : type == List.class ? Arrays.asList("a" + n, "b" + n)
					: type.getEnumConstants()[type.getEnumConstants().length - 1];
			field.set(data, type == List.class ? new ArrayList<Object>((List<?>) value) : value);
			n++;
		}
		Parcel parcel = Parcel.obtain();
		data.writeToParcel(parcel, 0);
		// Rewinds the parcel so createFromParcel reads from the first byte written.
		parcel.setDataPosition(0);
		BannerData copy = BannerData.CREATOR.createFromParcel(parcel);
		// Adding a field changes this count, and the loop below fails unless writeToParcel and
		// CREATOR carry it.
		assertEquals(23, fields.size());
		for (Field field : fields) {
			assertEquals(field.getName(), field.get(data), field.get(copy));
		}
		assertSame(AdFormat.FormatType.INTERSTITIAL, copy.format);
	}
}

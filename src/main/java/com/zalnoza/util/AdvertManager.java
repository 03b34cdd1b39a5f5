package com.zalnoza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.zalnoza.module.to.AdvertInfo;
import com.zalnoza.module.to.ApplovinTO;
import com.zalnoza.module.to.ImageInfo;
import com.zalnoza.usertools.common.to.AdvertJsonTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps the advert configuration loaded from the server (refreshAdverts, once the main screen
 * opens) and hands out the adverts for each slot. Each entry names its slot in placement:
 * "applovin1" (home banner), "applovin21" (works lists, after each page), "applovin41" (community
 * lists, every second page), "reader" (an extra page after a chapter) and "picture" (an extra page
 * in the works image viewer). name is the network ("inmobi", "google") or the advert's own name,
 * image a picture URL ("url#width|height"), clickUrl where a tap goes and percent the chance in
 * per cent that the entry is used. Until the configuration arrives, or when it is empty, every
 * slot stays empty (null).
 */
public class AdvertManager {

	private static final String ADVERT_URL = "http://api.service.example/mangaapi/app/advert/getAdverts";
	private static final String INMOBI_ACCOUNT_ID = "YOUR_INMOBI_ACCOUNT_ID";
	private static final long INMOBI_PLACEMENT_ID = 0L; // YOUR_INMOBI_PLACEMENT_ID
	private static final String ADMOB_UNIT_ID = "YOUR_ADMOB_BANNER_ID";

	private static volatile List<AdvertJsonTO> adverts = new ArrayList<AdvertJsonTO>();
	private static final Random random = new Random();
	/** The reader advert stays the same until the cache expires (a new chapter opens). */
	private static AdvertInfo readerAdvert;
	private static boolean cacheExpired = true;
	private static Boolean inmobiInitError;

	/** Loads the configuration in the background; a failed load keeps the last one. */
	public static void refreshAdverts(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!NetworkUtil.isNetworkAvailable(context)) {
					return;
				}
				AdvertJsonTO config = HttpUtil.parseJson(HttpUtil.httpGet(ADVERT_URL), AdvertJsonTO.class);
				if (config != null) {
					adverts = config.getChild() != null ? config.getChild() : new ArrayList<AdvertJsonTO>();
				}
			}
		}).start();
	}

	public static synchronized void setCacheExpired(boolean expired) {
		cacheExpired = expired;
	}

	/** The advert page of the reader, or null for none. */
	public static synchronized AdvertInfo pickAdvert(Context context) {
		if (cacheExpired) {
			readerAdvert = toAdvertInfo(pick("reader"));
			cacheExpired = false;
		}
		return readerAdvert;
	}

	/** The advert page of the image viewer; only works (isWork) get one. */
	public static AdvertInfo getPlacementAdvert(Context context, boolean isWork) {
		return isWork ? toAdvertInfo(pick("picture")) : null;
	}

	public static ApplovinTO getApplovinAd1(Context context) {
		return toApplovin(pick("applovin1"));
	}

	public static ApplovinTO getApplovinAd21(Context context) {
		return toApplovin(pick("applovin21"));
	}

	public static ApplovinTO getApplovinAd41(Context context) {
		return toApplovin(pick("applovin41"));
	}

	/** A full-width picture advert that opens its link when tapped; the caller loads the image. */
	public static ImageView createAdImageView(final Activity activity, final AdvertInfo advert, ImageInfo image) {
		ImageView view = new ImageView(activity);
		int height = image != null ? ImageLoadHelper.calcScaledHeight(activity, image.getWidth(), image.getHeight()) : 0;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				height > 0 ? height : RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getLink())));
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	/** Starts the InMobi SDK on first use; true when that failed, so no InMobi banner is made. */
	public static synchronized boolean isInmobiInitError(Context context) {
		if (inmobiInitError == null) {
			try {
				InMobiSdk.init(context.getApplicationContext(), INMOBI_ACCOUNT_ID);
				inmobiInitError = false;
			} catch (Throwable e) {
				inmobiInitError = true;
			}
		}
		return inmobiInitError;
	}

	/** A 300x250 InMobi banner, centred in its page; the caller loads it. */
	public static InMobiBanner getInmobiBanner(Activity activity) {
		isInmobiInitError(activity);
		InMobiBanner banner = new InMobiBanner(activity, INMOBI_PLACEMENT_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 300),
				DensityUtil.dip2px(activity, 250));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		banner.setLayoutParams(params);
		return banner;
	}

	/** A 300x250 AdMob banner, centred in its page and already loading. */
	public static AdView getAdMobView(Activity activity) {
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(ADMOB_UNIT_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		adView.setLayoutParams(params);
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}

	/** One entry of the placement, chosen by its percent, or null. */
	private static AdvertJsonTO pick(String placement) {
		int roll = random.nextInt(100);
		int sum = 0;
		for (AdvertJsonTO advert : adverts) {
			if (placement.equals(advert.getPlacement())) {
				sum += StringUtil.intOrZero(advert.getPercent());
				if (roll < sum) {
					return advert;
				}
			}
		}
		return null;
	}

	/**
	 * A network advert ("inmobi", "google") has no image. Picture adverts get sort order -200 (a
	 * plain image view), except GIFs, which play in a WebView.
	 */
	private static AdvertInfo toAdvertInfo(AdvertJsonTO advert) {
		if (advert == null) {
			return null;
		}
		AdvertInfo info = new AdvertInfo();
		info.setTitle(advert.getName());
		info.setType(advert.getName());
		info.setDescription(advert.getName());
		info.setLink(advert.getClickUrl());
		info.setSortOrder(0);
		if (advert.getImage() != null && advert.getImage().length() > 0) {
			String[] spec = ImageLoadHelper.parseSizeSpec(advert.getImage());
			ImageInfo image = new ImageInfo();
			image.setUrl(spec[0]);
			image.setWidth(Integer.parseInt(spec[1]));
			image.setHeight(Integer.parseInt(spec[2]));
			info.setImage(image);
			info.setSortOrder(spec[0].toLowerCase().contains(".gif") ? 0 : -200);
		}
		return info;
	}

	private static ApplovinTO toApplovin(AdvertJsonTO advert) {
		if (advert == null) {
			return null;
		}
		ApplovinTO to = new ApplovinTO();
		to.title = to.description = to.content = to.sponsorName = to.userName = advert.getName();
		to.image = to.imageUrl = to.thumbnailUrl = to.youtubeThumbnailUrl = advert.getImage();
		to.iconUrl = to.userPhotoUrl = advert.getImage();
		to.clickUrl = to.event = to.youtubeUrl = advert.getClickUrl();
		return to;
	}
}

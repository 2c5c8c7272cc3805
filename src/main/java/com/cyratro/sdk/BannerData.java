/*
 * Carries one ad's layout, content, tracking and URL fields between components as a Parcelable,
 * for example from an Intent into the ad activity. writeToParcel flattens the fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two enums travel as their constant names.
 */
package com.cyratro.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyratro.sdk.util.Placement;

import java.util.ArrayList;
import java.util.List;

public class BannerData implements Parcelable {
    /**
     * Both enums must be set before writing, since writeToParcel calls name() on them and throws
     * NullPointerException on null.
     */
    public AdFormat.FormatType format = null;
    public Placement.PlacementType placement = null;
    public int width;
    public String title;
    public int height;
    public String imageUrl;
    public int x;
    public int y;
    public String adId;
    public String campaignId;
    public String trackingId;
    public String landingUrl;
    /**
     * Stored in the parcel as one byte, 1 for true and 0 for false.
     */
    public boolean shown = false;
    public List<String> clickUrls = new ArrayList<String>();
    public int duration;
    public int delay;
    public int priority;
    public String text;
    public String iconUrl;
    public String ctaLabel;
    public String packageName;
    public String category;
    public List<String> impressionUrls = new ArrayList<String>();

    public BannerData() {
    }

    // Read order must match writeToParcel
    private BannerData(Parcel in) {
        // valueOf throws IllegalArgumentException when the stored name matches no constant, so
        // renaming an enum constant breaks parcels written under the old name.
        format = AdFormat.FormatType.valueOf(in.readString());
        placement = Placement.PlacementType.valueOf(in.readString());
        width = in.readInt();
        title = in.readString();
        height = in.readInt();
        imageUrl = in.readString();
        x = in.readInt();
        y = in.readInt();
        adId = in.readString();
        campaignId = in.readString();
        trackingId = in.readString();
        landingUrl = in.readString();
        shown = in.readByte() != 0;
        // readList appends to the list the field initializer already created, so that initializer
        // must keep the list non-null.
        in.readList(clickUrls, List.class.getClassLoader());
        duration = in.readInt();
        delay = in.readInt();
        text = in.readString();
        iconUrl = in.readString();
        ctaLabel = in.readString();
        packageName = in.readString();
        category = in.readString();
        in.readList(impressionUrls, List.class.getClassLoader());
        // priority is read last because writeToParcel writes it last, even though it is declared
        // among the middle fields.
        priority = in.readInt();
    }

    public static final Creator<BannerData> CREATOR = new Creator<BannerData>() {
        @Override
        public BannerData createFromParcel(Parcel in) {
            return new BannerData(in);
        }

        @Override
        public BannerData[] newArray(int size) {
            return new BannerData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(format.name());
        dest.writeString(placement.name());
        dest.writeInt(width);
        dest.writeString(title);
        dest.writeInt(height);
        dest.writeString(imageUrl);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeString(this.adId);
        dest.writeString(campaignId);
        dest.writeString(trackingId);
        dest.writeString(landingUrl);
        dest.writeByte((byte) (this.shown ? 1 : 0));
        dest.writeList(clickUrls);
        dest.writeInt(duration);
        dest.writeInt(delay);
        dest.writeString(text);
        dest.writeString(iconUrl);
        dest.writeString(ctaLabel);
        dest.writeString(packageName);
        dest.writeString(category);
        dest.writeList(impressionUrls);
        dest.writeInt(priority);
    }
}

/*
 * Builds an article from a server JSON object and carries it between Android components as a
 * Parcelable. The JSON constructor reads almost every key with opt* defaults, so missing keys give
 * empty strings, zero or false, a 0.5 focus point and newsSize 2. Related articles are built
 * recursively through the same constructor. The parcel constructor and writeToParcel must list the
 * fields in exactly the same order, or every later field is read from the wrong position.
 */
package com.nortetra.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A news article (or a recommendation). Browser articles open their ctaLink instead of a detail
 * screen. The related news are only filled by the detail request and are not parcelled.
 */
public class Article implements Parcelable {

    /**
     * Public and assigned directly; 0 when the JSON has no "id".
     */
    public int news_id;
    private String title, newsCategory, imageUrl, providerIcon, ctaLink, ctaTitle, text, source;
    private long timestamp;
    private float focusPointX, focusPointY;
    private boolean openInBrowser;
    private int newsSize;
    /**
     * Never null when built from JSON: an absent "filter" array gives an empty array.
     */
    private int[] filterArray;
    /**
     * Null unless the JSON holds a "related" array, so callers must check before iterating.
     */
    private List<Article> relatedNews;

    public Article(JSONObject json) throws JSONException {
        news_id = json.optInt("id");
        title = json.optString("title");
        newsCategory = json.optString("category");
        imageUrl = json.optString("imageUrl");
        providerIcon = json.optString("providerIcon");
        ctaLink = json.optString("ctaLink");
        ctaTitle = json.optString("ctaTitle");
        text = json.optString("text");
        source = json.optString("source");
        timestamp = json.optLong("timestamp");
        // optDouble falls back to 0.5 when the key is missing or not a number, and the double is
        // narrowed to float.
        focusPointX = (float) json.optDouble("focusX", 0.5);
        focusPointY = (float) json.optDouble("focusY", 0.5);
        openInBrowser = json.optBoolean("openInBrowser");
        // A missing key gives 2, which getNewsSize treats as a small card because only 1 means
        // large.
        newsSize = json.optInt("newsSize", 2);
        JSONArray filter = json.optJSONArray("filter");
        // Sizing the array to 0 when "filter" is absent means the loop body never runs, so filter
        // is never dereferenced while null.
        filterArray = new int[filter == null ? 0 : filter.length()];
        for (int i = 0; i < filterArray.length; i++) {
            // getInt throws JSONException for an element that cannot be read as an int, which
            // aborts the whole article.
            filterArray[i] = filter.getInt(i);
        }
        JSONArray related = json.optJSONArray("related");
        if (related != null) {
            relatedNews = new ArrayList<>();
            for (int i = 0; i < related.length(); i++) {
                // Each related entry may carry its own "related" array, so nesting goes as deep as
                // the JSON does; one bad entry fails the parent article.
                relatedNews.add(new Article(related.getJSONObject(i)));
            }
        }
    }

    /**
     * Reads in the same order writeToParcel writes; adding a field means adding it at the same
     * position in both methods.
     */
    private Article(Parcel in) {
        news_id = in.readInt();
        title = in.readString();
        newsCategory = in.readString();
        imageUrl = in.readString();
        providerIcon = in.readString();
        ctaLink = in.readString();
        ctaTitle = in.readString();
        text = in.readString();
        source = in.readString();
        timestamp = in.readLong();
        focusPointX = in.readFloat();
        focusPointY = in.readFloat();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        openInBrowser = in.readInt() == 1;
        newsSize = in.readInt();
        // Pairs with writeIntArray, which writes the length first and then the elements.
        filterArray = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(news_id);
        out.writeString(title);
        out.writeString(newsCategory);
        out.writeString(imageUrl);
        out.writeString(providerIcon);
        out.writeString(ctaLink);
        out.writeString(ctaTitle);
        out.writeString(text);
        out.writeString(source);
        out.writeLong(timestamp);
        out.writeFloat(focusPointX);
        out.writeFloat(focusPointY);
        out.writeInt(openInBrowser ? 1 : 0);
        out.writeInt(newsSize);
        out.writeIntArray(filterArray);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild articles from a parcel.
     */
    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getNewsCategory() {
        return newsCategory;
    }

    /** Epoch seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getFocusPointX() {
        return focusPointX;
    }

    public float getFocusPointY() {
        return focusPointY;
    }

    public String getProviderIcon() {
        return providerIcon;
    }

    public boolean isOpenInBrowser() {
        return openInBrowser;
    }

    public String getCtaLink() {
        return ctaLink;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    /** 1 = large card, else small. */
    public int getNewsSize() {
        return newsSize;
    }

    /** The ids of the news filters (categories) the article belongs to. */
    public int[] getFilterArray() {
        // Returns the internal array itself, so a caller who changes its elements changes the
        // article.
        return filterArray;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSource() {
        return source;
    }

    public List<Article> getRelatedNews() {
        return relatedNews;
    }
}

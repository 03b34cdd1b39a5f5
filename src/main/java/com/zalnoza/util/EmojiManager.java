/*
 * Loads the emoji table once and turns bracketed codes in text into inline 25dp image spans.
 * loadPages reads the asset lines through FileUtils.readEmojiList and parses them. Parsing fills
 * three pieces of singleton state: a code-to-drawable-name map, the list of entries whose drawable
 * resolves, and the paged grid of 20 entries plus a delete icon. toEmojiText finds nothing until
 * loadPages has filled emojiCodes, because it only spans codes present in that map.
 */
package com.zalnoza.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.zalnoza.R;
import com.zalnoza.module.community.to.RankInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    private static EmojiManager instance;
    /**
     * Entries per page before the delete icon is appended, so every built page holds 21 items.
     */
    private int pageSize = 20;
    /**
     * Maps the second CSV field (the code as typed in text) to the drawable name with its
     * extension stripped.
     */
    private HashMap<String, String> emojiCodes = new HashMap<String, String>();
    /**
     * Only entries whose drawable name resolves to a resource id; this list feeds the pages.
     */
    private List<RankInfo> emojis = new ArrayList<RankInfo>();
    public List<List<RankInfo>> pages = new ArrayList<List<RankInfo>>();

    private EmojiManager() {

    }

    /**
     * Lazily creates one shared instance, so the parsed map and pages live as long as the process.
     */
    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public List<List<RankInfo>> getPages() {
        return pages;
    }

    /**
     * Returns the same shared pages list that getPages exposes.
     */
    public List<List<RankInfo>> loadPages(Context context) {
        List<String> list = FileUtils.readEmojiList(context);
        parseEmojiList(list, context);
        return pages;
    }

    public SpannableString toEmojiText(Context context, String source) {
        if (source == null) {
            source = "";
            SpannableString spannableString = new SpannableString(source);
            return spannableString;
        } else {
            SpannableString spannableString = new SpannableString(source);
            // Matches a '[' followed by one or more non-']' characters and a ']', e.g. "[smile]".
            Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
            try {
                // Any exception is swallowed and the string is returned with whatever spans were
                // set before it.
                applyEmojiSpans(context, spannableString, pattern, 0);
            } catch (Exception e) {
            }
            return spannableString;
        }
    }

    /**
     * True for any bracketed token, even one with no emoji mapping.
     */
    public boolean containsEmojiCode(Context context, String source) {
        SpannableString spannableString = new SpannableString(source);
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(spannableString).find();
    }

    /**
     * One icon span covers the whole text, so the characters are replaced visually by the icon;
     * empty or null text gives null.
     */
    public SpannableString buildIconSpan(Context context, int icon, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), icon);
        int iconSize = DensityUtil.dpToPx(context, 25);
        bitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
        ImageSpan span = new ImageSpan(context, bitmap);
        SpannableString result = new SpannableString(text);
        result.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Sets one span per call and then recurses from the end of that span. Each call restarts a
     * fresh Matcher at 0 and skips matches before startIndex. Example "[a]x[b]": the first call
     * spans 0..3 and recurses with startIndex 3. That call skips the match at 0 and spans 4..7.
     * Because 7 equals the length, it stops. Recursion depth equals the number of emojis spanned.
     */
    private void applyEmojiSpans(Context context, SpannableString spannableString, Pattern pattern, int startIndex) {
        Matcher matcher = pattern.matcher(spannableString);
        String emojiCode;
        while (matcher.find()) {
            emojiCode = matcher.group();
            if (matcher.start() < startIndex) {
                continue;
            }
            String img_str = emojiCodes.get(emojiCode);
            // Codes with no mapping are left as plain text and scanning continues.
            if (TextUtils.isEmpty(img_str)) {
                continue;
            }
            int resId = context.getResources().getIdentifier(img_str, "drawable", context.getPackageName());
            // A mapped code whose drawable is missing is also left as text.
            if (resId != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                int iconSize = DensityUtil.dpToPx(context, 25);
                bitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                ImageSpan span = new ImageSpan(context, bitmap);
                int end = matcher.start() + emojiCode.length();
                spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // A span ending at the last character leaves nothing more to scan.
                if (end < spannableString.length()) {
                    applyEmojiSpans(context, spannableString, pattern, end);
                }
                // The recursive call has already handled everything after this span, so this loop
                // must stop.
                break;
            }
        }
    }

    /**
     * Each line is "file.ext,code", e.g. "smile.png,[smile]" gives name "smile" and code
     * "[smile]". A line without a comma or a dot throws and aborts the rest of the parse. Entries
     * already collected are kept, but no pages are built.
     */
    private void parseEmojiList(List<String> list, Context context) {
        if (list == null) {
            return;
        }
        try {
            for (String str : list) {
                String[] line = str.split(",");
                String emojiName = line[0].substring(0, line[0].lastIndexOf("."));
                // The code is mapped even when the drawable is missing; applyEmojiSpans checks the
                // resource again.
                emojiCodes.put(line[1], emojiName);
                int resId = context.getResources().getIdentifier(emojiName, "drawable", context.getPackageName());
                if (resId != 0) {
                    RankInfo rankInfo = new RankInfo();
                    // level carries the drawable id, name the code and title the drawable name;
                    // the page grid reads these.
                    rankInfo.setLevel(resId);
                    rankInfo.setName(line[1]);
                    rankInfo.setTitle(emojiName);
                    emojis.add(rankInfo);
                }
            }
            // Rounds up, e.g. 45 entries give 3 pages.
            int pagesCount = (int) Math.ceil(emojis.size() / (double) pageSize);
            for (int i = 0; i < pagesCount; i++) {
                pages.add(buildPage(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example for page 2 of 45 entries: start 40 and end 45 give 5 entries, padded with 15 blank
     * RankInfo, then the delete icon, 21 in all.
     */
    private List<RankInfo> buildPage(int pageIdx) {
        int start = pageIdx * pageSize;
        int end = start + pageSize;
        end = end > emojis.size() ? emojis.size() : end;
        List<RankInfo> tmp = new ArrayList<RankInfo>();
        tmp.addAll(emojis.subList(start, end));
        if (tmp.size() < pageSize) {
            for (int i = tmp.size(); i < pageSize; i++) {
                tmp.add(new RankInfo());
            }
        }
        // After padding the size is exactly pageSize, so the delete icon is appended to every
        // page.
        if (tmp.size() == pageSize) {
            RankInfo deleteIcon = new RankInfo();
            deleteIcon.setLevel(R.drawable.face_del_icon);
            tmp.add(deleteIcon);
        }
        return tmp;

    }

}

/*
 * Static helpers for a RecyclerView load-more trigger, Base64 string and bitmap conversion, a
 * phone-number pattern check, saving a bitmap to the device image gallery and drawing a random
 * integer. They share no state apart from the public defaultThreshold field, so each method can be
 * called on its own.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {
    public static int defaultThreshold = 10;

    /**
     * Callback that addLoadMoreListener calls when the last visible row comes within the threshold
     * of the end of the adapter.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }



    /**
     * This checks only when the scroll state changes, not on every scrolled pixel. For example,
     * with 50 items and a threshold of 10, it loads once findLastVisibleItemPosition() reaches 40. It can fire again on
     * later state changes while still near the end, so the listener has to ignore calls while a
     * load is already running.
     */
    public static void addLoadMoreListener(@NonNull RecyclerView recycler, final int threshold, final LoadMoreListener listener) {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // getAdapter() is dereferenced directly, so the adapter must be set before the
                // first scroll state change.
                int length = recyclerView.getAdapter().getItemCount();
                boolean shouldLoad = false;
                // GridLayoutManager extends LinearLayoutManager and is covered here, but any other
                // layout manager never triggers a load.
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    // With no visible rows this is RecyclerView.NO_POSITION (-1), so an empty list
                    // with threshold 10 gives -1 >= -10 and still loads.
                    int position = linearLayoutManager.findLastVisibleItemPosition();
                    shouldLoad = position >= length - threshold;
                }

                if (shouldLoad) {
                    listener.onLoadMore();
                    return;
                }

            }
        });
    }



    public static String base64Encode(String s) {
        // The input is trimmed before encoding, and NO_WRAP keeps the output on a single line with
        // no line breaks.
        return Base64.encodeToString(s.trim().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).trim();
    }

    public static String toShopifyProductGid(String id) {
        // The id is appended to the fixed gid prefix, and the whole string is encoded through
        // base64Encode, trim included.
        return base64Encode("gid://shopify/Product/" + id);
    }

    public static boolean isValidSgPhone(String phone) {
        // Whole-string match of eight digits starting with 6, 8 or 9, optionally after +65 or
        // after +65 and one whitespace: "91234567" and "+65 91234567" pass, while "71234567"
        // fails.
        String regexp = "[689]\\d{7}|\\+65[689]\\d{7}|\\+65\\s[689]\\d{7}";
        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(phone);
        if(matcher.matches()){
            return true;
        } else {
            return false;
        }
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        // Invalid Base64 makes decode throw IllegalArgumentException, and bytes that are not an
        // image make decodeByteArray return null.
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    public static Uri saveImageToMediaStore(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap itself with the title "Title" and no description, and it
        // returns the new entry's URI as a string.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    public static int  randomInRange(int min, int max) {
        Random random = new Random();
        // Both ends are inclusive: min 3 and max 5 give nextInt(3) in 0..2 plus 3, so 3..5. If max
        // < min, the bound is zero or negative and nextInt throws.
        return random.nextInt((max - min) + 1) + min;
    }
}

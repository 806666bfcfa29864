/*
 * Each section arrives with its own item type: promo items for stores, banners for eyeglass
 * collections and thumbnails for sunglass collections. The header arrives as five separate
 * strings.
 */
package app.cart;

import app.binding.model.BannerItem;
import app.binding.model.PromoItem;
import app.binding.model.ThumbnailItem;

import java.util.ArrayList;

/**
 * Receives the home data's sections in turn: header, stores, eyeglass and sunglass collections.
 */
public interface HomeDataListener {
    void onHeaderLoaded(String bannerImage, String video, String storeImage, String title, String titleTitle);

    void onStoresLoaded(ArrayList<PromoItem> stores);

    void onEyeglassCollectionsLoaded(ArrayList<BannerItem> eyeglassCollections);

    void onSunglassCollectionsLoaded(ArrayList<ThumbnailItem> sunglassCollections);
}
